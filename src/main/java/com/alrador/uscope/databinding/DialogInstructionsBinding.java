/*
 * Binds the nineteen child views of the dialog_instructions layout to typed final fields, so
 * callers can reach them without doing their own lookups. Either inflate overload creates the view
 * tree and hands it to bind. bind looks up each id in a fixed order and builds the object through
 * the private constructor only when every lookup succeeds. A caller that already holds the
 * inflated tree can call bind directly. The root must be a ConstraintLayout, or the cast in bind
 * fails with ClassCastException.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class DialogInstructionsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires; it
   * holds the same view reference that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind requires each of the four close images, so removing any one of them from the layout makes
   * bind throw.
   */
  @NonNull
  public final AppCompatImageView closeButton01;

  @NonNull
  public final AppCompatImageView closeButton02;

  @NonNull
  public final AppCompatImageView closeButton03;

  @NonNull
  public final AppCompatImageView closeButton04;

  @NonNull
  public final AppCompatCheckBox doNotShowCheckbox;

  @NonNull
  public final AppCompatImageView imageView1;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final AppCompatImageView imageView4;

  @NonNull
  public final LinearLayoutCompat infoContainer;

  @NonNull
  public final AppCompatImageView infoIcon;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final AppCompatEditText instructionsText;

  @NonNull
  public final AppCompatTextView instructionsTitle;

  /**
   * A Barrier is a ConstraintLayout helper that positions other views rather than drawing content,
   * yet bind looks it up and requires it like the visible widgets.
   */
  @NonNull
  public final Barrier numberBarrier;

  @NonNull
  public final AppCompatEditText numberPicturesEditText;

  @NonNull
  public final AppCompatTextView numberPicturesText;

  @NonNull
  public final AppCompatButton okButton;

  @NonNull
  public final AppCompatTextView photoTakenText;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling it.
   */
  private DialogInstructionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton01, @NonNull AppCompatImageView closeButton02,
      @NonNull AppCompatImageView closeButton03, @NonNull AppCompatImageView closeButton04,
      @NonNull AppCompatCheckBox doNotShowCheckbox, @NonNull AppCompatImageView imageView1,
      @NonNull AppCompatImageView imageView2, @NonNull AppCompatImageView imageView3,
      @NonNull AppCompatImageView imageView4, @NonNull LinearLayoutCompat infoContainer,
      @NonNull AppCompatImageView infoIcon, @NonNull AppCompatTextView infoText,
      @NonNull AppCompatEditText instructionsText, @NonNull AppCompatTextView instructionsTitle,
      @NonNull Barrier numberBarrier, @NonNull AppCompatEditText numberPicturesEditText,
      @NonNull AppCompatTextView numberPicturesText, @NonNull AppCompatButton okButton,
      @NonNull AppCompatTextView photoTakenText) {
    this.rootView = rootView;
    this.closeButton01 = closeButton01;
    this.closeButton02 = closeButton02;
    this.closeButton03 = closeButton03;
    this.closeButton04 = closeButton04;
    this.doNotShowCheckbox = doNotShowCheckbox;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.infoContainer = infoContainer;
    this.infoIcon = infoIcon;
    this.infoText = infoText;
    this.instructionsText = instructionsText;
    this.instructionsTitle = instructionsTitle;
    this.numberBarrier = numberBarrier;
    this.numberPicturesEditText = numberPicturesEditText;
    this.numberPicturesText = numberPicturesText;
    this.okButton = okButton;
    this.photoTakenText = photoTakenText;
  }

  /**
   * Declared with the ConstraintLayout return type rather than View, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the layout
    // attributes on the root element are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true. A non-null parent still
    // supplies layout params, and the call returns the inflated root rather than the parent, which
    // is the view bind needs.
    View root = inflater.inflate(R.layout.dialog_instructions, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException, so callers
    // must pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInstructionsBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and set before each lookup, so after a break it
    // still names the view that was not found.
    int id;
    // Lookups run in a fixed order and stop at the first failure, so only one missing view is ever
    // reported. For example, if both okButton and photo_taken_text are absent, the block breaks at
    // okButton and the message names okButton.
    missingId: {
      id = R.id.close_button01;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // id. A view that has the id but a different widget class fails at this assignment with
      // ClassCastException instead.
      AppCompatImageView closeButton01 = ViewBindings.findChildViewById(rootView, id);
      if (closeButton01 == null) {
        break missingId;
      }

      id = R.id.close_button02;
      AppCompatImageView closeButton02 = ViewBindings.findChildViewById(rootView, id);
      if (closeButton02 == null) {
        break missingId;
      }

      id = R.id.close_button03;
      AppCompatImageView closeButton03 = ViewBindings.findChildViewById(rootView, id);
      if (closeButton03 == null) {
        break missingId;
      }

      id = R.id.close_button04;
      AppCompatImageView closeButton04 = ViewBindings.findChildViewById(rootView, id);
      if (closeButton04 == null) {
        break missingId;
      }

      id = R.id.doNotShowCheckbox;
      AppCompatCheckBox doNotShowCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (doNotShowCheckbox == null) {
        break missingId;
      }

      id = R.id.imageView1;
      AppCompatImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      AppCompatImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.infoContainer;
      LinearLayoutCompat infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      AppCompatImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.infoText;
      AppCompatTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.instructionsText;
      AppCompatEditText instructionsText = ViewBindings.findChildViewById(rootView, id);
      if (instructionsText == null) {
        break missingId;
      }

      id = R.id.instructionsTitle;
      AppCompatTextView instructionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (instructionsTitle == null) {
        break missingId;
      }

      id = R.id.numberBarrier;
      Barrier numberBarrier = ViewBindings.findChildViewById(rootView, id);
      if (numberBarrier == null) {
        break missingId;
      }

      id = R.id.numberPicturesEditText;
      AppCompatEditText numberPicturesEditText = ViewBindings.findChildViewById(rootView, id);
      if (numberPicturesEditText == null) {
        break missingId;
      }

      id = R.id.numberPicturesText;
      AppCompatTextView numberPicturesText = ViewBindings.findChildViewById(rootView, id);
      if (numberPicturesText == null) {
        break missingId;
      }

      id = R.id.okButton;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.photo_taken_text;
      AppCompatTextView photoTakenText = ViewBindings.findChildViewById(rootView, id);
      if (photoTakenText == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null, which is what lets every field
      // be marked @NonNull.
      return new DialogInstructionsBinding((ConstraintLayout) rootView, closeButton01, closeButton02,
          closeButton03, closeButton04, doNotShowCheckbox, imageView1, imageView2, imageView3,
          imageView4, infoContainer, infoIcon, infoText, instructionsText, instructionsTitle,
          numberBarrier, numberPicturesEditText, numberPicturesText, okButton, photoTakenText);
    }
    // getResourceName returns the "package:type/entry" form, e.g.
    // "com.alrador.uscope:id/okButton", so the message names the id to look for in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. bind never returns null; it either returns a complete binding
    // or throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
