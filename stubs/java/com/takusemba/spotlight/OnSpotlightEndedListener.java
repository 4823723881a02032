// Stand-in for Spotlight's (modified 1.x copy) com.takusemba.spotlight.OnSpotlightEndedListener (not served).
package com.takusemba.spotlight;

public interface OnSpotlightEndedListener {
    void onEnded();
}
