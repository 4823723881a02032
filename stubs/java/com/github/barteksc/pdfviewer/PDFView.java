// Stand-in for android-pdf-viewer com.github.barteksc.pdfviewer.PDFView (the served fork needs native pdfium, and
// android.graphics.pdf.PdfRenderer does not run on this host): reads the pages that the print renderer stand-in
// (android.webkit.WebViewPrintRenderer) writes, and shows each as a plain view of its text lines and JPEG pictures
// in a vertical scrolling list.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike the library, which renders each page to a bitmap through pdfium, this view builds
 * ordinary text and image views for the pages and can read only files laid out as
 * android.webkit.WebViewPrintRenderer writes them here.
 */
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

    private static final Pattern START_XREF = Pattern.compile("startxref\\s+(\\d+)\\s+%%EOF\\s*$");
    private static final Pattern XREF_ENTRY = Pattern.compile("(\\d{10}) \\d{5} n");
    private static final Pattern KIDS = Pattern.compile("/Type /Pages /Kids \\[([^\\]]*)\\]");
    private static final Pattern CONTENTS = Pattern.compile("/Contents (\\d+) 0 R");
    private static final Pattern XOBJECT = Pattern.compile("/(\\w+) (\\d+) 0 R");
    private static final Pattern OPERATION = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\) Tj|/(\\w+) Do");

    /** The pages of a PDF as the print renderer writes it: per page, in order, its text lines and its JPEG pictures. */
    private static List<List<Object>> read(File file) throws IOException {
        // This is not a general PDF reader. It expects uncompressed streams and a plain
        // cross-reference table, and it takes only the first /Type /Pages /Kids array. Of the
        // drawing, it keeps only text shown with Tj and pictures drawn with Do that BitmapFactory
        // can decode, dropping positions, fonts and all other operators.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        Matcher xref = START_XREF.matcher(pdf);
        if (!xref.find()) throw new IOException("No cross-reference table: " + file);
        Map<String, Integer> objects = new HashMap<>();
        Matcher entry = XREF_ENTRY.matcher(pdf.substring(Integer.parseInt(xref.group(1))));
        for (int id = 1; entry.find(); id++) objects.put(String.valueOf(id), Integer.parseInt(entry.group(1)) + (id + " 0 obj\n").length());
        List<List<Object>> pages = new ArrayList<>();
        Matcher kids = KIDS.matcher(pdf);
        if (!kids.find()) return pages;
        for (String kid : kids.group(1).trim().split(" 0 R\\s*")) {
            String page = dictionary(pdf, objects, kid);
            Matcher contents = CONTENTS.matcher(page);
            if (!contents.find()) throw new IOException("Page " + kid + " has no contents");
            Map<String, String> images = new HashMap<>();
            Matcher x = XOBJECT.matcher(page.substring(Math.max(0, page.indexOf("/XObject"))));
            while (x.find()) images.put(x.group(1), x.group(2));
            List<Object> items = new ArrayList<>();
            Matcher op = OPERATION.matcher(stream(pdf, objects, contents.group(1)));
            while (op.find()) {
                if (op.group(1) != null) {
                    items.add(op.group(1).replaceAll("\\\\(.)", "$1"));
                } else if (images.containsKey(op.group(2))) {
                    byte[] jpeg = stream(pdf, objects, images.get(op.group(2))).getBytes(StandardCharsets.ISO_8859_1);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                    if (bitmap != null) items.add(bitmap);
                }
            }
            pages.add(items);
        }
        return pages;
    }

    private static String dictionary(String pdf, Map<String, Integer> objects, String id) throws IOException {
        Integer at = objects.get(id);
        if (at == null) throw new IOException("Object " + id + " is missing");
        int end = pdf.indexOf(">>\nstream\n", at);
        int close = pdf.indexOf("\nendobj", at);
        return pdf.substring(at, end >= 0 && end < close ? end : close);
    }

    private static String stream(String pdf, Map<String, Integer> objects, String id) throws IOException {
        String dict = dictionary(pdf, objects, id);
        Matcher length = Pattern.compile("/Length (\\d+)").matcher(dict);
        if (!length.find()) throw new IOException("Object " + id + " has no stream");
        int start = objects.get(id) + dict.length() + ">>\nstream\n".length();
        return pdf.substring(start, start + Integer.parseInt(length.group(1)));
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

        /** The pages show their text and pictures only. */
        public Configurator enableAnnotationRendering(boolean enable) {
            // The flag is ignored, whereas the library draws the document's annotations when it is
            // true.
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

        /** Shows every page of the file as a plain view of its text lines and pictures; on failure shows why instead. */
        public void load() {
            // Reading and building the views run synchronously on the calling thread, and onLoad
            // is called before this method returns; the library decodes the document in the
            // background and reports completion later.
            pages.removeAllViews();
            try {
                List<List<Object>> content = read(file);
                if (content.isEmpty()) throw new IOException("The document has no pages: " + file);
                for (int i = 0; i < content.size(); i++) {
                    LinearLayout page = new LinearLayout(getContext());
                    page.setOrientation(LinearLayout.VERTICAL);
                    page.setBackgroundColor(Color.WHITE);
                    page.setPadding(dp(16), dp(16), dp(16), dp(16));
                    for (Object item : content.get(i)) {
                        if (item instanceof Bitmap) {
                            ImageView image = new ImageView(getContext());
                            image.setAdjustViewBounds(true);
                            image.setImageBitmap((Bitmap) item);
                            page.addView(image);
                        } else {
                            TextView text = new TextView(getContext());
                            text.setTextColor(Color.BLACK);
                            text.setText((String) item);
                            page.addView(text);
                        }
                    }
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    if (i > 0) lp.topMargin = dp(spacingDp);
                    pages.addView(page, lp);
                }
                pageCount = content.size();
            } catch (Exception e) {
                pages.removeAllViews();
                TextView why = new TextView(getContext());
                why.setGravity(Gravity.CENTER);
                int pad = dp(16);
                why.setPadding(pad, pad, pad, pad);
                why.setText("Can't show this PDF: " + e.getMessage());
                pages.addView(why);
                // A document that can't be read goes to the page-error listener with page 0,
                // whereas the library reports load failures to its separate onError listener.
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
