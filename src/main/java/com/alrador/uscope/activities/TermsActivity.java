/*
 * Shows the terms page and records the user's acceptance. onCreate reads the URL stored under the
 * "terms" database node once and loads it in the web view; a missing node or a cancelled read
 * shows a toast, signs the user out and opens LoginActivity. Ticking the checkbox allows
 * acceptance, and the accept control then marks the profile verified both in memory and in the
 * database before starting home. A static instance, showPopup and isActive let other code reach
 * this screen.
 */
package com.alrador.uscope.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.models.WebViewCustom;
import com.alrador.utilslib.util.ToastUtils;

public class TermsActivity extends AppCompatActivity {
    WebViewCustom webView;
    private DatabaseReference query;
    private ValueEventListener listner;
    private RelativeLayout termsVerification;
    private RelativeLayout termsApply;
    private AppCompatCheckBox check;
    /**
     * Mirrors the checkbox; the accept handler acts only while it is true.
     */
    private boolean checked = false;
    private Context mContext;
    private LinearLayout termsPopup;
    /**
     * Set by the first showPopup call, so the popup is shown and animated at most once per
     * activity.
     */
    private boolean scrolled = false;

    /**
     * Points at the most recently created screen; onDestroy clears it only if it still points at
     * that screen.
     */
    private static TermsActivity instance;
    private boolean active = false;

    public static TermsActivity getInstance() {
        return instance;
    }

    public void setInstance(TermsActivity instance) {
        TermsActivity.instance = instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_terms);
        mContext = this;
        active = true;
        instance = this;

        webView = (WebViewCustom) findViewById(R.id.terms_webView);
        query = AppController.getInstance().getReference().child("terms");
        listner = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // The node's value is cast straight to String and used as the URL; setting a
                    // plain WebViewClient makes links load inside this web view instead of being
                    // handed to another app.
                    String url = (String) dataSnapshot.getValue();
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(url);
                } else {
                    ToastUtils.showLong("Unable to connect to the server, please try again later!");

                    FirebaseAuth.getInstance().signOut();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            // On a cancelled read, the user is signed out and sent back to login, as when the
            // terms node is missing.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                ToastUtils.showLong("Unable to connect to the server, please try again later!");

                FirebaseAuth.getInstance().signOut();
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        };
        // Single-value read: the listener fires once and is not kept attached.
        query.addListenerForSingleValueEvent(listner);

        check = (AppCompatCheckBox) findViewById(R.id.terms_check);
        termsVerification = (RelativeLayout) findViewById(R.id.terms_verification);
        termsApply = (RelativeLayout) findViewById(R.id.terms_apply);
        termsPopup = (LinearLayout) findViewById(R.id.terms_popup);
        // The accept control's color tracks the checkbox, darker when ticked and lighter when not,
        // alongside the checked flag.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                             @Override
                                             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                 int color;
                                                 checked = isChecked;
                                                 if (isChecked) {
                                                     color = ContextCompat.getColor(mContext, R.color.client_color);
                                                 } else {
                                                     color = ContextCompat.getColor(mContext, R.color.client_color_light);
                                                 }
                                                 termsApply.setBackgroundColor(color);
                                             }
                                         }
        );

        termsApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checked) {
                    // When the profile is not loaded yet the click does nothing; otherwise the
                    // local copy and the stored verified flag are both set before leaving.
                    if (DataBaseFB.profile != null) {
                        DataBaseFB.profile.setVerified(true);
                        AppController.getInstance().getProfileReference().child("verified").setValue(true);

                        AppController.startHome((Activity) mContext, true);
                    }
                }
            }
        });
    }

    public void showPopup() {
        if (!scrolled) {
            termsPopup.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_in);
            termsPopup.startAnimation(animation);

            scrolled = true;
        }
    }

    @Override
    protected void onDestroy() {
        active = false;
        // The guard keeps a newer screen's instance from being cleared when an older screen is
        // destroyed after it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public boolean isActive() {
        return active;
    }
}
