/*
 * Presents an update prompt that the back key cannot dismiss. Intent extras decide whether a
 * cancel button is offered: updateRequired true hides it, while a missing flag or no extras keep
 * it. The update button opens the store listing through a market: URI and falls back to the web
 * listing when no app handles that scheme.
 */
package com.alrador.uscope.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrador.uscope.R;

public class UpdateApp extends AppCompatActivity {
    private Context mContext;

    private TextView updateAppDescription;
    private Button updateAppButton, cancelButton;

    /**
     * Stays false when there are no extras, which leaves the cancel button visible.
     */
    private boolean updateRequired = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_app);
        mContext = this;

        updateAppDescription = (TextView) findViewById(R.id.updateAppDescription);
        updateAppButton = (Button) findViewById(R.id.updateAppButton);
        cancelButton = (Button) findViewById(R.id.cancelButton);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            extras.getString("versionName", "undefined");
            updateRequired = extras.getBoolean("updateRequired", false);

            // The description text is replaced only when extras are present; otherwise the
            // layout's own text stays.
            updateAppDescription.setText("A new version of PhotoID is available. \n Please, update the application to the latest version, without deleting the app.");
        }

        if(updateRequired){
            cancelButton.setVisibility(View.GONE);
        }
        else {
            cancelButton.setVisibility(View.VISIBLE);
        }

        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Cancel opens HomeActivity with origin "home" and a fade transition. This
                // activity is not finished, so it stays on the back stack beneath.
                Intent myIntent = new Intent(mContext, HomeActivity.class);
                myIntent.putExtra("origin","home");
                mContext.startActivity(myIntent);
                UpdateApp.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        updateAppButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    // startActivity throws ActivityNotFoundException when nothing handles market:
                    // links, which triggers the https fallback below.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.uscope.photoid")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.uscope.photoid")));
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // disabilito la possibilità di utilizzare il tasto back del device
    }
}
