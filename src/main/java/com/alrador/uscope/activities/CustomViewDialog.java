/*
 * Builds modal dialogs over a given activity. Each method inflates a layout, fills in its texts,
 * wires the buttons and then calls show. The code-entry variant checks only the length of the
 * typed code before moving to the PIN-definition screen. The generic variant picks each button's
 * action by comparing the button's label with fixed strings, so the caller's label text decides
 * the behaviour; its "Send Email" path opens the code-entry dialog. The two image variants use a
 * transparent window and go either to the subscriptions screen or to the home screen, and the
 * inspection variant can also write an assignment status through DbOps. The class has no fields,
 * so nothing is kept between calls.
 */
package com.alrador.uscope.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alrador.uscope.R;
import com.alrador.uscope.firebase.DbOps;

public class CustomViewDialog {

    /**
     * Shows the verification-code dialog. The only check on the code is that it is exactly 11
     * characters long; its content is never compared in this method.
     */
    protected void showDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_dialog_box);
         // The field is made visible here because the message dialog below uses the same layout
         // and never changes this field's visibility.
         final EditText editTextCode = (EditText) dialog.findViewById(R.id.txtCode);
        editTextCode.setVisibility(View.VISIBLE);

        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel shows the same toast text as the "Allow" button below, then dismisses the
                // dialog; it does nothing else.
                Toast.makeText(activity, "Biometric enable", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        Button btnOkay = (Button) dialog.findViewById(R.id.btn_okay);
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts every character, including spaces. For example, "12345678901" (11
                // characters) passes, while "1234567890" (10 characters) shows the retry toast and
                // leaves the dialog open.
                if(editTextCode.getText().length() == 11) {
                    // The host activity is finished before the PIN screen starts, so the user does
                    // not return to it from that screen.
                    activity.finish();
                    //Define Pin
                    Intent intent = new Intent(activity, EnablePassCodeActivity.class);
                    activity.startActivity(intent);
                    dialog.cancel();
                }
                else{
                    Toast.makeText(activity, "Wrong Code, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();

    }

    /**
     * Title, message and both button labels come from the caller. The labels also choose what the
     * buttons do, so callers must pass exactly the strings compared below.
     */
    protected void showDialog(final Activity activity, String title, String txtBtnOkay, String txtBtnCancel, String msg) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_dialog_box);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtDiaTitle);
        txtTitle.setText(title);

        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtDiaMsg);
        txtMessage.setText(msg);

        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setText(txtBtnCancel);
        // The label is trimmed before the comparison, so a caller passing "Skip for now " with a
        // trailing space still gets this branch. Any other label makes Cancel simply dismiss the
        // dialog.
        if("Skip for now".contentEquals(btnCancel.getText().toString().trim())) {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the current activity and opens the PIN-entry screen in its place.
                    activity.finish();
                    Intent intent = new Intent(activity, EnterPassCodeActivity.class);
                    activity.startActivity(intent);
                    dialog.cancel();

                }
            });
        }
        else{
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        Button btnOkay = (Button) dialog.findViewById(R.id.btn_okay);
        btnOkay.setText(txtBtnOkay);

        // Unlike the Cancel check, this label is not trimmed. A label of "Define PIN " with a
        // trailing space would not match any branch and would end in the final else.
        if("Define PIN".contentEquals(btnOkay.getText())) {
            btnOkay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Define Pin
                    Intent intent = new Intent(activity, EnablePassCodeActivity.class);
                    activity.startActivity(intent);

                    dialog.cancel();
                }
            });
        }
        else if("Allow".contentEquals(btnOkay.getText())){
            btnOkay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "Allow" only shows a toast; the dialog stays open and nothing is stored.
                    Toast.makeText(activity, "Biometric enable", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else if("Send Email".contentEquals(btnOkay.getText())){
            btnOkay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ask for the verification code
                     new CustomViewDialog().showDialog(activity);

                    dialog.cancel();
                }
            });
        }else{
            // For a label that matches none of the branches, this toast appears while the dialog
            // is being built. The OK button then has no listener, so tapping it does nothing.
            Toast.makeText(activity, "Unknown type", Toast.LENGTH_SHORT).show();
        }
        dialog.show();
    }


    /**
     * Dialog with an image and a close control; tapping outside the dialog also closes it.
     */
    public void showDialogWithImage(final Activity activity, String title, String msg) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_dialog_box_with_image);
        // The transparent window lets the layout's own background shape show. Each close path sets
        // the window back to white before cancelling.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);

        AppCompatTextView txtTitle = dialog.findViewById(R.id.txtDiaTitle);
        txtTitle.setText(title);

        AppCompatTextView txtMessage = dialog.findViewById(R.id.txtDiaMsg);
        txtMessage.setText(msg);

        AppCompatTextView txtCll = dialog.findViewById(R.id.txtClose);
        txtCll.setOnClickListener(view -> {
            // Opens the subscriptions screen on top of the host activity, which stays open, and
            // then closes the dialog.
            activity.startActivity(new Intent(activity, Subscriptions.class));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            dialog.cancel();
        });

        AppCompatImageView imgCll = dialog.findViewById(R.id.imgClose);
        imgCll.setOnClickListener(view -> {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            dialog.cancel();
        });

        dialog.show();
    }

    /**
     * All three controls lead to the home screen. Only the "completed" control writes the new
     * status for assignment_id.
     */
    public void showDialogInspectionCompleted(final Activity activity, String assignment_id) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_dialog_box_with_image_inspection_completed);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);

        TextView txtCancel = dialog.findViewById(R.id.txtNotCompletedButton);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, HomeActivity.class);
                activity.startActivity(intent);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.cancel();
            }
        });

        TextView txtOK = dialog.findViewById(R.id.txtCompletedButton);
        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Writes the status label "Inspection Completed" with code "050", then calls
                // getStatusHistory with the same id and the same pair in the opposite argument
                // order. The home screen starts straight after, without waiting here for either
                // call to return a result.
                DbOps.updateAssignmentStatus(assignment_id, "Inspection Completed", "050");
                DbOps.getStatusHistory(assignment_id, "050", "Inspection Completed");
                Intent intent = new Intent(activity, HomeActivity.class);
                activity.startActivity(intent);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.cancel();
            }
        });

        // The close image behaves like the "not completed" control: it goes to the home screen and
        // writes no status.
        ImageView imgCll = dialog.findViewById(R.id.imgClose);
        imgCll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, HomeActivity.class);
                activity.startActivity(intent);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.cancel();
            }
        });

        dialog.show();
    }
}
