/*
 * Serves two forms on one screen, chosen by the "title" extra: "Setup Reminder" saves the typed
 * text as the profile reminder, and "Provide Feedback" sends it to a feedback URL as a GET
 * request. onCreate binds the views and then calls loadStrings, which fills the labels, hint and
 * button text and may pre-fill the reminder. Only after that are the labels set and the submit
 * button built. The button's click handler branches on the same title string, and getResponse
 * carries the feedback request through the shared Volley queue. Every exit goes through the
 * overridden finish, which hides the keyboard.
 */
package com.alrador.uscope.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.components.CustomButton;
import com.alrador.uscope.requests.VolleyCallback;
import com.alrador.uscope.utils.Dummy;
import com.alrador.utilslib.MyUtils;
import com.alrador.utilslib.util.KeyboardUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity{
    private TextView toolbarTitle, firstText, secondText, firstLabel, secondLabel, renameInfo,
            recoverPass, textOneTv, textTwoTv;
    private LinearLayout firstField, secondField;
    private ImageView toolbarLeftIcon, toolbarRightIcon;
    private CustomButton sendEmail;
    private Context mContext;
    /**
     * Set only by loadStrings; any title other than the two known ones leaves them null.
     */
    private String title, textOne, textTwo, textHint, textButton;
    private EditText comment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mContext = this;

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarRightIcon = (ImageView) findViewById(R.id.toolbar_right_icon);
        toolbarLeftIcon = (ImageView) findViewById(R.id.toolbar_left_icon);
        firstLabel = (TextView) findViewById(R.id.first_label);
        secondLabel = (TextView) findViewById(R.id.second_label);
        firstText = (TextView) findViewById(R.id.first_edit_text);
        secondText = (TextView) findViewById(R.id.second_edit_text);
        firstField = (LinearLayout) findViewById(R.id.form_first_field);
        secondField = (LinearLayout) findViewById(R.id.form_second_field);
        renameInfo = (TextView) findViewById(R.id.rename_info);
        recoverPass = (TextView) findViewById(R.id.rename_recover_pass);
        comment = (EditText) findViewById(R.id.feedback);
        textOneTv = (TextView) findViewById(R.id.text_one);
        textTwoTv = (TextView) findViewById(R.id.text_two);

        toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The title extra selects which form (reminder or feedback) is shown
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing "title" key yields "" here. Only the two exact titles checked below select
            // a form.
            title = extras.getString("title", "");
        }
        toolbarTitle.setText(title);

        loadStrings(title);

        textOneTv.setText(textOne);
        textTwoTv.setText(textTwo);
        comment.setHint(textHint);
        Dummy.focus(mContext, comment, true);

        // Together with setSingleLine(false), this makes the Enter key add a line break to the
        // text instead of acting as a submit action.
        comment.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        comment.setSingleLine(false);
        comment.setImeActionLabel("", KeyEvent.KEYCODE_ENTER);

        toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cancel));
        toolbarRightIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.confirm));

        // The label comes from textButton, so it reads "Save" or "Send" depending on the title. A
        // 15 dp value is converted to pixels for this device.
        sendEmail = new CustomButton(this, textButton, R.color.client_color, R.color.white,
                MyUtils.dpToPx(this, 15), R.drawable.round_corners_client_color);

        secondField.addView(sendEmail);

        // The right toolbar icon is hidden, so sendEmail is the only way to submit.
        toolbarRightIcon.setVisibility(View.GONE);

        sendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String comm = comment.getText().toString();
                if (title.equals("Setup Reminder")) {
                    // The reminder is written both to the in-memory profile and to the "reminder"
                    // child of the remote profile reference, so both hold the same text.
                    DataBaseFB.profile.setReminder(comm);
                    AppController.getInstance().getProfileReference().child("reminder").setValue(comm);
                    Dummy.toast(mContext, "Your reminder has been set!");
                    finish();
                } else if (title.equals("Provide Feedback")) {
                    // The send branch runs only when Dummy.isEmptyField accepts comm. Otherwise
                    // the user is asked to enter text and the screen stays open.
                    if (Dummy.isEmptyField(comm)) {
                        String encComment = null;
                        try {
                            // Form-encodes the comment as UTF-8; for example "hi there" becomes
                            // "hi+there". If the encoding throws, encComment stays null and is
                            // concatenated as the text "null".
                            encComment = URLEncoder.encode(comm, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        String url = getResources().getString(R.string.feedback_url) + "from=" + Uri.encode(DataBaseFB.profile.getEmail(), "@") + "&body="
                                + encComment + "&type=feedback";

                        getResponse(mContext, url, new VolleyCallback() {
                            @Override
                            public void onSuccessResponse(String result) {
                                Dummy.toast(mContext, "feedback sent!");
                            }

                            @Override
                            public void onError(String message) {
                                Dummy.toast(mContext, "feedback could not be sent!");
                            }
                        });
                        // The screen closes at once without waiting for the reply. The toast from
                        // either callback still uses mContext after that.
                        finish();
                    } else {
                        Dummy.toast(mContext, "Please, enter some text before sending!");
                    }
                }
            }
        });
    }

    /**
     * Only "Setup Reminder" and "Provide Feedback" set anything. Any other title leaves the texts
     * and button label unset.
     */
    private void loadStrings(String title) {
        if (title.equals("Setup Reminder")) {
            textOne = getResources().getString(R.string.setup_reminder_text);
            textTwo = getResources().getString(R.string.setup_reminder_text_two);
            textHint = getResources().getString(R.string.setup_reminder_hint);
            // Pre-fills an existing reminder so the user edits it rather than retyping it. This is
            // skipped when there is no profile or no reminder yet.
            if (DataBaseFB.profile != null && DataBaseFB.profile.getReminder() != null) {
                comment.setText(DataBaseFB.profile.getReminder());
            }
            textButton = "Save";

        } else if (title.equals("Provide Feedback")) {
            textOne = getResources().getString(R.string.opinion);
            textTwo = getResources().getString(R.string.feedback_text);
            textHint = getResources().getString(R.string.feedback_hint);
            textButton = "Send";

        }
    }

    private boolean validateField(String usernameI) {
        if (usernameI.length() > 0)
            return true;

        else {
            Dummy.toast(mContext, getResources().getString(R.string.invalid_field));
            return false;
        }

    }

    /**
     * Sends a GET through the shared Volley queue under the tag "json_obj_req". The reply must be
     * a JSON object. Success reaches callback.onSuccessResponse and failures reach
     * callback.onError.
     */
    public void getResponse(Context context, String url, final VolleyCallback callback) {
        JsonObjectRequest movReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The parsed JSON object is turned back into a string for the callback.
                callback.onSuccessResponse(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(movReq, "json_obj_req");
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before closing. This covers every exit, including cancel, a
        // saved reminder and sent feedback.
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }
}
