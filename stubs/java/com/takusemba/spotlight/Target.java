// Stand-in for Spotlight's (modified 1.x copy) com.takusemba.spotlight.Target (not served): one spot of the tour.
package com.takusemba.spotlight;

import android.graphics.PointF;
import android.view.View;

public interface Target {
    /** Centre of the spot, in the decor view's pixels. */
    PointF getPoint();

    float getRadius();

    boolean isRect();

    /** The panel shown with this spot (texts and the tour buttons). */
    View getView();

    OnTargetStateChangedListener getListener();
}
