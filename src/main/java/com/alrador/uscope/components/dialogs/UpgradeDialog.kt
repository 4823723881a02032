/*
 * Simple dialog showing a given title and message. The close icon only dismisses it; the complete
 * button dismisses it and then calls the listener.
 */
package com.alrador.uscope.components.dialogs

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import com.alrador.uscope.R

class UpgradeDialog(
    context: Context,
    private val title: String,
    private val message: String,
    private val listener: UpgradeDialogListener
) : BaseDialog(context) {
    private val closeButton: View by lazy{
        findViewById<View>(R.id.imgClose) }
    private val titleText: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.txtDiaTitle) }
    private val messageText: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.txtDiaMsg)}
    private val completeButton: View by lazy {
        findViewById<View>(R.id.txtClose)}

    /**
     * Called only from the complete button, after the dialog is dismissed.
     */
    interface UpgradeDialogListener {
        fun upgradeDialogCompleteAction()
    }

    /**
     * Runs after BaseDialog has added the content layout, so the lazy view lookups find their
     * views here.
     */
    override fun setupViews() {
        closeButton.setOnClickListener { dismiss() }
        completeButton.setOnClickListener {
            dismiss()
            listener.upgradeDialogCompleteAction()
        }
        titleText.text = title
        messageText.text = message
    }

    @LayoutRes
    override fun getContentLayoutId() = R.layout.view_dialog_box_with_image
}
