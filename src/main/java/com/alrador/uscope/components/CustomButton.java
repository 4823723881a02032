/*
 * Builds a text button view by inflating component_button into this layout, then applying the
 * text, padding, text color resource and optional background drawable given to the programmatic
 * constructor.
 */
package com.alrador.uscope.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alrador.uscope.R;

public class CustomButton extends RelativeLayout {
    String text;
    RelativeLayout container;
    TextView textTv;
    int padding = 0;
    int bgColor;
    int textColor;
    int bgRes;

    /**
     * Unlike the other constructor, this one calls no init, so no layout is inflated and only the
     * text field is set to empty.
     */
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = "";
    }

    public CustomButton(Context context, String btnText, int bgColor, int textColor, int btnPadding, Integer... bgRes) {
        super(context);
        this.text = btnText;
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.padding = btnPadding;
        // Only the first extra value is used. If none is passed, init sets no background
        // drawable.
        if(bgRes != null && bgRes.length > 0) {
            this.bgRes = bgRes[0];
        }
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.component_button, this);
        container = findViewById(R.id.button_container);
        textTv = findViewById(R.id.button_text);
        textTv.setText(text);
        // The single padding value is applied on all four sides.
        textTv.setPadding(padding, padding,padding,padding);
        // textColor is treated as a color resource id and resolved through the context.
        textTv.setTextColor(ContextCompat.getColor(context, textColor));
        // With the text view neither clickable nor focusable, touches go to the enclosing layout.
        textTv.setClickable(false);
        textTv.setFocusable(false);
        if (bgRes != 0) {
            textTv.setBackground( context.getResources().getDrawable(bgRes) );
        }
    }
}
