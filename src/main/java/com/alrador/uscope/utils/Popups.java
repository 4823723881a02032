/*
 * Shows the no-internet dialog by adding it to the given view and fading it in with 300 as the
 * duration argument. The view must be a ViewGroup, or the cast throws ClassCastException. Both
 * buttons fade the dialog out. The positive button is disabled first, so it ignores further taps
 * while the dialog leaves.
 */
package com.alrador.uscope.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alrador.uscope.R;
import com.alrador.uscope.components.CustomDialogClass;

public class Popups {

    public static CustomDialogClass offlinePopup(Context context, View view){
        CustomDialogClass dialog;
        ViewGroup layout = (ViewGroup) view;
        String message = context.getResources().getString(R.string.proceed_text);
        dialog = new CustomDialogClass(context, 0, "Connection failed", "No Internet",
                message, "OK", "No", false, true);
        dialog.getPositiveAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.getPositiveAction().setEnabled(false);
                CustomAnimations.fadeOut(dialog);
            }
        });
        dialog.negativeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAnimations.fadeOut(dialog);
            }
        });
        layout.addView(dialog);
        CustomAnimations.fadeIn(dialog, 300);
        return dialog;
    }
}
