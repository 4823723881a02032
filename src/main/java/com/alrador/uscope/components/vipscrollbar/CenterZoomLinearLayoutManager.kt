/*
 * Lays out children in one horizontal row and rescales every attached child after each layout pass
 * and each horizontal scroll. Children shrink with their distance from the horizontal centre, so
 * the centred child is drawn at full size.
 */
package com.alrador.uscope.components.vipscrollbar

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class CenterZoomLinearLayoutManager(
    context: Context,
    private val shrinkDistance: Float = 0.1f,
    private val shrinkAmount: Float = 0.1f
) : LinearLayoutManager(context, HORIZONTAL, false) {

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Scrolls only while the orientation is horizontal; otherwise it consumes no distance.
        return if (orientation == HORIZONTAL) {
            super.scrollHorizontallyBy(dx, recycler, state).also { scaleChildren() }
        } else 0
    }

    private fun scaleChildren() {
        val mid = width / 2.0f
        val d0 = shrinkDistance * mid

        for (i in 0 until childCount) {
            val child = getChildAt(i)!!
            val childMidPoint = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.0f
            // With the defaults and width 1000, mid is 500 and d0 is 50. A child centred at 520
            // gets 1 - 0.1 * 20 / 50 = 0.96, and any child 50 or more away gets 0.9.
            val d1 = Math.min(d0, abs(mid - childMidPoint))

            // A zero d0 (zero width or zero shrinkDistance) keeps the scale at 1 instead of
            // dividing by zero.
            var currentScale = if (d0 > 0f) 1f - shrinkAmount * d1 / d0 else 1f
            child.scaleX = currentScale
            child.scaleY = currentScale
        }
    }
}
