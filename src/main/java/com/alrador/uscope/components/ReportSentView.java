/*
 * Confirmation panel shown after a report is sent. The constructor takes a recipient email and a
 * claim number, and init writes each one after its localized label. The close button removes the
 * panel from its parent.
 */
package com.alrador.uscope.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrador.uscope.R;

public class ReportSentView extends RelativeLayout {

    /**
     * Cleared by dismiss and also settable through setVisible. It tracks only this flag, not the
     * View's own visibility.
     */
    private boolean visible = true;
    private TextView sentTo;
    private TextView claimNumber;


    String email;
    String claim;

    /**
     * Set to this in the constructor before init, so dismiss always has a reference to act on.
     */
    ReportSentView view;
    /**
     * container, text, type and filterText are never filled by init, so each stays null until its
     * setter is called.
     */
    RelativeLayout container;


    String text;
    String type;

    TextView filterText;
    ImageView closeBtn;

    public ReportSentView(Context context, String email, String claim) {
        super(context);
        this.email = email;
        this.claim = claim;
        this.view = this;
        init(context);
    }

    private void init(Context context) {

        inflate(context, R.layout.report_sent_view, this);

        sentTo = findViewById(R.id.report_sent_to);
        claimNumber = findViewById(R.id.report_sent_to_claim);
        closeBtn = findViewById(R.id.report_close_btn);

        String tempSentTo = context.getString(R.string.sent_to);
        String tempClaim = context.getString(R.string.claim_number);

        // Label and value are joined by one space: label L with email E becomes "L E". A null
        // email is concatenated as the word null.
        tempSentTo += " " + email;
        tempClaim += " " + claim;

        sentTo.setText(tempSentTo);
        claimNumber.setText(tempClaim);

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    /**
     * Sets visible false on every call, but detaches the view only when the parent has another
     * child.
     */
    public void dismiss() {
        if (view != null) {
            this.visible = false;
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                if (parent.getChildCount() > 1)
                    parent.removeView(view);
            }
        }
    }

    public RelativeLayout getContainer() {
        return container;
    }

    public void setContainer(RelativeLayout container) {
        this.container = container;
    }

    public TextView getFilterText() {
        return filterText;
    }

    public void setFilterText(TextView filterText) {
        this.filterText = filterText;
    }


    public ImageView getCloseBtn() {
        return closeBtn;
    }

    public void setCloseBtn(ImageView closeBtn) {
        this.closeBtn = closeBtn;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
