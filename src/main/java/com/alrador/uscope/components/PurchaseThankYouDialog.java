/*
 * Thank-you panel shown after a purchase. init inflates the layout, greets the user by name when a
 * profile is available, and wires a dismiss button. That button either closes the subscriptions
 * screen or removes this view from its parent.
 */
package com.alrador.uscope.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.activities.Subscriptions;
import com.alrador.uscope.firebase.ProfileFB;

public class PurchaseThankYouDialog extends ConstraintLayout {

    private final Context mContext;
    private ConstraintLayout backdrop;
    private final PurchaseThankYouDialog view;
    private TextView thankYouNote;
    private ImageView dismissButton;

    public PurchaseThankYouDialog(Context context) {
        super(context);
        this.mContext = context;
        this.view = this;
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.purchase_thank_you_dialog, this);
        backdrop = findViewById(R.id.backdrop);
        thankYouNote = findViewById(R.id.subtitle);
        dismissButton = findViewById(R.id.dismiss_button);

        // Falls back to a plain greeting when no profile is loaded.
        ProfileFB profile = DataBaseFB.getProfile();
        if (profile != null) {
            thankYouNote.setText("Thank you, "+ profile.getFullName());
        }else {
            thankYouNote.setText("Thank you");
        }


        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a Subscriptions instance exists, closing that screen takes precedence and
                // this view is not removed directly.
                if (Subscriptions.getInstance() != null) {
                    Subscriptions.getInstance().finishActivity();
                }else {
                    dismiss();
                }
            }
        });

    }

    /**
     * Removes this view only when the parent has other children; a sole child stays attached.
     */
    public void dismiss() {
        if (this.view != null) {
            ViewGroup parent = (ViewGroup) this.view.getParent();
            if (parent != null) {
                if (parent.getChildCount() > 1)
                    parent.removeView(this.view);
            }
        }
    }

}
