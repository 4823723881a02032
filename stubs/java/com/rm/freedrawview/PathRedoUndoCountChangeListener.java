// Stand-in for FreeDrawView 1.1 com.rm.freedrawview.PathRedoUndoCountChangeListener (not served).
package com.rm.freedrawview;

public interface PathRedoUndoCountChangeListener {
    void onUndoCountChanged(int undoCount);

    void onRedoCountChanged(int redoCount);
}
