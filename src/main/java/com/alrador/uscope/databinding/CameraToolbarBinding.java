/*
 * Binds the camera_toolbar layout: a RelativeLayout root holding a dropdown LinearLayout, an
 * instructions RelativeLayout, a title TextView and seven image views, one of them an
 * AppCompatImageView. Callers inflate through either overload or pass an existing root to bind.
 * bind resolves all ten children by id and only then builds the holder, so each field is non-null
 * on any instance. When a child is missing, bind throws with that view's resource name instead of
 * returning.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class CameraToolbarBinding implements ViewBinding {
  /**
   * The view bind received, cast to RelativeLayout and exposed through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dropdownView;

  @NonNull
  public final AppCompatImageView instructionIcon;

  @NonNull
  public final RelativeLayout instructionsButton;

  @NonNull
  public final ImageView resolutionBtn;

  @NonNull
  public final ImageView resolutionBtn2;

  @NonNull
  public final ImageView toolbarLeftIcon;

  @NonNull
  public final ImageView toolbarLeftIcon2;

  @NonNull
  public final ImageView toolbarLeftIconSettings;

  @NonNull
  public final ImageView toolbarRightIcon2;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, and only bind calls it, after each lookup has returned a view.
   */
  private CameraToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dropdownView, @NonNull AppCompatImageView instructionIcon,
      @NonNull RelativeLayout instructionsButton, @NonNull ImageView resolutionBtn,
      @NonNull ImageView resolutionBtn2, @NonNull ImageView toolbarLeftIcon,
      @NonNull ImageView toolbarLeftIcon2, @NonNull ImageView toolbarLeftIconSettings,
      @NonNull ImageView toolbarRightIcon2, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.dropdownView = dropdownView;
    this.instructionIcon = instructionIcon;
    this.instructionsButton = instructionsButton;
    this.resolutionBtn = resolutionBtn;
    this.resolutionBtn2 = resolutionBtn2;
    this.toolbarLeftIcon = toolbarLeftIcon;
    this.toolbarLeftIcon2 = toolbarLeftIcon2;
    this.toolbarLeftIconSettings = toolbarLeftIconSettings;
    this.toolbarRightIcon2 = toolbarRightIcon2;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so LayoutInflater returns the layout root. Parent only decides the
    // root's layout params.
    View root = inflater.inflate(R.layout.camera_toolbar, parent, false);
    // Attaching by hand requires a non-null parent whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraToolbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow alphabetical order of the id names. In that order toolbar_left_icon2 comes
    // before toolbar_left_icon_settings because the digit sorts before the underscore. If both are
    // missing, the block breaks at toolbar_left_icon2 with id set to it, and
    // toolbar_left_icon_settings is never looked up.
    missingId: {
      id = R.id.dropdown_view;
      LinearLayout dropdownView = ViewBindings.findChildViewById(rootView, id);
      if (dropdownView == null) {
        break missingId;
      }

      id = R.id.instructionIcon;
      // The found view is cast to AppCompatImageView at this assignment. A view of another class
      // carrying this id therefore throws ClassCastException here rather than yielding null.
      AppCompatImageView instructionIcon = ViewBindings.findChildViewById(rootView, id);
      if (instructionIcon == null) {
        break missingId;
      }

      id = R.id.instructionsButton;
      RelativeLayout instructionsButton = ViewBindings.findChildViewById(rootView, id);
      if (instructionsButton == null) {
        break missingId;
      }

      id = R.id.resolution_btn;
      ImageView resolutionBtn = ViewBindings.findChildViewById(rootView, id);
      if (resolutionBtn == null) {
        break missingId;
      }

      id = R.id.resolution_btn2;
      ImageView resolutionBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (resolutionBtn2 == null) {
        break missingId;
      }

      id = R.id.toolbar_left_icon;
      ImageView toolbarLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_left_icon2;
      ImageView toolbarLeftIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftIcon2 == null) {
        break missingId;
      }

      id = R.id.toolbar_left_icon_settings;
      ImageView toolbarLeftIconSettings = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftIconSettings == null) {
        break missingId;
      }

      id = R.id.toolbar_right_icon2;
      ImageView toolbarRightIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightIcon2 == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed, and a non-RelativeLayout root makes this cast
      // throw.
      return new CameraToolbarBinding((RelativeLayout) rootView, dropdownView, instructionIcon,
          instructionsButton, resolutionBtn, resolutionBtn2, toolbarLeftIcon, toolbarLeftIcon2,
          toolbarLeftIconSettings, toolbarRightIcon2, toolbarTitle);
    }
    // Converts the id left by the failed step into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
