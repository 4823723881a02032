/*
 * Builds a button-like row from an inflated layout that holds two alternative image-and-text
 * groups, one left-aligned and one centered, plus an optional badge frame and a separator line.
 * The constructor stores every option in fields and then calls init, which looks up the child
 * views and shows one content group according to alignLeft. After construction most setters only
 * change a field. setText, setTextTv and setProFeature(boolean) are the ones that also update
 * views.
 */
package com.alrador.uscope.components;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alrador.uscope.R;

public class CustomImageButton extends RelativeLayout {

    /**
     * Initial label. setText keeps it in step with the views, but setTextTv does not.
     */
    String text;
    /**
     * Holds a color resource id, not an ARGB value. init resolves it through
     * ContextCompat.getColor, so a raw color int would throw Resources.NotFoundException there.
     */
    int bgColor;
    /**
     * textColor and padding are stored and returned, but no shown code applies either one to a
     * view.
     */
    int textColor;
    int padding;
    /**
     * Drawable resource id, passed to setImageResource on whichever image view the alignment
     * selects.
     */
    int imageId;
    boolean isProFeature;
    boolean alignLeft;
    boolean showLineSeparator;

    ConstraintLayout container;

    /**
     * The two groups hold the same label and icon. alignLeft decides which one is visible, and the
     * hidden one gets no text or image from init.
     */
    ImageView buttonImageAlignedLeft,separatorLine;
    TextView buttonTextAlignedLeft;
    ConstraintLayout contentAlignedLeft;

    ImageView buttonImageCentered;
    TextView buttonTextCentered;
    ConstraintLayout contentCentered;

    FrameLayout proFeature;

    private ImageView imageBtn;

    /**
     * All fields are assigned before init because init reads them. Changing one later reaches the
     * views only if its setter updates them.
     */
    public CustomImageButton(Context context,int imageId, String text,
                             int bgColor, int textColor, int padding,boolean isProFeature,
                             boolean alignLeft, boolean showLineSeparator) {
        super(context);
        this.text = text;
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.padding = padding;
        this.imageId = imageId;
        this.isProFeature = isProFeature;
        this.alignLeft = alignLeft;
        this.showLineSeparator = showLineSeparator;
        init(context);
    }

    private void init(Context context) {

        // Attaches the layout's children to this view, so the findViewById calls below search this
        // component's own subtree.
        inflate(context, R.layout.component_image_button, this);

        container = findViewById(R.id.button_container);

        container.setBackgroundColor(ContextCompat.getColor(context, bgColor));

        contentAlignedLeft = findViewById(R.id.contentAlignedLeft);
        buttonImageAlignedLeft = findViewById(R.id.buttonImageAlignedLeft);
        buttonTextAlignedLeft = findViewById(R.id.buttonTextAlignedLeft);

        contentCentered = findViewById(R.id.contentCentered);
        buttonImageCentered = findViewById(R.id.buttonImageCentered);
        buttonTextCentered = findViewById(R.id.buttonTextCentered);

        separatorLine = findViewById(R.id.separator_line);
        proFeature = findViewById(R.id.proFeature);

        // Only the chosen group receives text and image. For example, alignLeft=false fills
        // buttonTextCentered and buttonImageCentered and leaves the left-aligned pair unset and
        // GONE.
        if(alignLeft){
            contentAlignedLeft.setVisibility(View.VISIBLE);
            contentCentered.setVisibility(View.GONE);
            buttonTextAlignedLeft.setText(text);
            buttonImageAlignedLeft.setImageResource(imageId);
        }else{
            contentAlignedLeft.setVisibility(View.GONE);
            contentCentered.setVisibility(View.VISIBLE);
            buttonTextCentered.setText(text);
            buttonImageCentered.setImageResource(imageId);
        }

        // GONE rather than INVISIBLE, so a hidden badge or separator takes no layout space.
        if(isProFeature){
            proFeature.setVisibility(View.VISIBLE);
        }else {
            proFeature.setVisibility(View.GONE);
        }

        if(showLineSeparator){
            separatorLine.setVisibility(View.VISIBLE);
        }else {
            separatorLine.setVisibility(View.GONE);
        }


    }

    /**
     * Writes the label into both text views, so it shows whichever group is visible. The text
     * field is left alone, so getText still returns the earlier value.
     */
    public void setTextTv(String t){
        buttonTextAlignedLeft.setText(t);
        buttonTextCentered.setText(t);
    }

    public int getPadding() {
        return padding;
    }

    /**
     * This single-argument overload is separate from View.setPadding(int,int,int,int). It stores
     * the value and changes no view padding.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    public String getText() {
        return text;
    }

    /**
     * Updates the field and both text views, so getText matches what is displayed in either
     * alignment.
     */
    public void setText(String text) {
        this.text = text;
        buttonTextCentered.setText(text);
        buttonTextAlignedLeft.setText(text);
    }

    public int getBgColor() {
        return bgColor;
    }

    /**
     * Changes only the field; the container background resolved once in init stays as it was.
     * setTextColor and setImageId likewise leave the views untouched.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public ConstraintLayout getContainer() {
        return container;
    }

    public void setContainer(ConstraintLayout container) {
        this.container = container;
    }

    public ImageView getImageBtn() {
        return imageBtn;
    }

    public void setImageBtn(ImageView imageBtn) {
        this.imageBtn = imageBtn;
    }

    public ImageView getSeparator() {
        return separatorLine;
    }

    public boolean isProFeature() {
        return isProFeature;
    }

    public boolean isAlignLeft() {
        return alignLeft;
    }

    /**
     * Stores the flag without swapping which content group is visible, since that is decided only
     * in init.
     */
    public void setAlignLeft(boolean alignLeft) {
        this.alignLeft = alignLeft;
    }

    public boolean isShowLineSeparator() {
        return showLineSeparator;
    }

    /**
     * The separator keeps the visibility init gave it.
     */
    public void setShowLineSeparator(boolean showLineSeparator) {
        this.showLineSeparator = showLineSeparator;
    }

    public ConstraintLayout getContentAlignedLeft() {
        return contentAlignedLeft;
    }

    public void setContentAlignedLeft(ConstraintLayout contentAlignedLeft) {
        this.contentAlignedLeft = contentAlignedLeft;
    }

    public ImageView getButtonImageAlignedLeft() {
        return buttonImageAlignedLeft;
    }

    public void setButtonImageAlignedLeft(ImageView buttonImageAlignedLeft) {
        this.buttonImageAlignedLeft = buttonImageAlignedLeft;
    }

    public TextView getButtonTextAlignedLeft() {
        return buttonTextAlignedLeft;
    }

    public void setButtonTextAlignedLeft(TextView buttonTextAlignedLeft) {
        this.buttonTextAlignedLeft = buttonTextAlignedLeft;
    }

    public ConstraintLayout getContentCentered() {
        return contentCentered;
    }

    public void setContentCentered(ConstraintLayout contentCentered) {
        this.contentCentered = contentCentered;
    }

    public ImageView getButtonImageCentered() {
        return buttonImageCentered;
    }

    public void setButtonImageCentered(ImageView buttonImageCentered) {
        this.buttonImageCentered = buttonImageCentered;
    }

    public TextView getButtonTextCentered() {
        return buttonTextCentered;
    }

    public void setButtonTextCentered(TextView buttonTextCentered) {
        this.buttonTextCentered = buttonTextCentered;
    }

    public FrameLayout getProFeature() {
        return proFeature;
    }

    /**
     * Keeps the flag and the badge visibility together. The FrameLayout overload below only
     * replaces the badge reference.
     */
    public void setProFeature(boolean proFeature) {
        isProFeature = proFeature;
        if(isProFeature){
            this.proFeature.setVisibility(View.VISIBLE);
        }else {
            this.proFeature.setVisibility(View.GONE);
        }
    }

    public void setProFeature(FrameLayout proFeature) {
        this.proFeature = proFeature;
    }

    public ImageView getSeparatorLine() {
        return separatorLine;
    }

    public void setSeparatorLine(ImageView separatorLine) {
        this.separatorLine = separatorLine;
    }
}
