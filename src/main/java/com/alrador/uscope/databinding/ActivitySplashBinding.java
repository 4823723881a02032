/*
 * Binds the splash layout: a ConstraintLayout root holding an animated typing text view, three
 * images, a label inside a container, a progress bar and a circular progress view. inflate
 * produces the root view and hands it to bind. bind resolves eight children by ID in declaration
 * order and stops at the first one that is absent. The root is also exposed a second time as
 * splashScreenView, so getRoot and that field return the same object.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.grabner.circleprogress.CircleProgressView;

import com.hanks.htextview.typer.TyperTextView;
import com.alrador.uscope.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field type comes from an external library. Because findChildViewById returns whatever view
   * carries the ID, a layout that declares a different class at this ID fails with
   * ClassCastException in bind, not with the missing-view error.
   */
  @NonNull
  public final TyperTextView animatedTextView;

  @NonNull
  public final ImageView handHoldingPhone;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView listening;

  @NonNull
  public final LinearLayout listeningContainer;

  @NonNull
  public final ProgressBar myProgressBar;

  @NonNull
  public final ImageView shutter;

  @NonNull
  public final CircleProgressView speechToTextProgressView;

  /**
   * Same object as rootView; bind takes it from the root by a cast instead of searching the
   * children.
   */
  @NonNull
  public final ConstraintLayout splashScreenView;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull TyperTextView animatedTextView, @NonNull ImageView handHoldingPhone,
      @NonNull ImageView imageView4, @NonNull TextView listening,
      @NonNull LinearLayout listeningContainer, @NonNull ProgressBar myProgressBar,
      @NonNull ImageView shutter, @NonNull CircleProgressView speechToTextProgressView,
      @NonNull ConstraintLayout splashScreenView) {
    this.rootView = rootView;
    this.animatedTextView = animatedTextView;
    this.handHoldingPhone = handHoldingPhone;
    this.imageView4 = imageView4;
    this.listening = listening;
    this.listeningContainer = listeningContainer;
    this.myProgressBar = myProgressBar;
    this.shutter = shutter;
    this.speechToTextProgressView = speechToTextProgressView;
    this.splashScreenView = splashScreenView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the parent shape the root's LayoutParams, while the
    // branch below decides whether to attach.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so on break id names exactly the first
    // missing view. For example, if shutter is absent, the message reports R.id.shutter's resource
    // name, and the two later lookups are never run.
    missingId: {
      id = R.id.animatedTextView;
      TyperTextView animatedTextView = ViewBindings.findChildViewById(rootView, id);
      if (animatedTextView == null) {
        break missingId;
      }

      id = R.id.handHoldingPhone;
      ImageView handHoldingPhone = ViewBindings.findChildViewById(rootView, id);
      if (handHoldingPhone == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.listening;
      TextView listening = ViewBindings.findChildViewById(rootView, id);
      if (listening == null) {
        break missingId;
      }

      id = R.id.listeningContainer;
      LinearLayout listeningContainer = ViewBindings.findChildViewById(rootView, id);
      if (listeningContainer == null) {
        break missingId;
      }

      id = R.id.my_progressBar;
      ProgressBar myProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (myProgressBar == null) {
        break missingId;
      }

      id = R.id.shutter;
      ImageView shutter = ViewBindings.findChildViewById(rootView, id);
      if (shutter == null) {
        break missingId;
      }

      id = R.id.speechToTextProgressView;
      CircleProgressView speechToTextProgressView = ViewBindings.findChildViewById(rootView, id);
      if (speechToTextProgressView == null) {
        break missingId;
      }

      // Taken directly from rootView rather than searched among the children, so this view can
      // never trigger the missing-view error.
      ConstraintLayout splashScreenView = (ConstraintLayout) rootView;

      return new ActivitySplashBinding((ConstraintLayout) rootView, animatedTextView,
          handHoldingPhone, imageView4, listening, listeningContainer, myProgressBar, shutter,
          speechToTextProgressView, splashScreenView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
