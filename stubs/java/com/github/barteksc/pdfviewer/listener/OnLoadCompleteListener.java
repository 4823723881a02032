// Stand-in for android-pdf-viewer com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener (the served fork needs native pdfium).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
