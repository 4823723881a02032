/*
 * Builds a labelled input row by inflating component_edit_text, showing the given icon and hint
 * and choosing the keyboard input type from the type argument. The input type is set up to three
 * times in order, and the last call that applies wins.
 */
package com.alrador.uscope.components;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.alrador.uscope.R;

public class CustomEditText extends LinearLayout {
    TextInputLayout editTextParent;
    EditText editText;
    int type;
    String hint;
    /**
     * These constants are handed straight to setInputType, so any other Android input type value
     * can be passed as well.
     */
    public static int SIMPLE = 1;
    public static int EMAIL = 32;
    public static int PASSWORD = 128;
    boolean singleLine;
    private final int icon;
    String digits = "";
    private ImageView fieldIcon;

    /**
     * Only the first of the optional strings is kept, in digits.
     */
    public CustomEditText(Context context, int type, int iconRes, String hint, boolean singleLine, String... digitsList){
        super(context);
        this.type = type;
        this.hint = hint;
        this.icon = iconRes;
        this.singleLine = singleLine;
        if(digitsList.length > 0 ) {
            this.digits = digitsList[0];
        }
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.component_edit_text, this);
        editText = findViewById(R.id.edit_text);
        fieldIcon = findViewById(R.id.field_icon);
        // iconRes must be a valid drawable resource, since it is resolved here without a check.
        fieldIcon.setImageDrawable(context.getResources().getDrawable(icon));

        editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editText.setSingleLine(singleLine);
        editText.setHint(this.hint);
        // Each new field asks for focus when it is built.
        editText.requestFocus();
        editText.setHintTextColor(ContextCompat.getColor(context, R.color.transparent_white));
        // Replaces the text-with-capitals type set above with the raw type argument. For SIMPLE
        // and other values this is the final type, while PASSWORD and EMAIL are replaced again
        // below.
        editText.setInputType(type);
        editText.setTextColor(ContextCompat.getColor(context, R.color.white));
        editText.setBackground(getResources().getDrawable( R.drawable.underline ));

        // password fields use a text password input type
        if(type == PASSWORD) {
            editText.setInputType(129);
        }

        // email fields use a text email-address input type
        if(type == EMAIL) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }
}
