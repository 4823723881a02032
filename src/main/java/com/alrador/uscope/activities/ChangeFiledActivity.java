/*
 * Reuses one form screen to edit a single profile value, chosen by the "title" extra from the
 * launching intent. onCreate matches that title against fixed strings to set labels, prefill the
 * first text view from the shared DataBaseFB.profile, and show or hide the second field, the info
 * text and the recover-password link. The confirm icon's listener reads the first text view,
 * updates the in-memory profile, writes the same value under a named child of the profile
 * reference from AppController, and closes the screen. The refer branch instead sends the address
 * through getResponse, which queues a Volley JSON request and reports back through a
 * VolleyCallback.
 */
package com.alrador.uscope.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.requests.VolleyCallback;
import com.alrador.uscope.utils.Dummy;
import com.sdsmdg.tastytoast.TastyToast;

import org.json.JSONObject;

public class ChangeFiledActivity extends BaseActivity {

    private TextView toolbarTitle, firstLabel, secondLabel, thirdLabel,
            fourthLabel, fifthLabel;
    private TextView firstText, secondText, thirdText, fourthText, fifthText;
    private ImageView toolbarRightIcon, toolbarLeftIcon;
    private RelativeLayout firstField, secondField, thirdField, fourthField, fifthField;
    private TextView recoverPass;
    private TextView renameInfo;
    /**
     * Screen mode read from the "title" extra; both the setup in onCreate and the confirm listener
     * branch on it, so a value matching none of the branches leaves the layout's defaults and
     * makes confirm do nothing.
     */
    private String title;
    /**
     * Kept so the anonymous listeners below can pass this activity to the Dummy helpers and the
     * Volley callbacks.
     */
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_filed);
        mContext = this;

        // Fills every view field from the layout inflated just above, so it must run after
        // setContentView and before any listener or text is set.
        initComponents();

        toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Callers must supply a "title" extra: with no extras at all, title stays null and the
        // equals checks below throw; with extras but no key, the "" default matches no branch.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title", "");
        }

        toolbarTitle.setText(title);
        toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cancel));
        toolbarRightIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.confirm));

        // The literal titles must match exactly what callers pass; only the password mode compares
        // against a string resource, so it follows the app's locale.
        if (title.equals("Change Username")) {

            firstLabel.setText(getResources().getString(R.string.enter_username));
            // The profile may not be loaded yet; in that case the field keeps whatever text the
            // layout gives it.
            if (DataBaseFB.profile != null)
                firstText.setText(DataBaseFB.profile.getUsername());

            firstField.setVisibility(View.VISIBLE);
            secondField.setVisibility(View.GONE);

            renameInfo.setVisibility(View.GONE);
            recoverPass.setVisibility(View.GONE);
        } else if (title.equals("Refer a Friend")) {
            firstLabel.setText(getResources().getString(R.string.friends_email));
            firstText.setText("enter email");
            firstField.setVisibility(View.VISIBLE);
            secondField.setVisibility(View.GONE);
            renameInfo.setVisibility(View.GONE);
            recoverPass.setVisibility(View.GONE);

        } else if (title.equals(getResources().getString(R.string.password))) {

            firstLabel.setText(getResources().getString(R.string.password));
            firstField.setVisibility(View.VISIBLE);
            secondField.setVisibility(View.VISIBLE);

            renameInfo.setVisibility(View.VISIBLE);
            renameInfo.setText(getResources().getString(R.string.change_pass_info));

            recoverPass.setVisibility(View.VISIBLE);

            // The recovery link only calls Dummy.underDevelopment with this activity.
            recoverPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dummy.underDevelopment(mContext);
                }
            });

        } else if (title.equals("Setup Reminder")) {

            firstLabel.setText(getResources().getString(R.string.remider_text));
            String setupText = getResources().getString(R.string.setup_reminder);
            // Falls back to the setup_reminder text when no reminder is stored or the stored one
            // is empty, so the field never starts blank.
            if (DataBaseFB.profile.getReminder() != null && DataBaseFB.profile.getReminder().length() > 0)
                firstText.setText(DataBaseFB.profile.getReminder());
            else
                firstText.setText(setupText);


            firstField.setVisibility(View.VISIBLE);
            secondField.setVisibility(View.GONE);

            renameInfo.setVisibility(View.GONE);
            recoverPass.setVisibility(View.GONE);

        } else if (title.equals("Change Phone Number")) {

            firstLabel.setText(getResources().getString(R.string.enter_phone));
            // The ternary keeps a null phone from reaching setText by showing "" instead.
            firstText.setText(DataBaseFB.profile.getPhone() != null ? DataBaseFB.profile.getPhone() : "");

            firstField.setVisibility(View.VISIBLE);
            secondField.setVisibility(View.GONE);

            renameInfo.setVisibility(View.GONE);
            recoverPass.setVisibility(View.GONE);

        } else if (title.equals("Change Full Name")) {

            firstLabel.setText(getResources().getString(R.string.enter_fullname));
            if (DataBaseFB.profile != null)
                firstText.setText(DataBaseFB.profile.getFullName() != null ? DataBaseFB.profile.getFullName() : "");

            firstField.setVisibility(View.VISIBLE);
            secondField.setVisibility(View.GONE);

            renameInfo.setVisibility(View.GONE);
            recoverPass.setVisibility(View.GONE);

        } else if (title.equals("Change Address")) {

            firstLabel.setText(getResources().getString(R.string.enter_address));
            if (DataBaseFB.profile != null)
                firstText.setText(DataBaseFB.profile.getAddress() != null ? DataBaseFB.profile.getAddress() : "");

            firstField.setVisibility(View.VISIBLE);
            secondField.setVisibility(View.GONE);

            renameInfo.setVisibility(View.GONE);
            recoverPass.setVisibility(View.GONE);

            // These labels are set after the ones above, so the first row shows address_1 rather
            // than enter_address; the confirm listener still reads and saves only the first row.
            firstLabel.setText(getString(R.string.address_1));
            secondLabel.setText(getString(R.string.address_2));
            thirdLabel.setText(getString(R.string.city));
            fourthLabel.setText(getString(R.string.state));
            fifthLabel.setText(getString(R.string.zipcode));
        }

        toolbarRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch below saves only field1, the first text view's content at the
                // moment of the click.
                final String field1 = firstText.getText().toString();
                final String field2 = firstText.getText().toString();
                final String field3 = firstText.getText().toString();
                final String field4 = firstText.getText().toString();
                final String field5 = firstText.getText().toString();

                if (title.equals("Change Username")) {
                    // Empty input gets the invalid_field toast from validateField and keeps the
                    // screen open; otherwise the cached profile is updated before the remote
                    // "username" node, so code reading DataBaseFB.profile sees the new value at
                    // once.
                    if (validateField(field1)) {
                        DataBaseFB.profile.setUsername(field1);
                        AppController.getInstance().getProfileReference().child("username").setValue(field1);
                        finish();
                    }
                } else if (title.equals("Refer a Friend")) {
                    // Invalid addresses only toast and keep the screen open so the user can
                    // correct the entry.
                    if (Dummy.isValidEmail(field1)) {
                        String url = "https://refer.example/email.php?to=" + Uri.encode(field1);
                        getResponse(mContext, url, new VolleyCallback() {
                            @Override
                            public void onSuccessResponse(String result) {
                                Dummy.toast(mContext, "email sent to " + field1);
                            }

                            @Override
                            public void onError(String error) {
                                Dummy.toast(mContext, "email could not be sent to " + field1);
                            }
                        });
                        // finish runs right after the request is queued, before any reply, so the
                        // success or error toast arrives through mContext after the screen has
                        // started closing.
                        finish();
                    } else {
                        Dummy.toast(mContext, "This is an invalid email");
                    }

                } else if (title.equals("Setup Reminder")) {
                    // No validateField check here, so an empty entry is stored as the reminder
                    // both locally and remotely.
                    DataBaseFB.profile.setReminder(field1);
                    AppController.getInstance().getProfileReference().child("reminder").setValue(field1);
                    TastyToast.makeText(mContext, "Your reminder has been set!", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    finish();
                } else if (title.equals("Change Phone Number")) {

                    if (validateField(field1)) {
                        DataBaseFB.profile.setPhone(field1);
                        AppController.getInstance().getProfileReference().child("phone").setValue(field1);
                        finish();
                    }
                } else if (title.equals("Change Full Name")) {

                    if (validateField(field1)) {
                        DataBaseFB.profile.setFullName(field1);
                        AppController.getInstance().getProfileReference().child("fullName").setValue(field1);
                        finish();
                    }
                } else if (title.equals("Change Address")) {

                    // Like the reminder, the address is saved without validateField, so an empty
                    // value is written too.
                    DataBaseFB.profile.setAddress(field1);
                    AppController.getInstance().getProfileReference().child("address").setValue(field1);
                    finish();

                }
            }
        });

    }

    /**
     * Returns true for any non-empty text, whitespace-only included; on empty text it shows the
     * invalid_field toast itself, so callers only need to skip saving.
     */
    private boolean validateField(String text) {

        if (text.length() > 0) {
            return true;
        } else {
            Dummy.toast(mContext, getResources().getString(R.string.invalid_field));
            return false;
        }
    }

    /**
     * The casts assume the layout declares each id with a matching widget type; a mismatch throws
     * ClassCastException here, and a missing id leaves that field null.
     */
    private void initComponents() {
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarRightIcon = (ImageView) findViewById(R.id.toolbar_right_icon);
        toolbarLeftIcon = (ImageView) findViewById(R.id.toolbar_left_icon);

        firstLabel = (TextView) findViewById(R.id.first_label);
        secondLabel = (TextView) findViewById(R.id.second_label);
        thirdLabel = (TextView) findViewById(R.id.third_label);
        fourthLabel = (TextView) findViewById(R.id.fourth_label);
        fifthLabel = (TextView) findViewById(R.id.fifth_label);

        firstText = (TextView) findViewById(R.id.first_edit_text);
        secondText = (TextView) findViewById(R.id.second_edit_text);
        thirdText = (TextView) findViewById(R.id.third_edit_text);
        fourthText = (TextView) findViewById(R.id.fourth_edit_text);
        fifthText = (TextView) findViewById(R.id.fifth_edit_text);

        firstField = (RelativeLayout) findViewById(R.id.first_field);
        secondField = (RelativeLayout) findViewById(R.id.second_field);
        thirdField = (RelativeLayout) findViewById(R.id.third_field);
        fourthField = (RelativeLayout) findViewById(R.id.fourth_field);
        fifthField = (RelativeLayout) findViewById(R.id.fifth_field);
        renameInfo = (TextView) findViewById(R.id.rename_info);
        recoverPass = (TextView) findViewById(R.id.rename_recover_pass);
    }


    /**
     * Sends a GET request that expects a JSON object and hands the reply to vc as its string form.
     * Network failures and non-JSON bodies reach the error listener, which passes them on to
     * vc.onError.
     */
    public void getResponse(final Context context, String url, final VolleyCallback vc) {
        // A null body with GET sends no payload; the listeners run later, after the queued request
        // completes.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String reply = response.toString();
                        vc.onSuccessResponse(reply);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // String.valueOf turns a null message into the text "null", so vc.onError
                        // never receives null.
                        vc.onError(String.valueOf(error.getMessage()));
                    }
                });

        // send request
        AppController.getInstance().addToRequestQueue(postRequest, "json_obj_req");
    }

}
