// Stand-in for FreeDrawView 1.1 com.rm.freedrawview.PathDrawnListener (not served).
package com.rm.freedrawview;

public interface PathDrawnListener {
    /** A stroke was finished (finger lifted). */
    void onNewPathDrawn();

    /** A stroke began (finger down). */
    void onPathStart();
}
