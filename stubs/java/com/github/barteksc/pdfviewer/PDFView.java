// Stand-in for android-pdf-viewer com.github.barteksc.pdfviewer.PDFView (the served fork needs native pdfium): pages rendered with android.graphics.pdf.PdfRenderer into a vertical scrolling list.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;

public class PDFView extends FrameLayout {

    private final ScrollView scrollView;
    private final LinearLayout pages;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    /** The page whose area holds the top of the visible part. */
    private int pageAt(int scrollY) {
        for (int i = pages.getChildCount() - 1; i >= 0; i--) {
            if (pages.getChildAt(i).getTop() <= scrollY) return i;
        }
        return 0;
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private int spacingDp;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private OnPageScrollListener onPageScroll;
        private OnPageErrorListener onPageError;
        private ScrollHandle scrollHandle;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        /** PdfRenderer draws a page's annotations in display mode either way. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener listener) {
            onPageScroll = listener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        /** Gap between pages, in dp. */
        public Configurator spacing(int spacingDp) {
            this.spacingDp = spacingDp;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageError = listener;
            return this;
        }

        /** Renders every page at the screen's width; on failure shows why instead. */
        public void load() {
            pages.removeAllViews();
            int width = getResources().getDisplayMetrics().widthPixels;
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                int count = renderer.getPageCount();
                if (count <= 0) throw new IOException("The document has no pages: " + file);
                for (int i = 0; i < count; i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        int height = Math.max(1, Math.round((float) width * page.getHeight() / page.getWidth()));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView image = new ImageView(getContext());
                        image.setAdjustViewBounds(true);
                        image.setImageBitmap(bitmap);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        if (i > 0) lp.topMargin = dp(spacingDp);
                        pages.addView(image, lp);
                    }
                }
                pageCount = count;
            } catch (Exception | LinkageError e) {
                pages.removeAllViews();
                TextView why = new TextView(getContext());
                why.setGravity(Gravity.CENTER);
                int pad = dp(16);
                why.setPadding(pad, pad, pad, pad);
                why.setText("Can't show this PDF: " + e.getMessage());
                pages.addView(why);
                if (onPageError != null) onPageError.onPageError(0, e);
                return;
            }

            if (scrollHandle != null) {
                View handle = scrollHandle.getView();
                if (handle.getParent() == null) {
                    addView(handle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                            Gravity.END | Gravity.TOP));
                }
            }
            currentPage = Math.max(0, Math.min(defaultPage, pageCount - 1));
            scrollView.setOnScrollChangeListener((View v, int x, int y, int oldX, int oldY) -> {
                int page = pageAt(y);
                int range = pages.getHeight() - scrollView.getHeight();
                if (onPageScroll != null) onPageScroll.onPageScrolled(page, range > 0 ? (float) y / range : 0f);
                if (page != currentPage) {
                    currentPage = page;
                    if (scrollHandle != null) scrollHandle.showPage(page, pageCount);
                    if (onPageChange != null) onPageChange.onPageChanged(page, pageCount);
                }
            });
            if (currentPage > 0) {
                final int target = currentPage;
                scrollView.post(() -> scrollView.scrollTo(0, pages.getChildAt(target).getTop()));
            }
            if (scrollHandle != null) scrollHandle.showPage(currentPage, pageCount);
            if (onLoad != null) onLoad.loadComplete(pageCount);
            if (onPageChange != null) onPageChange.onPageChanged(currentPage, pageCount);
        }
    }
}
