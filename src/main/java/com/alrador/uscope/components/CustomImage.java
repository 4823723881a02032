/*
 * Builds a caption-and-image card by inflating trending_card, handing the image url and view to
 * Dummy.loadImage and setting the caption. Values are applied once in init; the getters and
 * setters afterwards only read and replace fields.
 */
package com.alrador.uscope.components;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrador.uscope.R;
import com.alrador.uscope.utils.Dummy;

public class CustomImage extends RelativeLayout{

    String text, url;
    private RelativeLayout trendingHolder;
    private TextView textTv;
    private ImageView imageView;

    public CustomImage(Context context, String captionText, String imageUrl) {
        super(context);
        this.text = captionText;
        this.url = imageUrl;
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.trending_card, this);
        trendingHolder = findViewById(R.id.trending_holder);
        textTv = findViewById(R.id.trending_card_text);
        imageView = findViewById(R.id.trending_card_image);
        // The image loads from the url given at construction; a later setUrl does not reload it.
        Dummy.loadImage(context, url, imageView, "");
        textTv.setText(text);
    }

    public String getText() {
        return text;
    }

    /**
     * Updates only the field; the caption already shown in textTv is not changed.
     */
    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Replacing a view reference here does not swap the view inside the layout.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public TextView getTextTv() {
        return textTv;
    }

    public void setTextTv(TextView textTv) {
        this.textTv = textTv;
    }

    public RelativeLayout getTrendingHolder() {
        return trendingHolder;
    }

    public void setTrendingHolder(RelativeLayout trendingHolder) {
        this.trendingHolder = trendingHolder;
    }
}
