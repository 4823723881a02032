/*
 * Binds the default_toolbar layout. inflate builds the tree, and bind casts the root to
 * RelativeLayout before finding seven child views in a fixed order. The first lookup that returns
 * null ends the search, and bind reports it through a NullPointerException carrying the resource
 * name. Otherwise the constructor captures all references at once, and defaultToolbarContainer and
 * rootView are the same object.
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

public final class DefaultToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Points at the root layout itself, not at a child, because bind passes the cast root here as
   * well as to rootView.
   */
  @NonNull
  public final RelativeLayout defaultToolbarContainer;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView toolbarLeftIcon;

  @NonNull
  public final ImageView toolbarLeftIconTwo;

  @NonNull
  public final ImageView toolbarRightIcon;

  @NonNull
  public final ImageView toolbarRightIconThree;

  @NonNull
  public final ImageView toolbarRightIconTwo;

  @NonNull
  public final TextView toolbarTitle;

  private DefaultToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout defaultToolbarContainer, @NonNull ImageView searchIcon,
      @NonNull ImageView toolbarLeftIcon, @NonNull ImageView toolbarLeftIconTwo,
      @NonNull ImageView toolbarRightIcon, @NonNull ImageView toolbarRightIconThree,
      @NonNull ImageView toolbarRightIconTwo, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.defaultToolbarContainer = defaultToolbarContainer;
    this.searchIcon = searchIcon;
    this.toolbarLeftIcon = toolbarLeftIcon;
    this.toolbarLeftIconTwo = toolbarLeftIconTwo;
    this.toolbarRightIcon = toolbarRightIcon;
    this.toolbarRightIconThree = toolbarRightIconThree;
    this.toolbarRightIconTwo = toolbarRightIconTwo;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout attributes on the toolbar's root are not resolved against any
    // container; the three-argument overload is the one that supplies a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated toolbar as the return value; attaching is done separately
    // below, so bind still gets the toolbar root rather than the parent.
    View root = inflater.inflate(R.layout.default_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultToolbarBinding bind(@NonNull View rootView) {
    // A root that is not a RelativeLayout fails on this cast with ClassCastException before any ID
    // is checked.
    RelativeLayout defaultToolbarContainer = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_left_icon;
      ImageView toolbarLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_left_icon_two;
      ImageView toolbarLeftIconTwo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftIconTwo == null) {
        break missingId;
      }

      id = R.id.toolbar_right_icon;
      ImageView toolbarRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightIcon == null) {
        break missingId;
      }

      // toolbar_right_icon_three is checked before toolbar_right_icon_two, so if both are missing
      // the error names the "three" ID.
      id = R.id.toolbar_right_icon_three;
      ImageView toolbarRightIconThree = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightIconThree == null) {
        break missingId;
      }

      id = R.id.toolbar_right_icon_two;
      ImageView toolbarRightIconTwo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightIconTwo == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new DefaultToolbarBinding((RelativeLayout) rootView, defaultToolbarContainer,
          searchIcon, toolbarLeftIcon, toolbarLeftIconTwo, toolbarRightIcon, toolbarRightIconThree,
          toolbarRightIconTwo, toolbarTitle);
    }
    // id holds the last ID tried, and that is the missing one, because each break happens right
    // after its own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
