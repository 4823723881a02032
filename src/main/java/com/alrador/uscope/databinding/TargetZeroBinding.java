/*
 * Binds the target_zero layout, whose RelativeLayout root is exposed both through getRoot and as
 * menuRowItem, plus one TextView with id title. inflate builds the layout and passes its root to
 * bind. bind casts the root first and then requires the title view, throwing NullPointerException
 * with that view's resource name when it is absent.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class TargetZeroBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout menuRowItem;

  @NonNull
  public final TextView title;

  private TargetZeroBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout menuRowItem, @NonNull TextView title) {
    this.rootView = rootView;
    this.menuRowItem = menuRowItem;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TargetZeroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TargetZeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView afterwards, so bind always receives the inflated root. parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.target_zero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TargetZeroBinding bind(@NonNull View rootView) {
    // The root is cast first, so a root that is not a RelativeLayout fails with ClassCastException
    // before title is looked up.
    RelativeLayout menuRowItem = (RelativeLayout) rootView;

    int id = R.id.title;
    TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TargetZeroBinding((RelativeLayout) rootView, menuRowItem, title);
  }
}
