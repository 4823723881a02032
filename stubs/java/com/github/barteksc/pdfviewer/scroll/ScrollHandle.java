// Stand-in for android-pdf-viewer com.github.barteksc.pdfviewer.scroll.ScrollHandle (the served fork needs native pdfium).
package com.github.barteksc.pdfviewer.scroll;

import android.view.View;

/** A view shown over the PDF that follows the page on screen. */
public interface ScrollHandle {
    View getView();

    /** {@code page} is zero-based. */
    void showPage(int page, int pageCount);
}
