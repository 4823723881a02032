/*
 * Holds one real frame row and exposes its image view for binding.
 */
package com.alrador.uscope.components.vipscrollbar

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.alrador.uscope.R

class FrameItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The view is looked up on first access and then reused.
     */
    val frameImageView: AppCompatImageView by lazy { itemView.findViewById(R.id.frameImageView) }

}
