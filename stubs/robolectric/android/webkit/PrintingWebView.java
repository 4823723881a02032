// Robolectric shadow, the WebView's half of the print stand-in (WebViewPrintRenderer in stubs/java): Robolectric's own
// WebView never finishes loading a page and gives no print adapter. This one finishes loading the HTML it is given and
// prints it through the renderer stand-in. Registered for every run in src/test/resources/robolectric.properties.
package android.webkit;

import android.print.PrintDocumentAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class PrintingWebView extends ShadowWebView {
    private String html;

    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        html = data;
        performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        return new WebViewPrintRenderer(html);
    }
}
