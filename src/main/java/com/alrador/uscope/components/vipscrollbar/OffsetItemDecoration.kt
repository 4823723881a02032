package com.alrador.uscope.components.vipscrollbar

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Pads the list's two ends so that its first and last items can scroll to the centre of the
 * screen, where the snap helper and the centre zoom expect the selected frame.
 */
class OffsetItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemWidth = if (view.layoutParams.width > 0) view.layoutParams.width else view.measuredWidth
        val offset = maxOf(0, (screenWidth() - itemWidth) / 2)
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            outRect.left = offset
        } else if (position == state.itemCount - 1) {
            outRect.right = offset
        }
    }

    private fun screenWidth(): Int = context.resources.displayMetrics.widthPixels
}
