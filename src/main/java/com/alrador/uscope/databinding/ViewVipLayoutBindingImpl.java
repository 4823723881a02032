/*
 * Supplies the concrete binding for view_vip_layout. The static table assigns each of fifteen view
 * IDs a slot in the array that mapBindings fills, with the root at slot 0. The public constructor
 * maps the hierarchy once and passes the slots, cast to their view types, up to
 * ViewVipLayoutBinding. The layout declares no variables or observed fields, so the dirty-flag
 * bookkeeping is the only state. invalidateAll marks the binding dirty and requests a rebind, and
 * executeBindings clears the flag without touching any view.
 */
package com.alrador.uscope.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.alrador.uscope.R;

public class ViewVipLayoutBindingImpl extends ViewVipLayoutBinding {

    /**
     * Null means no included layouts are mapped when mapBindings walks the hierarchy.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Keys are view IDs and values are indices into the bindings array of length 16. Slot 0 is
        // the root, so the entries run 1 to 15. For example, R.id.arrowBottom maps to 13, and
        // bindings[13] is cast to AppCompatImageView and becomes the arrowBottom field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.messageText, 1);
        sViewsWithIds.put(R.id.vipFeaturePopUpWrapper, 2);
        sViewsWithIds.put(R.id.vipFeaturePopUp, 3);
        sViewsWithIds.put(R.id.vipFeatureImage, 4);
        sViewsWithIds.put(R.id.vipFeatureText, 5);
        sViewsWithIds.put(R.id.vipFeatureTitle, 6);
        sViewsWithIds.put(R.id.vipFeatureDescription, 7);
        sViewsWithIds.put(R.id.notEnrolledInFeatureWrapper, 8);
        sViewsWithIds.put(R.id.testBetaFeatureButton, 9);
        sViewsWithIds.put(R.id.testBetaFeatureDescription, 10);
        sViewsWithIds.put(R.id.enrolledInFeatureWrapper, 11);
        sViewsWithIds.put(R.id.imageView2, 12);
        sViewsWithIds.put(R.id.arrowBottom, 13);
        sViewsWithIds.put(R.id.framesList, 14);
        sViewsWithIds.put(R.id.shutterButton, 15);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts at -1 so the binding counts as having pending work until invalidateAll and
     * executeBindings have run. The constructor immediately overwrites it with 1 through
     * invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ViewVipLayoutBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings walks root once and collects the views listed in sViewsWithIds into an array
        // of 16 entries. That array is then passed to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ViewVipLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array indices follow sViewsWithIds, while the argument order follows the superclass
        // constructor. For example, messageText is fifth in the argument list but is read from
        // slot 1.
        super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatImageView) bindings[13], (android.widget.LinearLayout) bindings[11], (androidx.recyclerview.widget.RecyclerView) bindings[14], (android.widget.ImageView) bindings[12], (androidx.appcompat.widget.AppCompatTextView) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[8], (androidx.appcompat.widget.AppCompatImageView) bindings[15], (androidx.appcompat.widget.AppCompatButton) bindings[9], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[7], (androidx.appcompat.widget.AppCompatImageView) bindings[4], (androidx.constraintlayout.widget.ConstraintLayout) bindings[3], (androidx.constraintlayout.widget.ConstraintLayout) bindings[2], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[6]);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag on the root view; setRootTag then stores this binding on the root so the
        // library can look it up later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The lock guards mDirtyFlags, which executeBindings clears under the same monitor.
            mDirtyFlags = 0x1L;
        }
        // Asks the library to schedule executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Returns true for every variableId without storing anything, since the layout binds no
        // variables.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions are bound, so executing bindings consists only of clearing the dirty
            // flag. After this, hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
