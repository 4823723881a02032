// Stand-in for android-pdf-viewer com.github.barteksc.pdfviewer.listener.OnPageScrollListener (the served fork needs native pdfium).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {
    /** {@code positionOffset} is how far down the document the view is, 0..1. */
    void onPageScrolled(int page, float positionOffset);
}
