/*
 * Concrete binding for the assignment creation layout: it maps the inflated tree into an array
 * indexed by slot, passes fifteen slots to the abstract parent and keeps slot 0, the root
 * ConstraintLayout, for itself. sViewsWithIds links each view id to its slot, and the constructor
 * asks mapBindings for 16 slots to hold them. No variables or observable fields are handled, so
 * the only state is mDirtyFlags: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it, each under the object's own lock. The constructor ends by calling
 * invalidateAll, so a new binding reports pending work until its first execution.
 */
package com.alrador.uscope.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrador.uscope.R;

public class ActivityAssignmentCreationBindingImpl extends ActivityAssignmentCreationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Key is a view id, value its slot in the bindings array; slots run 1 to 15 and slot 0
        // stays free for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topBanner, 1);
        sViewsWithIds.put(R.id.cancelButton, 2);
        sViewsWithIds.put(R.id.pageTitleText, 3);
        sViewsWithIds.put(R.id.pageDescriptionText, 4);
        sViewsWithIds.put(R.id.ownerEditText, 5);
        sViewsWithIds.put(R.id.addressTextInput, 6);
        sViewsWithIds.put(R.id.addressEditText, 7);
        sViewsWithIds.put(R.id.currentLocationButton, 8);
        sViewsWithIds.put(R.id.addressUnitEditText, 9);
        sViewsWithIds.put(R.id.typeOfDamageIconView, 10);
        sViewsWithIds.put(R.id.typesOfDamageSpinner, 11);
        sViewsWithIds.put(R.id.damageDateEditText, 12);
        sViewsWithIds.put(R.id.typeOfBuildingIconView, 13);
        sViewsWithIds.put(R.id.typesOfBuildingSpinner, 14);
        sViewsWithIds.put(R.id.createButton, 15);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityAssignmentCreationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the fifteen id slots plus the root slot; a view added to sViewsWithIds needs its
        // slot number and this count raised together, or the array is too small.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityAssignmentCreationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 says no observable fields are tracked. Slots are then reordered into the parent's
        // alphabetical parameter list: addressEditText is slot 7 but goes first, addressTextInput
        // is slot 6 and goes second.
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[14]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[11]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the plain tag the root came with before setRootTag records this binding on the
        // root, so the view can later be traced back to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single dirty bit; any non-zero value makes hasPendingBindings return true.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so scheduling the rebind does not happen while
        // holding this object's monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, matching the 0 local fields passed to the parent: nothing
        // is observed, so no change can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags, since there are no expressions to write into views;
            // afterwards hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
