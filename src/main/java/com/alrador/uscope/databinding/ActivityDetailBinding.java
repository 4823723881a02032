/*
 * Binds the activity_detail layout, a RelativeLayout root holding the assignment title, two
 * DragListView instances, a bottom sheet, a progress spinner, a tags area and an included toolbar.
 * Both inflate methods end in bind, which finds each child by id in a fixed order and throws at
 * the first absent one. The included toolbar is not stored as a plain view: bind wraps it in its
 * own DefaultToolbarBinding, so the toolbar's inner views are reached through tagsToolbar. The
 * private constructor runs only after every lookup succeeds.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;
import com.woxthebox.draglistview.DragListView;

public final class ActivityDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assignmentTitle;

  @NonNull
  public final ConstraintLayout backdrop;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final RelativeLayout customButtonSeparator;

  @NonNull
  public final DragListView dragableList;

  @NonNull
  public final DragListView dragableRow;

  @NonNull
  public final RelativeLayout homeMask;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout infoBox;

  @NonNull
  public final ProgressBar moveSpinner;

  @NonNull
  public final RelativeLayout rowBox;

  @NonNull
  public final LinearLayout sheetBtnContainer;

  @NonNull
  public final RelativeLayout tagsMainContainer;

  @NonNull
  public final ImageView tagsShutter;

  @NonNull
  public final DefaultToolbarBinding tagsToolbar;

  @NonNull
  public final TextView text;

  /**
   * Only bind calls this, after every lookup and the nested toolbar bind have returned non-null.
   */
  private ActivityDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assignmentTitle, @NonNull ConstraintLayout backdrop,
      @NonNull LinearLayout bottomSheet, @NonNull AppCompatCheckBox checkbox,
      @NonNull RelativeLayout customButtonSeparator, @NonNull DragListView dragableList,
      @NonNull DragListView dragableRow, @NonNull RelativeLayout homeMask, @NonNull ImageView image,
      @NonNull LinearLayout infoBox, @NonNull ProgressBar moveSpinner,
      @NonNull RelativeLayout rowBox, @NonNull LinearLayout sheetBtnContainer,
      @NonNull RelativeLayout tagsMainContainer, @NonNull ImageView tagsShutter,
      @NonNull DefaultToolbarBinding tagsToolbar, @NonNull TextView text) {
    this.rootView = rootView;
    this.assignmentTitle = assignmentTitle;
    this.backdrop = backdrop;
    this.bottomSheet = bottomSheet;
    this.checkbox = checkbox;
    this.customButtonSeparator = customButtonSeparator;
    this.dragableList = dragableList;
    this.dragableRow = dragableRow;
    this.homeMask = homeMask;
    this.image = image;
    this.infoBox = infoBox;
    this.moveSpinner = moveSpinner;
    this.rowBox = rowBox;
    this.sheetBtnContainer = sheetBtnContainer;
    this.tagsMainContainer = tagsMainContainer;
    this.tagsShutter = tagsShutter;
    this.tagsToolbar = tagsToolbar;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent supplies layout params, and the caller places getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is this layout's root; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Any break leaves id holding the failing lookup, which the code after the block reports.
    missingId: {
      // Order decides the reported id when several are missing; for example, with both checkbox
      // and text absent, checkbox is named.
      id = R.id.assignment_title;
      TextView assignmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (assignmentTitle == null) {
        break missingId;
      }

      id = R.id.backdrop;
      ConstraintLayout backdrop = ViewBindings.findChildViewById(rootView, id);
      if (backdrop == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.custom_button_separator;
      RelativeLayout customButtonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (customButtonSeparator == null) {
        break missingId;
      }

      id = R.id.dragable_list;
      DragListView dragableList = ViewBindings.findChildViewById(rootView, id);
      if (dragableList == null) {
        break missingId;
      }

      id = R.id.dragable_row;
      DragListView dragableRow = ViewBindings.findChildViewById(rootView, id);
      if (dragableRow == null) {
        break missingId;
      }

      id = R.id.home_mask;
      RelativeLayout homeMask = ViewBindings.findChildViewById(rootView, id);
      if (homeMask == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.info_box;
      LinearLayout infoBox = ViewBindings.findChildViewById(rootView, id);
      if (infoBox == null) {
        break missingId;
      }

      id = R.id.move_spinner;
      ProgressBar moveSpinner = ViewBindings.findChildViewById(rootView, id);
      if (moveSpinner == null) {
        break missingId;
      }

      id = R.id.row_box;
      RelativeLayout rowBox = ViewBindings.findChildViewById(rootView, id);
      if (rowBox == null) {
        break missingId;
      }

      id = R.id.sheet_btn_container;
      LinearLayout sheetBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (sheetBtnContainer == null) {
        break missingId;
      }

      // This cast runs between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException before tags_shutter and the later ids are checked.
      RelativeLayout tagsMainContainer = (RelativeLayout) rootView;

      id = R.id.tags_shutter;
      ImageView tagsShutter = ViewBindings.findChildViewById(rootView, id);
      if (tagsShutter == null) {
        break missingId;
      }

      id = R.id.tags_toolbar;
      // Held as a plain View because it is the root of the included layout, handed whole to the
      // nested binding below.
      View tagsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tagsToolbar == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates out of this bind, so the lookup of text
      // is never reached in that case.
      DefaultToolbarBinding binding_tagsToolbar = DefaultToolbarBinding.bind(tagsToolbar);

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The nested toolbar binding is passed, not the raw tagsToolbar view, so the tagsToolbar
      // field is the DefaultToolbarBinding.
      return new ActivityDetailBinding((RelativeLayout) rootView, assignmentTitle, backdrop,
          bottomSheet, checkbox, customButtonSeparator, dragableList, dragableRow, homeMask, image,
          infoBox, moveSpinner, rowBox, sheetBtnContainer, tagsMainContainer, tagsShutter,
          binding_tagsToolbar, text);
    }
    // getResourceName turns the failing numeric id into its full package:type/entry resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
