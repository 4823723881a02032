package com.alrador.uscope.models;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.alrador.uscope.activities.TermsActivity;

/**
 * WebView of the terms screen. Once the page is scrolled to its end, the terms screen shows its
 * accept popup.
 */
public class WebViewCustom extends WebView {

    public WebViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The content height is in CSS pixels, so it is scaled to view pixels before comparing.
        int contentBottom = (int) Math.floor(getContentHeight() * getResources().getDisplayMetrics().density);
        if (t + getHeight() >= contentBottom) {
            TermsActivity terms = TermsActivity.getInstance();
            if (terms != null && terms.isActive()) {
                terms.showPopup();
            }
        }
    }
}
