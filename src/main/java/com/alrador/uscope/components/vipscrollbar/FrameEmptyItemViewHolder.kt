/*
 * Holder for the blank padding slots at both ends of the list.
 */
package com.alrador.uscope.components.vipscrollbar

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FrameEmptyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
