/*
 * Feeds the horizontal frame list with one blank slot before and one after the real items. The
 * blank slots let the first and last frames scroll to the centre. Adapter position p shows items[p
 * - 1].
 */
package com.alrador.uscope.components.vipscrollbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrador.uscope.R
import com.alrador.uscope.models.VipFeature

class FrameItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replacing the list rebinds every row.
     */
    var items = emptyList<VipFeature>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 8) {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.view_vip_frame_item_empty, parent, false
            ) as View
            FrameEmptyItemViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.view_vip_frame_item, parent, false
            ) as View
            FrameItemViewHolder(itemView)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (items.isNotEmpty()) {
            // With 3 items the count is 5: positions 0 and 4 stay blank, and positions 1 to 3 show
            // items 0 to 2.
            if (position != 0 && position != items.size + 1) {
                val frame = items[position - 1]
                if (holder is FrameItemViewHolder) {
                    holder.frameImageView.setImageResource(frame.listIcon)
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size + 2 // 2 extra views (empty views at start + end)

    /**
     * View type 8 marks the blank slots, so onCreateViewHolder inflates the empty layout for them.
     * An empty list still yields two blank slots.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == 0 || position == items.size + 1) {
            8
        } else {
            0
        }

}
