/*
 * Compression choice panel for report generation. Three clickable rows each select one of three
 * modes, and their handlers keep the radio buttons mutually exclusive themselves. The close button
 * removes the panel. Callers read the choice through getSelectedOption and attach their own action
 * to generatePdfButton, which init leaves without a listener.
 */
package com.alrador.uscope.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrador.uscope.R;

public class ReportSizeSelection extends RelativeLayout {
    public TextView dialogTitle;
    public TextView dialogDescription;

    public int numberOfPhotosInAssignment;
    public int lastDownloaded;

    /**
     * 0 means standard, 1 minimum size and 2 best quality, matching the row handlers below.
     */
    public int selectedOption = 0;

    public RadioGroup compressionModeRadioGroup;
    public LinearLayout standardOption;
    public LinearLayout minimumSizeOption;
    public LinearLayout bestQualityOption;

    public RadioButton standard;
    public RadioButton minimumSize;
    public RadioButton bestQuality;

    public ImageView closeButton;
    public Button generatePdfButton;

    private boolean visible = true;

    /**
     * This field initializer runs before the constructor body, so view is already this when init
     * wires the close button.
     */
    ReportSizeSelection view = this;

    public ReportSizeSelection(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.report_size_selection, this);
        dialogTitle = findViewById(R.id.view_title);
        dialogDescription = findViewById(R.id.view_description);

        compressionModeRadioGroup = findViewById(R.id.compressionModeRadioGroup);

        standardOption = findViewById(R.id.standardOption);
        minimumSizeOption = findViewById(R.id.minimumSizeOption);
        bestQualityOption = findViewById(R.id.bestQualityOption);

        standard = findViewById(R.id.standard);
        minimumSize = findViewById(R.id.minimumSize);
        bestQuality = findViewById(R.id.bestQuality);

        closeButton = findViewById(R.id.closeButton);
        generatePdfButton = findViewById(R.id.generatePdfButton);

        // Each row handler checks its own radio button and clears the other two explicitly.
        // Whichever row is tapped, exactly one button ends up checked.
        standardOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // These three handlers are the only code here that assigns selectedOption.
                // Checking a radio button by some other route leaves it unchanged.
                selectedOption = 0;
                standard.setChecked(true);
                minimumSize.setChecked(false);
                bestQuality.setChecked(false);
            }
        });

        minimumSizeOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = 1;
                minimumSize.setChecked(true);
                standard.setChecked(false);
                bestQuality.setChecked(false);
            }
        });

        bestQualityOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = 2;
                bestQuality.setChecked(true);
                minimumSize.setChecked(false);
                standard.setChecked(false);
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Sets visible false on every call, and detaches only when the parent holds another child,
     * leaving a sole child in place.
     */
    public void dismiss() {
        if (this.view != null) {
            this.visible = false;
            ViewGroup parent = (ViewGroup) this.view.getParent();
            if (parent != null) {
                if (parent.getChildCount() > 1)
                    parent.removeView(this.view);
            }
        }
    }

    public boolean isActive() {
        return this.visible;
    }

    /**
     * Returns 0, 1 or 2 from the last row tapped, or 0 if none was tapped.
     */
    public int getSelectedOption() {
        return selectedOption;
    }
}
