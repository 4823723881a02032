/*
 * RecyclerView holder for one full-screen instruction image page; it looks up the image, counter
 * text and close button once, so binding can reuse them.
 */
package com.alrador.uscope.components.dialogs

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrador.uscope.R

class ImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var image: ImageView
    var positions: TextView
    var close: ImageView
    init {
        image = itemView.findViewById(R.id.ivImage)
        positions = itemView.findViewById(R.id.countImages)
        close = itemView.findViewById(R.id.closeFullScreen)
    }
}
