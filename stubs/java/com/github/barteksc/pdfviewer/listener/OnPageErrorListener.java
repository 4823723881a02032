// Stand-in for android-pdf-viewer com.github.barteksc.pdfviewer.listener.OnPageErrorListener (the served fork needs native pdfium).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
