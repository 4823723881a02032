/*
 * Binds the fragment_assignments_list layout, a RelativeLayout root around a single RecyclerView,
 * so callers can reach the list without their own lookup. inflate builds the tree, and bind
 * constructs the binding only if the assignments_list id is found.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class FragmentAssignmentsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This class sets no adapter or layout manager on the RecyclerView; any such setup is left to
   * callers.
   */
  @NonNull
  public final RecyclerView assignmentsList;

  private FragmentAssignmentsListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView assignmentsList) {
    this.rootView = rootView;
    this.assignmentsList = assignmentsList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssignmentsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssignmentsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent lets the root's layout attributes resolve against it, while attaching stays
    // under the caller's control through attachToParent.
    View root = inflater.inflate(R.layout.fragment_assignments_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssignmentsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.assignments_list;
      RecyclerView assignmentsList = ViewBindings.findChildViewById(rootView, id);
      if (assignmentsList == null) {
        break missingId;
      }

      return new FragmentAssignmentsListBinding((RelativeLayout) rootView, assignmentsList);
    }
    // Reached only when assignments_list is missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
