/*
 * Wraps the root of the fragment_passcode_enable_pin layout and binds no child views, so the root
 * is the only state it holds. The inflate overloads inflate the layout without attaching it, add
 * it to the parent if asked, and delegate to bind, which casts the root to ConstraintLayout.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alrador.uscope.R;

public final class FragmentPasscodeEnablePinBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private FragmentPasscodeEnablePinBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPasscodeEnablePinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, since addView is invoked on it.
     */
    @NonNull
    public static FragmentPasscodeEnablePinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_passcode_enable_pin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPasscodeEnablePinBinding bind(@NonNull View rootView) {
        // With no child lookups that could fail, the only check is this null test. A root that is
        // not a ConstraintLayout still fails at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new FragmentPasscodeEnablePinBinding((ConstraintLayout) rootView);
    }
}
