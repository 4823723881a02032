package android.print;

import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;

/**
 * Writes a PrintDocumentAdapter (e.g. a WebView's) straight into a PDF file, without the print
 * dialog. It lives in android.print because the result callbacks' constructors are hidden outside
 * this package.
 */
public class PdfPrint {

    private static final String TAG = PdfPrint.class.getSimpleName();
    private final PrintAttributes printAttributes;

    public PdfPrint(PrintAttributes printAttributes) {
        this.printAttributes = printAttributes;
    }

    /**
     * Lays the document out with the given attributes, writes all pages to dir/fileName and then
     * calls callback on the main thread. A failed layout or write is only logged.
     */
    public void print(final PrintDocumentAdapter printAdapter, final File dir, final String fileName, final OnWriteFinished callback) {
        printAdapter.onLayout(null, printAttributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final ParcelFileDescriptor output = openOutput(dir, fileName);
                if (output == null) {
                    return;
                }
                printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, output, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        super.onWriteFinished(pages);
                        close(output);
                        new Handler(Looper.getMainLooper()).post(callback::onWriteFinished);
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        close(output);
                        Log.e(TAG, "PDF write failed: " + error);
                    }
                });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                Log.e(TAG, "PDF layout failed: " + error);
            }
        }, null);
    }

    private static ParcelFileDescriptor openOutput(File dir, String fileName) {
        try {
            dir.mkdirs();
            File file = new File(dir, fileName);
            file.createNewFile();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_TRUNCATE);
        } catch (Exception e) {
            Log.e(TAG, "Unable to open " + fileName, e);
            return null;
        }
    }

    private static void close(ParcelFileDescriptor output) {
        try {
            output.close();
        } catch (Exception e) {
            Log.e(TAG, "Unable to close the PDF", e);
        }
    }

    public interface OnWriteFinished {
        void onWriteFinished();
    }
}
