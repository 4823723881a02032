/*
 * Defines the contract for a reorderable list of ImageFB items that can be moved, swapped, removed
 * and restored by undoing the last removal. It also nests a Data type that describes a list entry
 * with an id, text, view type and pinned flag.
 */
package com.alrador.uscope.models;

import com.alrador.uscope.firebase.ImageFB;

import java.util.List;

/**
 * The data provider abstract class.
 */
public abstract class AbstractDataProvider {

    public static abstract class Data {
        public abstract String getId();

        public abstract boolean isSectionHeader();

        @SuppressWarnings("unused")
        public abstract int getViewType();

        public abstract String getText();

        public abstract boolean isPinned();

        public abstract void setPinned(boolean pinned);
    }

    public abstract List<ImageFB> getData();

    public abstract int getCount();

    /**
     * Callers may ignore the returned int, as the warning suppression allows.
     */
    @SuppressWarnings("UnusedReturnValue")
    public abstract int undoLastRemoval();

    public abstract void moveItem(int fromPosition, int toPosition);

    public abstract void swapItem(int fromPosition, int toPosition);

    public abstract void removeItem(int position);

    public abstract ImageFB getItem(int index);
}
