// Stand-in for Spotlight's (modified 1.x copy) com.takusemba.spotlight.Spotlight (not served): a dimmed overlay over the activity that walks through its targets one at a time.
package com.takusemba.spotlight;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class Spotlight {

    /** The tour on screen, for the static dismiss(). */
    private static Spotlight shown;

    private final Activity activity;
    private long duration = 1000L;
    private TimeInterpolator animation = new DecelerateInterpolator(2f);
    private Target[] targets = new Target[0];
    private OnSpotlightEndedListener endedListener;
    private boolean closedOnTouchedOutside;
    private int currentTarget;
    private Overlay overlay;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Spotlight setAnimation(TimeInterpolator animation) {
        this.animation = animation;
        return this;
    }

    public Spotlight setTargets(Target... targets) {
        this.targets = targets;
        return this;
    }

    public Spotlight setOnSpotlightEndedListener(OnSpotlightEndedListener listener) {
        this.endedListener = listener;
        return this;
    }

    /** When true, a tap on the overlay outside the buttons moves on to the next target. */
    public Spotlight setClosedOnTouchedOutside(boolean closedOnTouchedOutside) {
        this.closedOnTouchedOutside = closedOnTouchedOutside;
        return this;
    }

    public Spotlight start() {
        if (shown != null) shown.removeOverlay();
        shown = this;
        overlay = new Overlay(activity);
        if (closedOnTouchedOutside) {
            overlay.setOnClickListener(v -> finishTarget());
        } else {
            overlay.setClickable(true); // the screen below takes no touches during the tour
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(duration).setInterpolator(animation);
        if (targets.length > 0) {
            startTarget(0);
        } else {
            finishSpotlight();
        }
        return this;
    }

    public int getCurrentTarget() {
        return currentTarget;
    }

    public void setCurrentTarget(int currentTarget) {
        this.currentTarget = currentTarget;
    }

    /** Shows target {@code index} and tells its listener it started. */
    @SuppressWarnings("unchecked")
    public void startTarget(int index) {
        if (overlay == null || index < 0 || index >= targets.length) return;
        currentTarget = index;
        Target target = targets[index];
        overlay.show(target);
        if (target.getListener() != null) target.getListener().onStarted(target);
    }

    /** Ends the current target and shows the next one; after the last one the tour ends. */
    @SuppressWarnings("unchecked")
    public void finishTarget() {
        if (overlay == null) return;
        if (currentTarget >= 0 && currentTarget < targets.length) {
            Target target = targets[currentTarget];
            if (target.getListener() != null) target.getListener().onEnded(target);
        }
        if (currentTarget + 1 < targets.length) {
            startTarget(currentTarget + 1);
        } else {
            finishSpotlight();
        }
    }

    /**
     * Takes the tour off the screen at once (Skip). The ended listener is not called: callers' Skip
     * handlers do the ending work themselves.
     */
    public static void dismiss() {
        if (shown != null) shown.removeOverlay();
    }

    private void finishSpotlight() {
        removeOverlay();
        if (endedListener != null) endedListener.onEnded();
    }

    private void removeOverlay() {
        if (overlay != null) {
            overlay.animate().cancel();
            ViewGroup parent = (ViewGroup) overlay.getParent();
            if (parent != null) parent.removeView(overlay);
            overlay = null;
        }
        if (shown == this) shown = null;
    }

    /** Dims the screen except for a hole around the current target, and holds its panel. */
    private static class Overlay extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private Target target;

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(0xCC000000);
        }

        void show(Target target) {
            this.target = target;
            removeAllViews();
            // Texts go to the half of the screen the spot is not in.
            float screenHeight = getResources().getDisplayMetrics().heightPixels;
            boolean spotOnTop = target.getPoint().y < screenHeight / 2;
            addView(target.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    spotOnTop ? Gravity.BOTTOM : Gravity.TOP));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (target != null && target.getRadius() > 0) {
                PointF p = target.getPoint();
                float r = target.getRadius();
                if (target.isRect()) {
                    path.addRect(p.x - r, p.y - r, p.x + r, p.y + r, Path.Direction.CW);
                } else {
                    path.addCircle(p.x, p.y, r, Path.Direction.CW);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
