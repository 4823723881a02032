/*
 * Shows a web help page inside this screen, with a blocking progress dialog while it loads and a
 * back icon that closes the screen. The dialog is opened before any page is requested, and the
 * WebViewClient's onPageFinished closes it. Links the user taps are loaded in the same WebView.
 * Load errors are shown as a toast with the WebView's error description.
 */
package com.alrador.uscope.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alrador.uscope.R;
import com.sdsmdg.tastytoast.TastyToast;

public class FaqActivity extends AppCompatActivity {

    private ImageView backButton;
    private WebView webView;
    private Context mContext;
    private ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        mContext = this;

        backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        new AlertDialog.Builder(this).create();

        progressBar = ProgressDialog.show(mContext, "Your questions answered", "Loading...");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("FAQ", "Processing webview url click...");
                // Loading the URL here and returning true keeps every tapped link inside this
                // WebView rather than passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("FAQ", "Finished loading URL: " + url);
                // onPageFinished runs for every page, including pages reached by later link taps,
                // so the isShowing check skips dismiss once the dialog is gone; any exception from
                // dismiss is printed and ignored.
                if (progressBar.isShowing()) {
                    try {
                        progressBar.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("FAQ", "Error: " + description);
                // The message is "Oh no! " followed by the WebView's description of the failure.
                TastyToast.makeText(mContext, "Oh no! " + description, 1, 3).show();
            }
        });

        String faqsUrl = "https://help.example/faq/";
        webView.loadUrl(faqsUrl);

    }

}
