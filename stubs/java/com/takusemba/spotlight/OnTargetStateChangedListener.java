// Stand-in for Spotlight's (modified 1.x copy) com.takusemba.spotlight.OnTargetStateChangedListener (not served).
package com.takusemba.spotlight;

public interface OnTargetStateChangedListener<T extends Target> {
    void onStarted(T target);

    void onEnded(T target);
}
