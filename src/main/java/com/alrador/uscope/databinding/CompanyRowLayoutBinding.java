/*
 * Binds the company_row_layout layout to a delete image, an edit image and a title text found by
 * id, plus companyHolder, which is the ConstraintLayout root itself. The inflate overloads inflate
 * the root and call bind, which returns a complete binding or throws, naming the first missing id.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class CompanyRowLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView companyDeleteBtn;

  @NonNull
  public final ImageView companyEditBtn;

  /**
   * Refers to the root view, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout companyHolder;

  @NonNull
  public final TextView companyTitle;

  private CompanyRowLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView companyDeleteBtn, @NonNull ImageView companyEditBtn,
      @NonNull ConstraintLayout companyHolder, @NonNull TextView companyTitle) {
    this.rootView = rootView;
    this.companyDeleteBtn = companyDeleteBtn;
    this.companyEditBtn = companyEditBtn;
    this.companyHolder = companyHolder;
    this.companyTitle = companyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompanyRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here; attaching is done below and
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.company_row_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyRowLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // A failed lookup leaves the block by break, with id naming that lookup; for example, if
    // company_edit_btn is missing, id is R.id.company_edit_btn when control reaches the throw.
    missingId: {
      id = R.id.company_delete_btn;
      ImageView companyDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (companyDeleteBtn == null) {
        break missingId;
      }

      id = R.id.company_edit_btn;
      ImageView companyEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (companyEditBtn == null) {
        break missingId;
      }

      // Taken from the root by cast rather than searched for, so it sits between the two lookups
      // without touching id.
      ConstraintLayout companyHolder = (ConstraintLayout) rootView;

      id = R.id.company_title;
      TextView companyTitle = ViewBindings.findChildViewById(rootView, id);
      if (companyTitle == null) {
        break missingId;
      }

      return new CompanyRowLayoutBinding((ConstraintLayout) rootView, companyDeleteBtn,
          companyEditBtn, companyHolder, companyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
