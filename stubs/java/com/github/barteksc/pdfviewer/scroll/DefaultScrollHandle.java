// Stand-in for android-pdf-viewer com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle (the served fork needs native pdfium).
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/** A small label with the page number on screen. */
public class DefaultScrollHandle implements ScrollHandle {

    private final TextView label;

    public DefaultScrollHandle(Context context) {
        label = new TextView(context);
        label.setBackgroundColor(0xCC444444);
        label.setTextColor(Color.WHITE);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
    }

    @Override
    public View getView() {
        return label;
    }

    @Override
    public void showPage(int page, int pageCount) {
        label.setText((page + 1) + " / " + pageCount);
    }
}
