/*
 * Holds typed references to the fragment_subscriptions layout: its ConstraintLayout root, the
 * TextView groupDescription and the RecyclerView optionFeatures. inflate builds the tree from
 * R.layout.fragment_subscriptions, attaches it to the parent only if asked, and hands the root to
 * bind. bind finds both children by id and constructs the binding.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class FragmentSubscriptionsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView groupDescription;

    @NonNull
    public final RecyclerView optionFeatures;

    private FragmentSubscriptionsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView groupDescription,
            @NonNull RecyclerView optionFeatures) {
        this.rootView = rootView;
        this.groupDescription = groupDescription;
        this.optionFeatures = optionFeatures;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since addView is called on it after
     * inflation.
     */
    @NonNull
    public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_subscriptions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * groupDescription is looked up before optionFeatures, so if both are missing the exception
     * names groupDescription. rootView must be a ConstraintLayout for the cast in the constructor
     * call.
     */
    @NonNull
    public static FragmentSubscriptionsBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id, reported below.
        int id;
        missingId: {
            id = R.id.groupDescription;
            TextView groupDescription = ViewBindings.findChildViewById(rootView, id);
            if (groupDescription == null) {
                break missingId;
            }

            id = R.id.optionFeatures;
            RecyclerView optionFeatures = ViewBindings.findChildViewById(rootView, id);
            if (optionFeatures == null) {
                break missingId;
            }

            return new FragmentSubscriptionsBinding((ConstraintLayout) rootView, groupDescription, optionFeatures);
        }
        // Reports the resource name of whichever of the two ids failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
