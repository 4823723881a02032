/*
 * Common frame for dialogs: the window background is made transparent, a shared base layout is
 * inflated, and each subclass's own layout is inserted into its contentView before the subclass's
 * setupViews runs.
 */
package com.alrador.uscope.components.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.LayoutRes
import com.alrador.uscope.R
import com.alrador.uscope.databinding.DialogBaseBinding

abstract class BaseDialog(context: Context) : Dialog(context, R.style.BaseDialog) {
    val binding: DialogBaseBinding by lazy {
        DialogBaseBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(binding.root)
        // The subclass layout is added before setupViews is called, so findViewById in setupViews
        // can reach the subclass's views.
        binding.contentView.addView(layoutInflater.inflate(getContentLayoutId(), null, false))
        setupViews()
    }

    @LayoutRes
    abstract fun getContentLayoutId(): Int
    abstract fun setupViews()
}
