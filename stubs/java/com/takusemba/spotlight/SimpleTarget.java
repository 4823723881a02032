// Stand-in for Spotlight's (modified 1.x copy) com.takusemba.spotlight.SimpleTarget (not served): a spot with a title, a description and the tour's shared Prev/Next/Skip buttons.
package com.takusemba.spotlight;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleTarget implements Target {

    // One set of buttons for the whole tour: every target shows the same ones, so a caller
    // binds them once through the static getters.
    private static LinearLayout buttonBar;
    private static Button prevBtn, nextBtn, skipBtn;

    private final Activity activity;
    private final PointF point;
    private final float radius;
    private final boolean rect;
    private final String title, description, position;
    private final Drawable icon;
    private final OnTargetStateChangedListener<SimpleTarget> listener;
    private Spotlight spotlight;
    private LinearLayout view;

    private SimpleTarget(Builder b) {
        activity = b.activity;
        point = b.point;
        radius = b.radius;
        rect = b.rect;
        title = b.title;
        description = b.description;
        position = b.position;
        icon = b.icon;
        listener = b.listener;
    }

    public static View getPrevBtn() {
        return prevBtn;
    }

    public static View getNextBtn() {
        return nextBtn;
    }

    public static View getSkipBtn() {
        return skipBtn;
    }

    public void setSpotlight(Spotlight spotlight) {
        this.spotlight = spotlight;
    }

    @Override
    public PointF getPoint() {
        return point;
    }

    @Override
    public float getRadius() {
        return radius;
    }

    @Override
    public boolean isRect() {
        return rect;
    }

    @Override
    public OnTargetStateChangedListener getListener() {
        return listener;
    }

    @Override
    public View getView() {
        if (view == null) {
            view = new LinearLayout(activity);
            view.setOrientation(LinearLayout.VERTICAL);
            int pad = dp(16);
            view.setPadding(pad, pad, pad, pad);
            if (icon != null) {
                ImageView iv = new ImageView(activity);
                iv.setImageDrawable(icon);
                view.addView(iv, new LinearLayout.LayoutParams(dp(32), dp(32)));
            }
            TextView t = new TextView(activity);
            t.setText(title);
            t.setTextColor(Color.WHITE);
            t.setTextSize(20);
            t.setTypeface(Typeface.DEFAULT_BOLD);
            view.addView(t);
            TextView d = new TextView(activity);
            d.setText(description);
            d.setTextColor(Color.WHITE);
            d.setTextSize(16);
            view.addView(d);
        }
        // The shared buttons move to the panel on show.
        if (buttonBar.getParent() != view) {
            if (buttonBar.getParent() != null) ((ViewGroup) buttonBar.getParent()).removeView(buttonBar);
            view.addView(buttonBar);
        }
        return view;
    }

    private int dp(int v) {
        return (int) (v * activity.getResources().getDisplayMetrics().density);
    }

    private static void makeButtons(Activity activity) {
        if (buttonBar != null && buttonBar.getContext() == activity) return;
        buttonBar = new LinearLayout(activity);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        prevBtn = button(activity, "Prev");
        nextBtn = button(activity, "Next");
        skipBtn = button(activity, "Skip");
    }

    private static Button button(Activity activity, String text) {
        Button b = new Button(activity);
        b.setText(text);
        buttonBar.addView(b);
        return b;
    }

    public static class Builder {
        private final Activity activity;
        private PointF point = new PointF();
        private float radius;
        private boolean rect;
        private String title, description, position;
        private Drawable icon;
        private OnTargetStateChangedListener<SimpleTarget> listener;

        public Builder(Activity activity) {
            this.activity = activity;
            makeButtons(activity);
        }

        public Builder setPoint(float x, float y) {
            point = new PointF(x, y);
            return this;
        }

        /** Centre of the view on screen. */
        public Builder setPoint(View view) {
            int[] loc = new int[2];
            view.getLocationInWindow(loc);
            return setPoint(loc[0] + view.getWidth() / 2f, loc[1] + view.getHeight() / 2f);
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder isRect(boolean rect) {
            this.rect = rect;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setPosition(String position) {
            this.position = position;
            return this;
        }

        public Builder setOnSpotlightStartedListener(OnTargetStateChangedListener<SimpleTarget> listener) {
            this.listener = listener;
            return this;
        }

        public SimpleTarget build() {
            return new SimpleTarget(this);
        }
    }
}
