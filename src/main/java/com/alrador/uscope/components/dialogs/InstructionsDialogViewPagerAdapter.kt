/*
 * ViewPager2 adapter with one page per image URL. Each page loads its image with Glide, shows a
 * 1-based counter such as "2/5", and has a close button that finishes the hosting activity.
 */
package com.alrador.uscope.components.dialogs

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alrador.uscope.R

class InstructionsDialogViewPagerAdapter(private val imageUrlList: List<String>) :
    RecyclerView.Adapter<ImgViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImgViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_pager_instructions_dialog_item, parent, false)
        return ImgViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ImgViewHolder, position: Int) {
        val imageUrl = imageUrlList[position]
        Glide.with(holder.itemView)
            .load(imageUrl)
            .placeholder(R.drawable.ic_file_error)
            .error(R.drawable.ic_file_error)
            .into(holder.image)
        // A 0-based position of 1 in a list of 5 shows "2/5".
        holder.positions.text = (position + 1).toString() + "/" + imageUrlList.size
        // Assumes the page view's context is an Activity, as it is inside
        // InstructionsDialogFullScreen.
        holder.close.setOnClickListener { at: View ->
            (at.context as Activity).finish()
        }
    }

    override fun getItemCount(): Int = imageUrlList.size
}
