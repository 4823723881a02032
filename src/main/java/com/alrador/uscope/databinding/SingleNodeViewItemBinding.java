/*
 * Holds typed references to the single_node_view_item layout, whose ConstraintLayout root holds
 * four required AppCompat views: an image, a LinearLayoutCompat, a radio button and a text view.
 * Both inflate overloads end in bind. bind resolves the children by id in a fixed order and throws
 * a NullPointerException naming the first one not found, so every field of a returned binding is
 * non-null.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class SingleNodeViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final AppCompatRadioButton rbCheck;

  @NonNull
  public final AppCompatTextView tvDepartmentName;

  private SingleNodeViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivArrow, @NonNull LinearLayoutCompat linearLayoutCompat,
      @NonNull AppCompatRadioButton rbCheck, @NonNull AppCompatTextView tvDepartmentName) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.linearLayoutCompat = linearLayoutCompat;
    this.rbCheck = rbCheck;
    this.tvDepartmentName = tvDepartmentName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleNodeViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleNodeViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is the ConstraintLayout root and not
    // the parent. addView then attaches it only on request, and it needs a non-null parent when it
    // does.
    View root = inflater.inflate(R.layout.single_node_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleNodeViewItemBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor and lands on the throw, with id set to the
    // lookup that failed. For example, if iv_arrow and linearLayoutCompat are present but rb_check
    // is not, the error names rb_check and tv_department_name is never searched.
    missingId: {
      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.rb_check;
      AppCompatRadioButton rbCheck = ViewBindings.findChildViewById(rootView, id);
      if (rbCheck == null) {
        break missingId;
      }

      id = R.id.tv_department_name;
      AppCompatTextView tvDepartmentName = ViewBindings.findChildViewById(rootView, id);
      if (tvDepartmentName == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all four lookups succeed, so a missing child is
      // reported before a wrong root type would be.
      return new SingleNodeViewItemBinding((ConstraintLayout) rootView, ivArrow, linearLayoutCompat,
          rbCheck, tvDepartmentName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
