/*
 * Binds the company_info_row layout to a separator RelativeLayout, a remove image, a description
 * text, an icon and a title text. It also binds the RelativeLayout root, which is exposed both
 * through getRoot and as structureInfoContainer. The inflate overloads produce the root and call
 * bind. bind checks five child ids in order and throws a NullPointerException naming the first
 * absent one; otherwise it returns a binding whose fields all refer to found views.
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

public final class CompanyInfoRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout listSeparator;

  @NonNull
  public final ImageView removeLogo;

  /**
   * The same object as rootView; bind assigns it from the root rather than by searching.
   */
  @NonNull
  public final RelativeLayout structureInfoContainer;

  @NonNull
  public final TextView structureInfoDescription;

  @NonNull
  public final ImageView structureInfoIcon;

  @NonNull
  public final TextView structureInfoTitle;

  private CompanyInfoRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout listSeparator, @NonNull ImageView removeLogo,
      @NonNull RelativeLayout structureInfoContainer,
      @NonNull TextView structureInfoDescription, @NonNull ImageView structureInfoIcon,
      @NonNull TextView structureInfoTitle) {
    this.rootView = rootView;
    this.listSeparator = listSeparator;
    this.removeLogo = removeLogo;
    this.structureInfoContainer = structureInfoContainer;
    this.structureInfoDescription = structureInfoDescription;
    this.structureInfoIcon = structureInfoIcon;
    this.structureInfoTitle = structureInfoTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyInfoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompanyInfoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.company_info_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyInfoRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Ids are checked in the order list_separator, remove_logo, structure_info_description,
    // structure_info_icon, structure_info_title, and the first null ends the block with id set to
    // that entry.
    missingId: {
      id = R.id.list_separator;
      RelativeLayout listSeparator = ViewBindings.findChildViewById(rootView, id);
      if (listSeparator == null) {
        break missingId;
      }

      id = R.id.remove_logo;
      ImageView removeLogo = ViewBindings.findChildViewById(rootView, id);
      if (removeLogo == null) {
        break missingId;
      }

      // No lookup here: the container is the root itself, so this step leaves id unchanged and
      // cannot fail for a missing view, though the cast requires a RelativeLayout root.
      RelativeLayout structureInfoContainer = (RelativeLayout) rootView;

      id = R.id.structure_info_description;
      TextView structureInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (structureInfoDescription == null) {
        break missingId;
      }

      id = R.id.structure_info_icon;
      ImageView structureInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (structureInfoIcon == null) {
        break missingId;
      }

      id = R.id.structure_info_title;
      TextView structureInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (structureInfoTitle == null) {
        break missingId;
      }

      // The root reaches the constructor twice, once as rootView and once as
      // structureInfoContainer.
      return new CompanyInfoRowBinding((RelativeLayout) rootView, listSeparator, removeLogo,
          structureInfoContainer, structureInfoDescription, structureInfoIcon, structureInfoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
