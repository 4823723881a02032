/*
 * Keeps ImageFB items in its own LinkedList and applies the provider operations to it. It
 * remembers the last removed item and its index so that one removal can be undone. Moves and swaps
 * reset the remembered index to -1, so an undo after them appends the item at the end.
 */
package com.alrador.uscope.models;

import com.alrador.uscope.firebase.ImageFB;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Simple example data provider.
 */
public class ExampleDataProvider extends AbstractDataProvider {
    private List<ImageFB> mData;
    private ImageFB mLastRemovedData;
    private int mLastRemovedPosition = -1;

    /**
     * Copies the references into a new list, so later edits here leave the caller's list
     * unchanged; a null argument throws.
     */
    public ExampleDataProvider(List<ImageFB> imageDataArrayList) {
        mData = new LinkedList<>();
        for (ImageFB data: imageDataArrayList) {
            mData.add(data);
        }
    }

    @Override
    public List<ImageFB> getData()
    {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ImageFB getItem(int index) {
        if (index < 0 || index >= getCount()) {
            throw new IndexOutOfBoundsException("index = " + index);
        }

        return mData.get(index);
    }

    @Override
    public int undoLastRemoval() {
        if (mLastRemovedData != null) {
            int insertedPosition;
            // Example: removing index 2 and undoing puts the item back at 2; if the list has
            // meanwhile shrunk to 2 items or fewer, the item is appended.
            if (mLastRemovedPosition >= 0 && mLastRemovedPosition < mData.size()) {
                insertedPosition = mLastRemovedPosition;
            } else {
                insertedPosition = mData.size();
            }

            mData.add(insertedPosition, mLastRemovedData);

            // Clearing both fields makes a second undo return -1 without inserting again.
            mLastRemovedData = null;
            mLastRemovedPosition = -1;

            return insertedPosition;
        } else {
            return -1;
        }
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        final ImageFB item = mData.remove(fromPosition);

        mData.add(toPosition, item);
        mLastRemovedPosition = -1;
    }

    @Override
    public void swapItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        Collections.swap(mData, toPosition, fromPosition);
        mLastRemovedPosition = -1;
    }

    @Override
    public void removeItem(int position) {
        //noinspection UnnecessaryLocalVariable

        final ImageFB removedItem = mData.remove(position);
        // Only the latest removal is kept, so a second removal overwrites the first and only that
        // one can be undone.
        mLastRemovedData = removedItem;
        mLastRemovedPosition = position;
    }
}
