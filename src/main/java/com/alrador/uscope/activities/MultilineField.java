/*
 * Edits one text field of an assignment in a full-screen multi-line box. The launch extras give
 * the database key to write, the assignment id, and the title, hint and starting text. Save writes
 * the box's text to assignments/<assignId>/<assignmentKey>, shows a loading mask while the write
 * runs, and closes the screen once it succeeds. If the write fails, the mask is hidden and an
 * error toast is shown, and the screen stays open so the user can try again.
 */
package com.alrador.uscope.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.sdsmdg.tastytoast.TastyToast;

public class MultilineField extends AppCompatActivity {
    private ImageView cancel, save;
    private TextView title;
    private EditText editText;
    private Context mContext;
    private ConstraintLayout loadingMask;
    /**
     * These defaults apply when the activity starts without extras; an empty assignId makes Save
     * close the screen with an error instead of writing.
     */
    private String assignId = "", assignmentKey = "", fieldTitle = "", fieldHint = "", fieldText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiline_field);
        mContext = this;

        cancel = findViewById(R.id.cancel);
        title = findViewById(R.id.title);
        editText = findViewById(R.id.editText);
        save = findViewById(R.id.save);
        loadingMask = findViewById(R.id.loadingMask);

        Bundle extras = getIntent().getExtras();
        if (extras != null){
            assignmentKey = extras.getString("assignmentKey", "");
            assignId = extras.getString("assignId", "");
            fieldTitle = extras.getString("fieldTitle", "Multiline Input");
            fieldHint = extras.getString("fieldHint", "");
            fieldText = extras.getString("fieldText", "");

            // This exact text counts as no content, so the box starts empty and shows the hint
            // instead.
            if(fieldText.equals("Compose Narrative Report")){
                fieldText = "";
            }
        }
        title.setText(fieldTitle);
        editText.setHint(fieldHint);
        editText.setText(fieldText);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!assignId.equals("")){
                    loadingMask.setVisibility(View.VISIBLE);
                    // The text is stored as a plain string, replacing whatever value that key
                    // held.
                    AppController.getInstance().getReference().child("assignments").child(assignId).child(assignmentKey).setValue(editText.getText().toString()).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            finish();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            loadingMask.setVisibility(View.GONE);
                            TastyToast.makeText(mContext, "Something went wrong. Could not save", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        }
                    });
                }else{
                    finish();
                    TastyToast.makeText(mContext, "Something went wrong. Assignment Id is null", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            }
        });
    }
}
