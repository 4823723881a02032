/*
 * An ImageView whose performClick reports the click as handled without calling super, so
 * registered click listeners never run through it.
 */
package com.alrador.uscope.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewDraw extends ImageView {
    public ImageViewDraw(Context context) {
        super(context);
    }

    public ImageViewDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        return true;
    }
}
