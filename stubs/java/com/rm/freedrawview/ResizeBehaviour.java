// Stand-in for FreeDrawView 1.1 com.rm.freedrawview.ResizeBehaviour (not served).
package com.rm.freedrawview;

public enum ResizeBehaviour {
    /** On a size change the strokes keep their pixel positions; what falls outside is cut off. */
    CROP
}
