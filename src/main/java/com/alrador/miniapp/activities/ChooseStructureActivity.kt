package com.alrador.miniapp.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrador.miniapp.models.Assignment
import com.alrador.uscope.databinding.ActivityChooseStructureBinding
import com.bumptech.glide.Glide

/**
 * Opened after an assignment is created, with extras "assignment" and "images" (the pictures the
 * mini-app was started with). Shows the assignment and its pictures; the share button sends the
 * assignment's name and address as text.
 */
class ChooseStructureActivity : AppCompatActivity() {

    private lateinit var binding: ActivityChooseStructureBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChooseStructureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val assignment: Assignment? = intent.getParcelableExtra("assignment")
        val images: ArrayList<String> = intent.getStringArrayListExtra("images") ?: arrayListOf()

        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.progressBar.visibility = View.GONE
        binding.tvTitle.text = assignment?.claimInsuredName ?: ""
        binding.tvSubTitle.text = assignment?.claimInsuredAddress1 ?: ""

        images.firstOrNull()?.let { Glide.with(this).load(it).into(binding.imageView) }

        binding.treeView.layoutManager = GridLayoutManager(this, 3)
        binding.treeView.adapter = ImagesAdapter(images)

        binding.ivShare.setOnClickListener {
            val text = listOfNotNull(assignment?.claimInsuredName, assignment?.claimInsuredAddress1).joinToString(" - ")
            val share = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
            }
            startActivity(Intent.createChooser(share, null))
        }
    }

    private class ImagesAdapter(private val images: List<String>) : RecyclerView.Adapter<ImagesAdapter.ViewHolder>() {

        class ViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val size = parent.resources.displayMetrics.widthPixels / 3
            val image = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            return ViewHolder(image)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            Glide.with(holder.image).load(images[position]).into(holder.image)
        }

        override fun getItemCount(): Int = images.size
    }
}
