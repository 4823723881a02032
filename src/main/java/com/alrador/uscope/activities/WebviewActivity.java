/*
 * Hosts a WebView for a page whose address comes from the "url" extra or, when that is empty, from
 * a Firebase Realtime Database entry named by the "type" extra. onCreate turns on JavaScript and
 * sets a custom user agent. It then applies the "about" styling or loads an inline user-agent test
 * page, and loads the address or waits for the database read. When a toolbar is wanted, a custom
 * client titles it with each finished page's title and swaps the page for an offline notice on a
 * host lookup failure; otherwise the toolbar and action bars are hidden. Back steps through the
 * WebView history before it closes the activity.
 */
package com.alrador.uscope.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.utilslib.util.AppUtils;
import com.alrador.utilslib.util.ConvertUtils;
import com.sdsmdg.tastytoast.TastyToast;

public class WebviewActivity extends AppCompatActivity {
    /**
     * Static, so it is built once per process; later instances reuse it instead of appending the
     * suffix again to a string that already has it.
     */
    private static String userAgent;
    private WebView webView;
    private String url = "";

    private DatabaseReference query;
    private ValueEventListener listner;
    private Toolbar toolbar;
    private String type = "";
    private View noInternetConnectionView;
    private boolean enabledToolBar = false;
    private TextView version;

    /**
     * Passes only the "url" extra, so such a launch has an empty type and a false toolbar flag
     * until onCreate turns the toolbar on because the url is not empty.
     */
    public static void openWebView(Context context, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private CustomDialogClass cdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The default agent string is read from the first WebView's settings and " uscope photoid"
        // is appended to it, so pages can tell requests from this app apart.
        if (userAgent == null) userAgent = webView.getSettings().getUserAgentString() + " uscope photoid";
        webView.getSettings().setUserAgentString(userAgent);
        webView.setWebViewClient(new WebViewClient());

        toolbar = findViewById(R.id.toolbar);
        // extract params from intent once it is there
        Bundle params = getIntent().getExtras();
        if (params != null) {
            // The defaults keep the fields' empty strings when a key is absent, and getBoolean
            // yields false for a missing "toolbar" key.
            url = params.getString("url", url);
            type = params.getString("type", type);
            enabledToolBar = params.getBoolean("toolbar");
            Log.d("WEBVIEW", "Loading URL \"" + url + "\"");
        }
        version = findViewById(R.id.version);
        noInternetConnectionView = findViewById(R.id.noInternetConnection);
        String text = "version " + AppUtils.getAppVersionName() + " build ( " + AppUtils.getAppVersionCode() + " )";
        version.setText(text);
        // "about" shows the version line, adds 10 dp of bottom padding converted to pixels, and
        // turns the container background black.
        if (type.equals("about")) {
            version.setVisibility(View.VISIBLE);
            findViewById(R.id.webview_container).setPadding(0, 0, 0, ConvertUtils.dp2px(10));
            findViewById(R.id.webview_container).setBackgroundColor(Color.parseColor("#000000"));

        }
        // Loads a built-in page whose script writes navigator.userAgent into it, then returns, so
        // no URL, database read or toolbar setup happens for this type.
        if (type.equals("testUserAgent")) {
            webView.loadData("<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "<meta charset=\"UTF-8\">\n" +
                    "<meta name=\"viewport\" content=\"width=device-width; user-scalable=0;\" />\n" +
                    "<title>PhotoID</title>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "<h1>PhotoID</h1>\n" +
                    "<p id=\"mytext\">Hello world!</p>\n" +
                    "<p>User-agent is:</P>\n" +
                    "<p id=\"myUA\">Hello world!</p>\n" +
                    "<br/>\n" +
                    "<script language=\"javascript\">\n" +
                    "document.getElementById(\"myUA\").innerHTML=navigator.userAgent;\n" +
                    "</script>\n" +
                    "\n" +
                    "</body>\n" +
                    "</html>", "text/html; charset=utf-8", "UTF-8");
            return;
        } else if (!type.equals("about")) {
            // Any type other than "about" hides the version line and resets the container padding.
            version.setVisibility(View.GONE);
            findViewById(R.id.webview_container).setPadding(0, 0, 0, 0);
        }

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            // A direct url always turns the toolbar on, whatever the "toolbar" extra said.
            enabledToolBar = true;
        } else {
            // No URL given: read it from the database entry named by the type
            query = AppController.getInstance().getReference().child(type);
            listner = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A missing entry leaves the page blank; the value is cast to String, so the
                    // entry must hold a string.
                    if (dataSnapshot.exists()) {
                        url = (String) dataSnapshot.getValue();
                        webView.loadUrl(url);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            };
            // Reads the entry once and detaches, so later changes to it do not reload the page.
            query.addListenerForSingleValueEvent(listner);
        }


        if (enabledToolBar) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("Loading...");
            }

            webView.loadUrl(url);
            // Replaces the plain client set earlier, and this client's flag is kept across every
            // page it loads.
            webView.setWebViewClient(new WebViewClient() {
                boolean pageLoadedSuccessFull = true;

                @Override
                public void onPageFinished(WebView view, String url) {
                    // When a page finishes, its document title becomes the toolbar title, unless
                    // the last reported error was a failed host lookup. In that case the WebView
                    // is hidden, a toast is shown and the no-connection view is revealed.
                    if (getSupportActionBar() != null && pageLoadedSuccessFull) {
                        getSupportActionBar().setTitle(view.getTitle());
                    } else if (pageLoadedSuccessFull == false) {
                        view.setVisibility(View.INVISIBLE);
                        Context context = view.getContext();
                        TastyToast.makeText(context, context.getString(R.string.no_internet_connection), TastyToast.LENGTH_SHORT, TastyToast.INFO);

                        // displaying the relevant message.
                        if (noInternetConnectionView != null) {
                            noInternetConnectionView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Only ERROR_HOST_LOOKUP makes the flag false; any other error sets it back to
                    // true, and nothing else resets it.
                    pageLoadedSuccessFull = errorCode != WebViewClient.ERROR_HOST_LOOKUP;
                }
            });

        } else {
            // hide toolbar and actionbar
            toolbar.setVisibility(View.GONE);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            // getActionBar covers a framework action bar, which getSupportActionBar does not
            // return.
            if (getActionBar() != null) {
                getActionBar().hide();
            }
        }
    }


    /**
     * The anonymous client reaches the action bar and the no-connection view, so a plain client is
     * swapped in before destruction to keep late page callbacks from touching them.
     */
    @Override
    protected void onDestroy() {
        // Replace the custom client before the activity goes away
        webView.setWebViewClient(new WebViewClient() );

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The home arrow is forwarded to onBackPressed, and the superclass result is still
        // returned whether or not the item matched.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // No web page history, close the activity
                finish();
            }
            // Returning true consumes the key, so the system's default Back handling does not also
            // run.
            return true;
        }
        // If it wasn't the Back key, bubble up to the default system behavior
        return super.onKeyDown(keyCode, event);
    }

}
