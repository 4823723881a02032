/*
 * Full-screen pager over the shared listUrl, opened at the shared position. Callers set both
 * top-level values before starting this activity.
 */
package com.alrador.uscope.components.dialogs

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.alrador.uscope.R

class InstructionsDialogFullScreen : AppCompatActivity() {
    private lateinit var viewPager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.view_pager_instructions_dialog)

        viewPager = findViewById(R.id.viewPager)
        // The adapter keeps the list object it is given here, so it pages through the URLs present
        // when the screen opens.
        val adapter = InstructionsDialogViewPagerAdapter(listUrl)
        viewPager.adapter = adapter

        viewPager.setCurrentItem(position)
    }
}
