/*
 * Holds typed references to the LinearLayout-rooted trending_card_row layout: eleven TextView
 * descriptions, eleven ImageViews and four LinearLayout rows. inflate builds the layout and passes
 * the root to bind, which looks up all twenty-six children by id. If any is absent, bind throws
 * NullPointerException with the resource name of the first one missing. The fields are paired only
 * by their numeric suffix: img3 and description3 share a number, but nothing in this class ties
 * them together. No public field refers to the root, which is reachable only through getRoot.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class TrendingCardRowBinding implements ViewBinding {
  /**
   * The root itself. bind casts rootView to LinearLayout only when constructing, so a root of
   * another type throws ClassCastException only after all twenty-six lookups have succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The description fields are declared in text order of their names, so description10 and
   * description11 sit between description1 and description2. The img fields and the constructor
   * parameters follow the same order.
   */
  @NonNull
  public final TextView description1;

  @NonNull
  public final TextView description10;

  @NonNull
  public final TextView description11;

  @NonNull
  public final TextView description2;

  @NonNull
  public final TextView description3;

  @NonNull
  public final TextView description4;

  @NonNull
  public final TextView description5;

  @NonNull
  public final TextView description6;

  @NonNull
  public final TextView description7;

  @NonNull
  public final TextView description8;

  @NonNull
  public final TextView description9;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img10;

  @NonNull
  public final ImageView img11;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final ImageView img3;

  @NonNull
  public final ImageView img4;

  @NonNull
  public final ImageView img5;

  @NonNull
  public final ImageView img6;

  @NonNull
  public final ImageView img7;

  @NonNull
  public final ImageView img8;

  @NonNull
  public final ImageView img9;

  /**
   * The four row containers are ordered rowFour, rowOne, rowThree, rowTwo: alphabetically, not by
   * position. Like the other views, they are found by id rather than by child index.
   */
  @NonNull
  public final LinearLayout rowFour;

  @NonNull
  public final LinearLayout rowOne;

  @NonNull
  public final LinearLayout rowThree;

  @NonNull
  public final LinearLayout rowTwo;

  /**
   * Takes twenty-seven arguments in the exact order bind passes them. Many share a type, so
   * swapping two of the same type compiles but exchanges the views. Keep this parameter list and
   * the call in bind in step.
   */
  private TrendingCardRowBinding(@NonNull LinearLayout rootView, @NonNull TextView description1,
      @NonNull TextView description10, @NonNull TextView description11,
      @NonNull TextView description2, @NonNull TextView description3, @NonNull TextView description4,
      @NonNull TextView description5, @NonNull TextView description6, @NonNull TextView description7,
      @NonNull TextView description8, @NonNull TextView description9, @NonNull ImageView img1,
      @NonNull ImageView img10, @NonNull ImageView img11, @NonNull ImageView img2,
      @NonNull ImageView img3, @NonNull ImageView img4, @NonNull ImageView img5,
      @NonNull ImageView img6, @NonNull ImageView img7, @NonNull ImageView img8,
      @NonNull ImageView img9, @NonNull LinearLayout rowFour, @NonNull LinearLayout rowOne,
      @NonNull LinearLayout rowThree, @NonNull LinearLayout rowTwo) {
    this.rootView = rootView;
    this.description1 = description1;
    this.description10 = description10;
    this.description11 = description11;
    this.description2 = description2;
    this.description3 = description3;
    this.description4 = description4;
    this.description5 = description5;
    this.description6 = description6;
    this.description7 = description7;
    this.description8 = description8;
    this.description9 = description9;
    this.img1 = img1;
    this.img10 = img10;
    this.img11 = img11;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.img5 = img5;
    this.img6 = img6;
    this.img7 = img7;
    this.img8 = img8;
    this.img9 = img9;
    this.rowFour = rowFour;
    this.rowOne = rowOne;
    this.rowThree = rowThree;
    this.rowTwo = rowTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendingCardRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout params on the root element of trending_card_row are
    // not applied until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendingCardRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so inflate returns the new root rather than
    // the parent and bind receives the right view. parent must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.trending_card_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendingCardRowBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break leaves it set to the failing id. Lookups
    // follow name order, not numeric order: if both description2 and description10 are absent,
    // description10 is checked first and is the one reported.
    missingId: {
      id = R.id.description1;
      TextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.description10;
      TextView description10 = ViewBindings.findChildViewById(rootView, id);
      if (description10 == null) {
        break missingId;
      }

      id = R.id.description11;
      TextView description11 = ViewBindings.findChildViewById(rootView, id);
      if (description11 == null) {
        break missingId;
      }

      id = R.id.description2;
      TextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.description3;
      TextView description3 = ViewBindings.findChildViewById(rootView, id);
      if (description3 == null) {
        break missingId;
      }

      id = R.id.description4;
      TextView description4 = ViewBindings.findChildViewById(rootView, id);
      if (description4 == null) {
        break missingId;
      }

      id = R.id.description5;
      TextView description5 = ViewBindings.findChildViewById(rootView, id);
      if (description5 == null) {
        break missingId;
      }

      id = R.id.description6;
      TextView description6 = ViewBindings.findChildViewById(rootView, id);
      if (description6 == null) {
        break missingId;
      }

      id = R.id.description7;
      TextView description7 = ViewBindings.findChildViewById(rootView, id);
      if (description7 == null) {
        break missingId;
      }

      id = R.id.description8;
      TextView description8 = ViewBindings.findChildViewById(rootView, id);
      if (description8 == null) {
        break missingId;
      }

      id = R.id.description9;
      TextView description9 = ViewBindings.findChildViewById(rootView, id);
      if (description9 == null) {
        break missingId;
      }

      // The image views follow the same order: img1, img10, img11, img2 and so on. None of them is
      // checked until all eleven descriptions have been found.
      id = R.id.img1;
      ImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img10;
      ImageView img10 = ViewBindings.findChildViewById(rootView, id);
      if (img10 == null) {
        break missingId;
      }

      id = R.id.img11;
      ImageView img11 = ViewBindings.findChildViewById(rootView, id);
      if (img11 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img3;
      ImageView img3 = ViewBindings.findChildViewById(rootView, id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.img4;
      ImageView img4 = ViewBindings.findChildViewById(rootView, id);
      if (img4 == null) {
        break missingId;
      }

      id = R.id.img5;
      ImageView img5 = ViewBindings.findChildViewById(rootView, id);
      if (img5 == null) {
        break missingId;
      }

      id = R.id.img6;
      ImageView img6 = ViewBindings.findChildViewById(rootView, id);
      if (img6 == null) {
        break missingId;
      }

      id = R.id.img7;
      ImageView img7 = ViewBindings.findChildViewById(rootView, id);
      if (img7 == null) {
        break missingId;
      }

      id = R.id.img8;
      ImageView img8 = ViewBindings.findChildViewById(rootView, id);
      if (img8 == null) {
        break missingId;
      }

      id = R.id.img9;
      ImageView img9 = ViewBindings.findChildViewById(rootView, id);
      if (img9 == null) {
        break missingId;
      }

      // The rows are checked last, so a missing row is reported only when every description and
      // image exists.
      id = R.id.row_four;
      LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
      if (rowFour == null) {
        break missingId;
      }

      id = R.id.row_one;
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = R.id.row_three;
      LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = R.id.row_two;
      LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      // All twenty-six lookups succeeded; the root is cast to LinearLayout only now.
      return new TrendingCardRowBinding((LinearLayout) rootView, description1, description10,
          description11, description2, description3, description4, description5, description6,
          description7, description8, description9, img1, img10, img11, img2, img3, img4, img5, img6,
          img7, img8, img9, rowFour, rowOne, rowThree, rowTwo);
    }
    // getResourceName turns the saved numeric id back into its package:id/name form, so the
    // failure message names the layout entry instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
