/*
 * Shows a remote trends page in a JavaScript-enabled WebView, with a modal progress dialog until
 * loading finishes. Links clicked inside the page load in the same WebView, load errors show a
 * toast with the error text, and the back key walks the WebView history before closing the screen.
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

import com.alrador.uscope.R;
import com.sdsmdg.tastytoast.TastyToast;

public class TrendingActivity extends BaseActivity {
    private Context mContext;
    private ImageView backButton;
    private WebView webView;
    private ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending);
        mContext = this;
        backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        new AlertDialog.Builder(this).create();

            // Shown before the load starts and dismissed in onPageFinished. That callback can run
            // once per loaded page, and its isShowing check turns later runs into no-ops.
            progressBar = ProgressDialog.show(mContext, "Trending Page", "Loading...");


        webView.setWebViewClient(new WebViewClient() {

            // Loading the URL here and returning true keeps every clicked link inside this WebView
            // instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("FAQ", "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                Log.i("FAQ", "Finished loading URL: " + url);

                if (progressBar.isShowing()) {
                    try {
                        progressBar.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("FAQ", "Error: " + description);
                TastyToast.makeText( mContext,"Oh no! " + description, TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
            }
        });

        webView.loadUrl("https://app-site.example/trends/");

    }
    /**
     * Back steps through pages visited in the WebView; only when there is no earlier page does it
     * close the activity.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
