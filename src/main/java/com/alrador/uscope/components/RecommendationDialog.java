/*
 * Informational panel that tells the user to go offline. init picks a subtitle from mode, fills a
 * long description from an HTML string resource, and makes the dismiss button remove the panel
 * from its parent.
 */
package com.alrador.uscope.components;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alrador.uscope.R;

public class RecommendationDialog extends ConstraintLayout {
    private final Context mContext;

    /**
     * @mode types are:
     * 0 = network is too weak
     * 1 = recommendation
     * */
    private int mode;

    private TextView subtitle;

    private ImageView dismissButton;
    private TextView longDescription;

    private final RecommendationDialog view;

    public RecommendationDialog(Context context, int mode) {
        super(context);
        this.mContext = context;
        this.mode = mode;
        this.view = this;
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.recommendation_dialog, this);
        dismissButton = findViewById(R.id.dismiss_button);
        subtitle = findViewById(R.id.subtitle);
        // A mode other than 0 or 1 sets no subtitle text, so the layout's own text is kept.
        if (mode == 0) {
            subtitle.setText("Your internet connection is too weak. Disable your Wi-Fi and Cellular connection.");
        } else if (mode == 1) {
            subtitle.setText("For ultimate performance you should disable your Wi-Fi and Cellular connection.");
        }

        longDescription = findViewById(R.id.long_description);
        // Html.fromHtml converts the resource's markup into styled text before it reaches the
        // TextView.
        longDescription.setText(Html.fromHtml(mContext.getResources()
                .getString(R.string.use_app_offline_recommendation)));

        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Removal happens only when the parent holds another child. Because view is final and set in
     * the constructor, its null check always passes.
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
