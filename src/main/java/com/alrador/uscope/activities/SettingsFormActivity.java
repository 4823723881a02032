/*
 * Form screen that invites a friend by email. onCreate reads a toolbar title from the extras, adds
 * a custom email field and an Invite button to the two form containers, and hides the toolbar's
 * confirm icon. Tapping Invite validates the address and URL-encodes it together with the sender's
 * full name, or the sender's email when no full name is set. It then issues a GET through
 * getResponse, which wraps a Volley JsonObjectRequest on the app's shared request queue. The
 * outcome is reported with a toast after the activity has already finished.
 */
package com.alrador.uscope.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.components.CustomButton;
import com.alrador.uscope.components.CustomEditText;
import com.alrador.uscope.requests.VolleyCallback;
import com.alrador.uscope.utils.Dummy;
import com.alrador.utilslib.MyUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class SettingsFormActivity extends BaseActivity {


    private String title;
    private ImageView toolbarLeftIcon;
    private ImageView toolbarRightIcon;
    private TextView toolbarTitle;
    private TextView firstLabel;
    private TextView secondLabel;
    private TextView firstText;
    private TextView secondText;
    private LinearLayout firstField;
    private LinearLayout secondField;
    private CustomEditText email;
    private CustomButton sendEmail;
    private TextView renameInfo;
    private TextView recoverPass;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_form);

        mContext=this;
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

        toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              finish();
          }
        });

        // With no extras, title stays null and the toolbar title is set to null.
        Bundle globalData = getIntent().getExtras();
        if (globalData != null) {
            title = globalData.getString("title","");
        }

        toolbarTitle.setText(title);
        toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.cancel));
        toolbarRightIcon.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.confirm));

        email = new CustomEditText(this,CustomEditText.EMAIL,R.drawable.email_white,"Type friend's email",true,"A@-._BCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890");
        firstField.addView(email);

        sendEmail = new CustomButton(this,"Invite",R.color.client_color,R.color.white, MyUtils.dpToPx(this,15),R.drawable.round_corners_client_color);
        secondField.addView(sendEmail);
        // The confirm icon is hidden, so the Invite button below is the only way to submit.
        toolbarRightIcon.setVisibility(View.GONE);

        sendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String field = email.getEditText().getText().toString();
                // Invalid input only shows a toast, and the activity stays open for another try.
                if(Dummy.isValidEmail(field)){
                    String fullName = null;
                    // Starts as the raw address so that, if encoding throws, the unencoded text is
                    // still sent; fullName would then stay null and be appended as the text
                    // "null".
                    String encodedField = field;
                    try {
                        encodedField = URLEncoder.encode(field, "utf-8");
                        if(DataBaseFB.profile.getFullName() != null)
                        fullName = URLEncoder.encode(DataBaseFB.profile.getFullName(), "utf-8");
                        else
                            fullName = URLEncoder.encode(DataBaseFB.profile.getEmail(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String url = getResources().getString(R.string.email_url) + encodedField +"&from="+ fullName;
                    getResponse(mContext, url, new VolleyCallback() {

                        @Override
                        public void onSuccessResponse(String result) {
                            // field is final so that both callbacks can still name the address
                            // after the activity has finished.
                            Dummy.toast(mContext,"Email sent to " + field);
                        }

                        @Override
                        public void onError(String result) {
                            Dummy.toast(mContext,"Email could not be sent to " + field);
                        }
                    });
                    // The activity finishes without waiting for the response. A failure is
                    // reported with a toast from the error callback.
                    finish();
                }else {
                    Dummy.toast(mContext,"This is an invalid email");
                }
            }
        });
    }


    /**
     * Returns true for any non-empty string; an empty one shows the invalid_field toast and
     * returns false. A null argument throws, since length() is called on it directly.
     */
    private boolean validateField(String field){
        if(field.length() > 0)
            return true;
        else {
            Dummy.toast(mContext,getResources().getString(R.string.invalid_field));
            return false;
        }
    }

    /**
     * Sends a GET request with no body through the shared queue under the tag "json_obj_req".
     * Successful responses reach callback.onSuccessResponse; failures reach callback.onError.
     */
    public void getResponse(Context context, String url, final VolleyCallback callback) {
        JsonObjectRequest req = new JsonObjectRequest(com.android.volley.Request.Method.GET, url,null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The JSON body is passed on only in its string form.
                        callback.onSuccessResponse(response.toString());
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The caller receives the VolleyError's toString text, not a status code.
                        callback.onError(error.toString());
                    }
                });

        // The request is only queued here; the listeners above run when Volley delivers the
        // result.
        AppController.getInstance().addToRequestQueue(req, "json_obj_req");
    }



}
