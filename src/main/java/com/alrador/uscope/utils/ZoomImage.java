/*
 * ImageView that scales itself about the gesture point and shifts itself by translation, so the
 * image in it is never re-laid out. onTouchEvent feeds each event to a pinch detector and a
 * tap/scroll detector. Both set the shared scale field through zoomTo, and panning reads that
 * field to decide whether a drag moves the image.
 */
package com.alrador.uscope.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with a pinch (1x to 4x) or a double tap (1x/2x) and pans while zoomed.
 * Taps still reach the click listener.
 */
public class ZoomImage extends ImageView {

    /**
     * Upper bound applied by zoomTo; the lower bound is 1x, so the image never shrinks below the
     * view.
     */
    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Shared by both detectors and by onTouchEvent; 1f means not zoomed, and panning is ignored
     * then.
     */
    private float scale = 1f;

    public ZoomImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the last scale event, so it multiplies the current
                // scale; for example 2f times 1.5 gives 3f, and zoomTo caps 3f times 2 at 4f.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between 1x and 2x; from any zoom above 1x, even 3.5x, a double tap goes
                // back to 1x.
                zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= 1f) {
                    return false;
                }
                // The image may move until its edge reaches the view's edge.
                float minX = -(scale - 1f) * (getWidth() - getPivotX());
                // For example, with width 1000, pivot 250 and scale 2, translationX is kept
                // between -750 and 250.
                float maxX = (scale - 1f) * getPivotX();
                float minY = -(scale - 1f) * (getHeight() - getPivotY());
                float maxY = (scale - 1f) * getPivotY();
                setTranslationX(clamp(getTranslationX() - distanceX, minX, maxX));
                setTranslationY(clamp(getTranslationY() - distanceY, minY, maxY));
                return true;
            }
        });
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        // Pivot and scale are set before the check, so returning to 1x also clears any pan offset.
        scale = clamp(newScale, 1f, MAX_SCALE);
        setPivotX(focusX);
        setPivotY(focusY);
        setScaleX(scale);
        setScaleY(scale);
        if (scale == 1f) {
            setTranslationX(0f);
            setTranslationY(0f);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; their return values are ignored.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, a pager around the image must not take the drag as a page swipe.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // Still called so a tap reaches the click listener; returning true keeps the following
        // events of the gesture coming to this view.
        super.onTouchEvent(event);
        return true;
    }
}
