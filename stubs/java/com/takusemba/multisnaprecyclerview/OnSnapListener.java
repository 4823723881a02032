// Stand-in for MultiSnapRecyclerView 1.x com.takusemba.multisnaprecyclerview.OnSnapListener (served only for the support library).
package com.takusemba.multisnaprecyclerview;

public interface OnSnapListener {
    /** Called with the adapter position the list settled on. */
    void snapped(int position);
}
