/*
 * Holds typed references to the views of the tag_row_struct layout so callers avoid repeated id
 * lookups. Both inflate overloads build the layout and pass its root to bind, which resolves each
 * child by id in a fixed order and fails on the first one that is absent. bind can also be called
 * directly on a view that was inflated elsewhere. Once built, the object only stores the views it
 * was given, and getRoot returns the same RelativeLayout that was bound.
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

public final class TagRowStructBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, and the same object as tagRowContainer, since bind uses the root
   * view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView collapse;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout separatorLine;

  @NonNull
  public final TextView structureTagListCount;

  @NonNull
  public final AppCompatCheckBox tagCheck;

  @NonNull
  public final RelativeLayout tagContainer;

  @NonNull
  public final ImageView tagOption;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field always equals
   * getRoot().
   */
  @NonNull
  public final RelativeLayout tagRowContainer;

  @NonNull
  public final RelativeLayout tagRowSeparator;

  @NonNull
  public final RelativeLayout tagRowSeparatorTop;

  @NonNull
  public final TextView tagText;

  /**
   * Private, so instances come only from bind, which has already checked every view argument for
   * null.
   */
  private TagRowStructBinding(@NonNull RelativeLayout rootView, @NonNull ImageView collapse,
      @NonNull ImageView image, @NonNull RelativeLayout separatorLine,
      @NonNull TextView structureTagListCount, @NonNull AppCompatCheckBox tagCheck,
      @NonNull RelativeLayout tagContainer, @NonNull ImageView tagOption,
      @NonNull RelativeLayout tagRowContainer, @NonNull RelativeLayout tagRowSeparator,
      @NonNull RelativeLayout tagRowSeparatorTop, @NonNull TextView tagText) {
    this.rootView = rootView;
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
  public static TagRowStructBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout params declared on the root element of tag_row_struct are not
    // applied, because there is no container to generate them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagRowStructBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the new root rather than the
    // parent and bind receives the right view. A non-null parent still supplies matching layout
    // params. When attachToParent is true, parent must be non-null, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.tag_row_struct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagRowStructBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so after a break the variable still names the view
    // that was not found. The order of the steps decides which id is reported when several views
    // are absent.
    missingId: {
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

      // This is a cast, not a lookup. A root that is not a RelativeLayout throws
      // ClassCastException here, before the two separators and tag_text are checked.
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

      // Reached only when all ten lookups returned a view.
      return new TagRowStructBinding((RelativeLayout) rootView, collapse, image, separatorLine,
          structureTagListCount, tagCheck, tagContainer, tagOption, tagRowContainer,
          tagRowSeparator, tagRowSeparatorTop, tagText);
    }
    // Reached only through a break. The message carries the full resource name, e.g. "Missing
    // required view with ID: com.alrador.uscope:id/tag_text" when tag_text is the first view
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The whole bind fails with an unchecked exception instead of returning a binding with some
    // views left empty.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
