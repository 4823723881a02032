/*
 * Wraps the home_toolbar layout so callers reach its six child views as typed fields. Both inflate
 * overloads create the layout detached from any parent and pass its root to bind; the
 * three-argument form first adds it to parent when asked. bind resolves the children in a fixed
 * order, from add_assignemnt through toolbar_assignment_text, and builds the holder only after all
 * six are found. The first missing child ends binding with a NullPointerException naming that id,
 * so a caller never receives a partly filled toolbar binding.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class HomeToolbarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView addAssignemnt;

    @NonNull
    public final RelativeLayout assignmentSearch;

    @NonNull
    public final ImageView cloudIcon;

    /**
     * The lookup for this field returns whatever view carries profile_avatar. If that view is not
     * a CircleImageView, the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CircleImageView profileAvatar;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final TextView toolbarAssignmentText;

    private HomeToolbarBinding(
            @NonNull
            RelativeLayout rootView,
            @NonNull
            ImageView addAssignemnt,
            @NonNull
            RelativeLayout assignmentSearch,
            @NonNull
            ImageView cloudIcon,
            @NonNull
            CircleImageView profileAvatar,
            @NonNull
            ImageView searchIcon,
            @NonNull
            TextView toolbarAssignmentText
    ) {
        this.rootView = rootView;
        this.addAssignemnt = addAssignemnt;
        this.assignmentSearch = assignmentSearch;
        this.cloudIcon = cloudIcon;
        this.profileAvatar = profileAvatar;
        this.searchIcon = searchIcon;
        this.toolbarAssignmentText = toolbarAssignmentText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeToolbarBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_toolbar, parent, false);
        // attachToParent true with a null parent throws NullPointerException here, so callers
        // passing null must pass false, as the one-argument overload does.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeToolbarBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Each failed lookup breaks out of this block with id left at that lookup's value. The
        // throw after the block therefore reports exactly one id: the first missing one in the
        // order below, even if later ones are missing too.
        missingId:
        {
            id = R.id.add_assignemnt;
            ImageView addAssignemnt = ViewBindings.findChildViewById(rootView, id);
            if (addAssignemnt == null) {
                break missingId;
            }

            id = R.id.assignment_search;
            RelativeLayout assignmentSearch = ViewBindings.findChildViewById(rootView, id);
            if (assignmentSearch == null) {
                break missingId;
            }

            id = R.id.cloud_icon;
            ImageView cloudIcon = ViewBindings.findChildViewById(rootView, id);
            if (cloudIcon == null) {
                break missingId;
            }

            id = R.id.profile_avatar;
            CircleImageView profileAvatar = ViewBindings.findChildViewById(rootView, id);
            if (profileAvatar == null) {
                break missingId;
            }

            id = R.id.search_icon;
            ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }

            id = R.id.toolbar_assignment_text;
            TextView toolbarAssignmentText = ViewBindings.findChildViewById(rootView, id);
            if (toolbarAssignmentText == null) {
                break missingId;
            }

            // Reached only once all six lookups succeed. The root cast throws ClassCastException
            // if the layout's top view is not a RelativeLayout.
            return new HomeToolbarBinding((RelativeLayout) rootView, addAssignemnt,
                    assignmentSearch, cloudIcon, profileAvatar, searchIcon, toolbarAssignmentText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
