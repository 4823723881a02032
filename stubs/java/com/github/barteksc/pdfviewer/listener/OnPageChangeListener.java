// Stand-in for android-pdf-viewer com.github.barteksc.pdfviewer.listener.OnPageChangeListener (the served fork needs native pdfium).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /** {@code page} is zero-based. */
    void onPageChanged(int page, int pageCount);
}
