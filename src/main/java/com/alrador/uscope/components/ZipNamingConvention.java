/*
 * Inflates a dialog-like panel that offers three export options, records the chosen one as an
 * index from 0 to 2, and removes itself from its parent when closed. Tapping an option row sets
 * selectedOption, checks that row's radio button and unchecks the other two. Callers read the
 * choice with getSelectedOption and find out whether the panel is still open with isActive. The
 * title, description and export button are public fields, and this class attaches no handler to
 * the export button.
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

public class ZipNamingConvention extends RelativeLayout {
    /**
     * Index of the chosen option (0, 1 or 2, for the first, second and third rows); it stays 0
     * until a row is tapped.
     */
    public int selectedOption = 0;
    /**
     * True from construction until dismiss runs; isActive returns it.
     */
    private boolean visible = true;
    ZipNamingConvention view = this;

    public TextView dialogTitle;
    public TextView dialogDescription;

    public LinearLayout firstOption;
    public LinearLayout secondOption;
    public LinearLayout thirdOption;

    public RadioGroup compressionModeRadioGroup;
    public RadioButton first;
    public RadioButton second;
    public RadioButton third;

    public Button exportAndShareZip;
    public ImageView closeButton;
    public int numberOfPhotosInAssignment;
    public int lastDownloaded;

    public ZipNamingConvention(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Setup library view
        View.inflate(context, R.layout.zip_naming_convention, this);

        this.dialogTitle = (TextView) findViewById(R.id.view_title);
        this.dialogDescription = (TextView) findViewById(R.id.view_description);
        this.compressionModeRadioGroup = (RadioGroup) findViewById(R.id.compressionModeRadioGroup);
        this.firstOption = (LinearLayout) findViewById(R.id.firstOption);
        this.secondOption = (LinearLayout) findViewById(R.id.secondOption);
        this.thirdOption = (LinearLayout) findViewById(R.id.thirdOption);
        this.first = (RadioButton) findViewById(R.id.first);
        this.second = (RadioButton) findViewById(R.id.second);
        this.third = (RadioButton) findViewById(R.id.third);
        this.closeButton = (ImageView) findViewById(R.id.closeButton);
        this.exportAndShareZip = (Button) findViewById(R.id.exportAndShareZip);

        // Each row listener sets the index and all three buttons by hand, so exactly one button is
        // checked and it matches selectedOption.
        firstOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption = 0;
                first.setChecked(true);
                second.setChecked(false);
                third.setChecked(false);
            }
        });

        secondOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption = 1;
                second.setChecked(true);
                first.setChecked(false);
                third.setChecked(false);
            }
        });

        thirdOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption = 2;
                third.setChecked(true);
                second.setChecked(false);
                first.setChecked(false);
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Marks the panel inactive and detaches it from its parent if it has one. When it has no
     * parent, as on a second call, only the flag is cleared.
     */
    public void dismiss() {
        if (view != null) {
            visible = false;

            ViewGroup parentViewGroup = (ViewGroup) view.getParent();
            if (parentViewGroup != null) {
                // The view is removed from its parent, also when it is the parent's sole child.
                if (parentViewGroup.getChildCount() > 0) {
                    (parentViewGroup).removeView(view);
                }
            }
        }
    }

    // Check if the popup is visible
    public boolean isActive() {
        // Reflects only the dismiss flag, not whether the view is actually attached or on screen.
        return visible;
    }

    public int getSelectedOption() {
        return selectedOption;
    }

}
