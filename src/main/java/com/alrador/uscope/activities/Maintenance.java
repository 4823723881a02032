/*
 * Shows a maintenance notice whose title and message come from the launching intent's "title" and
 * "message" extras, and ignores the Back key so the notice stays on screen.
 */
package com.alrador.uscope.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrador.uscope.R;

public class Maintenance extends AppCompatActivity {

    private TextView title, message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);

        title = (TextView) findViewById(R.id.maintenanceTitle);
        message = (TextView) findViewById(R.id.maintenanceMessage);

        // With no extras at all, the layout's own texts remain; with a bundle that lacks a key,
        // the literal default "Title" or "Message" is shown instead.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            String mTitle = b.getString("title", "Title");
            String mMessage = b.getString("message", "Message");
            title.setText(mTitle);
            message.setText(mMessage);
        }

    }

    /**
     * An empty override keeps Back from closing the notice.
     */
    @Override
    public void onBackPressed() {
        // don't call super.onBackPressed() !!!
    }
}
