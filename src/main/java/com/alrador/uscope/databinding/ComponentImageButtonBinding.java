/*
 * Binds the views of the component_image_button layout to typed fields, so callers can reach them
 * without repeating lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind casts the root to ConstraintLayout, then finds each required child by ID in a fixed
 * order. If a child is absent, bind throws a NullPointerException naming the first ID it could not
 * find. The instance holds only final references, so it reflects the tree as it stood at bind
 * time, and getRoot returns the same root that bind received.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ComponentImageButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonContainer;

  @NonNull
  public final AppCompatImageView buttonImageAlignedLeft;

  @NonNull
  public final AppCompatImageView buttonImageCentered;

  @NonNull
  public final AppCompatTextView buttonTextAlignedLeft;

  @NonNull
  public final AppCompatTextView buttonTextCentered;

  @NonNull
  public final AppCompatTextView compassHoldButtonText;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ConstraintLayout contentAlignedLeft;

  @NonNull
  public final ConstraintLayout contentCentered;

  @NonNull
  public final FrameLayout proFeature;

  @NonNull
  public final AppCompatImageView separatorLine;

  private ComponentImageButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonContainer, @NonNull AppCompatImageView buttonImageAlignedLeft,
      @NonNull AppCompatImageView buttonImageCentered, @NonNull AppCompatTextView buttonTextAlignedLeft,
      @NonNull AppCompatTextView buttonTextCentered,
      @NonNull AppCompatTextView compassHoldButtonText, @NonNull ConstraintLayout content,
      @NonNull ConstraintLayout contentAlignedLeft, @NonNull ConstraintLayout contentCentered,
      @NonNull FrameLayout proFeature, @NonNull AppCompatImageView separatorLine) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.buttonImageAlignedLeft = buttonImageAlignedLeft;
    this.buttonImageCentered = buttonImageCentered;
    this.buttonTextAlignedLeft = buttonTextAlignedLeft;
    this.buttonTextCentered = buttonTextCentered;
    this.compassHoldButtonText = compassHoldButtonText;
    this.content = content;
    this.contentAlignedLeft = contentAlignedLeft;
    this.contentCentered = contentCentered;
    this.proFeature = proFeature;
    this.separatorLine = separatorLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentImageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentImageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the new root rather than the parent,
    // which bind needs; the parent is still passed so the root's layout attributes resolve against
    // it.
    View root = inflater.inflate(R.layout.component_image_button, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException, so callers
    // must supply a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentImageButtonBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException rather than the missing-ID error.
    ConstraintLayout buttonContainer = (ConstraintLayout) rootView;

    // id is assigned before each lookup so that, when a lookup breaks out of the block, it still
    // holds the ID of the view that was absent.
    int id;
    // Each null result breaks out of this labeled block, and only the return at its end leaves the
    // method normally, so no binding is built with a missing view.
    missingId: {
      id = R.id.buttonImageAlignedLeft;
      // findChildViewById searches the root's descendants, not the root itself, which is why the
      // container reference comes from the cast above instead of a lookup.
      AppCompatImageView buttonImageAlignedLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonImageAlignedLeft == null) {
        break missingId;
      }

      id = R.id.buttonImageCentered;
      AppCompatImageView buttonImageCentered = ViewBindings.findChildViewById(rootView, id);
      if (buttonImageCentered == null) {
        break missingId;
      }

      id = R.id.buttonTextAlignedLeft;
      AppCompatTextView buttonTextAlignedLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextAlignedLeft == null) {
        break missingId;
      }

      id = R.id.buttonTextCentered;
      AppCompatTextView buttonTextCentered = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextCentered == null) {
        break missingId;
      }

      id = R.id.compassHoldButtonText;
      AppCompatTextView compassHoldButtonText = ViewBindings.findChildViewById(rootView, id);
      if (compassHoldButtonText == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentAlignedLeft;
      ConstraintLayout contentAlignedLeft = ViewBindings.findChildViewById(rootView, id);
      if (contentAlignedLeft == null) {
        break missingId;
      }

      id = R.id.contentCentered;
      ConstraintLayout contentCentered = ViewBindings.findChildViewById(rootView, id);
      if (contentCentered == null) {
        break missingId;
      }

      id = R.id.proFeature;
      FrameLayout proFeature = ViewBindings.findChildViewById(rootView, id);
      if (proFeature == null) {
        break missingId;
      }

      id = R.id.separator_line;
      AppCompatImageView separatorLine = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine == null) {
        break missingId;
      }

      return new ComponentImageButtonBinding((ConstraintLayout) rootView, buttonContainer,
          buttonImageAlignedLeft, buttonImageCentered, buttonTextAlignedLeft, buttonTextCentered,
          compassHoldButtonText, content, contentAlignedLeft, contentCentered, proFeature,
          separatorLine);
    }
    // Example: if R.id.buttonImageCentered is absent but every other view exists, id still holds
    // that ID here and the message ends with its full resource name; getResourceName itself throws
    // if the ID is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
