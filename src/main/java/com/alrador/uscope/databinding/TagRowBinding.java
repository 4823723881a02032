/*
 * Wraps the tag_row layout, whose root is a RelativeLayout, and exposes twelve views as typed
 * final fields: image views, texts, a checkbox and several RelativeLayouts. Eleven of them are
 * found by ID in bind. tagRowContainer is the root itself. inflate creates the tree, optionally
 * attaches it to a parent, and passes it to bind. bind checks the children one by one in a fixed
 * order and builds the binding only when each lookup returns a view; otherwise it throws a
 * NullPointerException naming the first ID it could not find.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class TagRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addInterior;

  @NonNull
  public final ImageView collapse;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout separatorLine;

  @NonNull
  public final TextView structureTagListCount;

  /**
   * Typed as AppCompatCheckBox, so the layout must declare a view assignable to that class at
   * tag_check or bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox tagCheck;

  @NonNull
  public final RelativeLayout tagContainer;

  @NonNull
  public final ImageView tagOption;

  /**
   * Not looked up: bind assigns the root view here, so it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout tagRowContainer;

  @NonNull
  public final RelativeLayout tagRowSeparator;

  @NonNull
  public final RelativeLayout tagRowSeparatorTop;

  @NonNull
  public final TextView tagText;

  private TagRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addInterior,
      @NonNull ImageView collapse, @NonNull ImageView image, @NonNull RelativeLayout separatorLine,
      @NonNull TextView structureTagListCount, @NonNull AppCompatCheckBox tagCheck,
      @NonNull RelativeLayout tagContainer, @NonNull ImageView tagOption,
      @NonNull RelativeLayout tagRowContainer, @NonNull RelativeLayout tagRowSeparator,
      @NonNull RelativeLayout tagRowSeparatorTop, @NonNull TextView tagText) {
    this.rootView = rootView;
    this.addInterior = addInterior;
    this.collapse = collapse;
    this.image = image;
    this.separatorLine = separatorLine;
    this.structureTagListCount = structureTagListCount;
    this.tagCheck = tagCheck;
    this.tagContainer = tagContainer;
    this.tagOption = tagOption;
    this.tagRowContainer = tagRowContainer;
    this.tagRowSeparator = tagRowSeparator;
    this.tagRowSeparatorTop = tagRowSeparatorTop;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the parent only provides layout parameters; attaching, if
    // requested, follows.
    View root = inflater.inflate(R.layout.tag_row, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before every lookup, and the first null result breaks out with that ID still
    // stored. For example, if the first eight lookups succeed and tag_row_separator is missing,
    // the message names tag_row_separator and tag_row_separator_top and tag_text are never
    // searched.
    missingId: {
      id = R.id.add_interior;
      ImageView addInterior = ViewBindings.findChildViewById(rootView, id);
      if (addInterior == null) {
        break missingId;
      }

      id = R.id.collapse;
      ImageView collapse = ViewBindings.findChildViewById(rootView, id);
      if (collapse == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.separator_line;
      RelativeLayout separatorLine = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine == null) {
        break missingId;
      }

      id = R.id.structure_tag_list_count;
      TextView structureTagListCount = ViewBindings.findChildViewById(rootView, id);
      if (structureTagListCount == null) {
        break missingId;
      }

      id = R.id.tag_check;
      // The generic lookup result is cast to AppCompatCheckBox on assignment, so a plain CheckBox
      // or another class at this ID throws a cast error instead of the missing-view message.
      AppCompatCheckBox tagCheck = ViewBindings.findChildViewById(rootView, id);
      if (tagCheck == null) {
        break missingId;
      }

      id = R.id.tag_container;
      RelativeLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.tag_option;
      ImageView tagOption = ViewBindings.findChildViewById(rootView, id);
      if (tagOption == null) {
        break missingId;
      }

      // This step only casts the root and leaves id unchanged, so the exception below can never
      // name it; it fails with ClassCastException if the root is not a RelativeLayout.
      RelativeLayout tagRowContainer = (RelativeLayout) rootView;

      id = R.id.tag_row_separator;
      RelativeLayout tagRowSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tagRowSeparator == null) {
        break missingId;
      }

      id = R.id.tag_row_separator_top;
      RelativeLayout tagRowSeparatorTop = ViewBindings.findChildViewById(rootView, id);
      if (tagRowSeparatorTop == null) {
        break missingId;
      }

      id = R.id.tag_text;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      // rootView is passed both as the root and as tagRowContainer, so those two fields refer to
      // one view.
      return new TagRowBinding((RelativeLayout) rootView, addInterior, collapse, image,
          separatorLine, structureTagListCount, tagCheck, tagContainer, tagOption, tagRowContainer,
          tagRowSeparator, tagRowSeparatorTop, tagText);
    }
    // getResourceName turns the numeric ID left in id into its readable name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
