/*
 * Builds the app's dialog body as a view. The constructors copy the title, subtitle, message,
 * button labels, type and optional icon into fields, and init then inflates uscope_dialog and
 * applies them. Type 0 shows the message as HTML, while type 1 replaces it with a text field. The
 * optional boolean arguments decide whether the dismiss button is shown and whether the negative
 * button is hidden. Callers reach the inner views, including the progress bar that starts hidden,
 * through the public fields and getters to attach their own behaviour.
 */
package com.alrador.uscope.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrador.uscope.R;

public class CustomDialogClass extends RelativeLayout implements View.OnClickListener {
    /**
     * The activity that the built-in positive click finishes; nothing here assigns it, so a caller
     * relying on that click must set it.
     */
    public Activity c;
    public TextView positiveAction;
    public ProgressBar dialogProgressBar;
    public int type;
    private EditText editText;
    public ImageView dialogIcon;
    public TextView titleTv;
    public TextView subtitleTv;
    public TextView messageTv;
    public String title;
    public String subtitle;
    public String message;
    private Drawable iconDrawable;
    public String negativeBtn;
    public String positiveBtn;
    private ImageView dissmissBtn;
    public TextView negativeAction;
    /**
     * close comes from the first optional boolean and single from the second; both stay false when
     * the values are absent.
     */
    private boolean close = false, single = false;

    /**
     * @param context
     * @param type 0 - default
     *             1 - one edit text field
     * @param dialogTitle
     * @param dialogSubtitle
     * @param dialogMessage
     * @param positiveBtnText
     * @param negativeBtn
     * @param dialogIcon - drawable resource of the icon
     * @param boolValues - [0] true = show the dismiss button, [1] true = hide the negative button
     */
    public CustomDialogClass(Context context, int type, String dialogTitle, String dialogSubtitle, String dialogMessage, String positiveBtnText, String negativeBtn, int dialogIcon, boolean... boolValues) {
        super(context);
        this.title = dialogTitle;
        this.type = type;
        this.subtitle = dialogSubtitle;
        this.message = dialogMessage;
        this.negativeBtn = negativeBtn;
        this.positiveBtn = positiveBtnText;
        // The resource id must name a drawable, because it is resolved right away; the result
        // becomes the dialog icon.
        this.iconDrawable = context.getResources().getDrawable(dialogIcon);
        if(boolValues != null && boolValues.length > 0) {
            this.close = boolValues[0];
            if(boolValues.length > 1) {
                this.single = boolValues[1];
            }
        }
        init(context);
    }

    /**
     * @param context
     * @param type 0 - default
     *             1 - one edit text field
     * @param dialogTitle
     * @param dialogSubtitle
     * @param dialogMessage
     * @param positiveBtnText
     * @param negativeBtn
     * @param boolValues - [0] true = show the dismiss button, [1] true = hide the negative button
     */
    public CustomDialogClass(Context context, int type, String dialogTitle, String dialogSubtitle, String dialogMessage, String positiveBtnText, String negativeBtn, boolean... boolValues) {
        // Leaves iconDrawable null, so init hides the icon view.
        super(context);
        this.title = dialogTitle;
        this.type = type;
        this.subtitle = dialogSubtitle;
        this.message = dialogMessage;
        this.negativeBtn = negativeBtn;
        this.positiveBtn = positiveBtnText;
        if(boolValues != null && boolValues.length > 0) {
            this.close = boolValues[0];
            if(boolValues.length > 1) {
                this.single = boolValues[1];
            }
        }
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.uscope_dialog, this);
        dialogIcon = findViewById(R.id.dialog_icon);
        titleTv = findViewById(R.id.dialog_title);
        subtitleTv = findViewById(R.id.dialog_subtitle);
        messageTv = findViewById(R.id.dialog_message);
        editText = findViewById(R.id.dialog_edit_text);
        titleTv.setText(title);
        subtitleTv.setText(subtitle);
        // The message is parsed as HTML, so markup such as <b> renders as styling; a null message
        // leaves the layout's own text.
        if(message != null) messageTv.setText(Html.fromHtml(message));
        dialogProgressBar = findViewById(R.id.dialog_progress_bar);
        // The progress bar starts hidden for every dialog.
        dialogProgressBar.setVisibility(GONE);

        positiveAction = findViewById(R.id.btn_yes);
        dissmissBtn = findViewById(R.id.dissmiss_btn);
        negativeAction = findViewById(R.id.btn_no);
        positiveAction.setOnClickListener(this);
        negativeAction.setOnClickListener(this);
        positiveAction.setText(positiveBtn);
        negativeAction.setText(negativeBtn);
        // Sentence capitalisation is set on the edit text for every type, though the field is only
        // shown for type 1.
        editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // default
        if(type == 0) {
            // Types other than 0 and 1 change neither view, so both keep their layout defaults.
            messageTv.setVisibility(VISIBLE);
            editText.setVisibility(GONE);
        }
        // one editText field
        else if(type == 1) {
            messageTv.setVisibility(GONE);
            editText.setVisibility(VISIBLE);
            // A non-empty message prefills the field, and a null message puts the subtitle in as
            // hint instead. An empty message leaves both the text and the hint as the layout has
            // them.
            if(message != null) {
                if(message.length() > 0) {
                    editText.setText(message);

                }
            }else {
                editText.setHint(subtitle);
            }
        }

        if(iconDrawable != null){
            dialogIcon.setImageDrawable(this.iconDrawable);
            dialogIcon.setVisibility(View.VISIBLE);
        }else{
            dialogIcon.setVisibility(View.GONE);
        }

        // if close is true then show the close button
        if(close) {
            // The button is only ever made visible here; with close false it keeps the layout's
            // visibility.
            dissmissBtn.setVisibility(VISIBLE);
        }

        // show/hide negative action
        if(single) {
            getNegativeAction().setVisibility(GONE);
        }else {
            getNegativeAction().setVisibility(VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the positive button is handled, and it finishes c. The negative button does nothing
        // here unless a caller sets its own listener.
        switch (v.getId()) {
            case R.id.btn_yes:
                c.finish();
                break;
            default:
                break;
        }
    }

    public TextView getPositiveAction() {
        return positiveAction;
    }

    public void setPositiveAction(TextView positiveAction) {
        // The setters replace only the stored reference; the new view gets no listener, text or
        // place in the layout from this class.
        this.positiveAction = positiveAction;
    }

    public TextView getNegativeAction() {
        return negativeAction;
    }

    public void setNegativeAction(TextView negativeAction) {
        this.negativeAction = negativeAction;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public ImageView getDissmissBtn() {
        return dissmissBtn;
    }

    public void setDissmissBtn(ImageView dissmissBtn) {
        this.dissmissBtn = dissmissBtn;
    }
}
