package com.alrador.uscope.ui.assignment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat

import com.alrador.uscope.R

/**
 * Only real items are reported: the hidden hint sits at index count, so selecting it never calls
 * completion.
 */
private fun createSpinnerSelection(spinner: AppCompatSpinner?, completion: (String?) -> Unit) {
    spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected (parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
            if (parent == null) return
            if (position < parent.count) {
                completion.invoke(parent.adapter?.getItem(position) as? String)
            }
        }

        override fun onNothingSelected (parent: AdapterView<*>?) { }
    }
}

private fun setupSpinnerAdapter(context: Context, spinner: AppCompatSpinner?, items: MutableList<String>, hint: String) {
    // Appends the hint to the caller's list, so the list passed in is changed.
    items.add(hint)
    val adapter = object : ArrayAdapter<String>(
        context, android.R.layout.simple_spinner_item, items
    ) {
        // The hint is kept as the last item and hidden from the list
        override fun getCount(): Int = if (items.isEmpty()) 0 else super.getCount() - 1

        override fun getView (position: Int, v: View?, parent: ViewGroup): View {
            val view = super.getView(position, v, parent)
            view.setPadding(0, view.paddingTop, view.paddingRight, view.paddingBottom)
            // Index count is the hidden hint row; its text is cleared and the hint shown as a
            // styled placeholder.
            if (position == count) {
                (view.findViewById<View>(android.R.id.text1) as TextView).apply {
                    text = ""
                    this.hint = getItem(count)
                    setHintTextColor(ContextCompat.getColor(context, R.color.colorAccent30))
                }
            }
            return view
        }
    }
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

    spinner?.adapter = adapter
    // Selects the hint at start; with two items plus hint, count is 2 and the hint is index 2.
    spinner?.setSelection(adapter.count)
}

fun View.hideKeyboard() {
    val imm = this.context.getSystemService(
        Context.INPUT_METHOD_SERVICE
    ) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}
