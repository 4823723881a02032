/*
 * Binds the exporting_images_progress layout: a ConstraintLayout root holding a LinearLayout
 * center container, a completion image, a progress bar and title and description texts. inflate
 * builds the tree and bind resolves the five ids in order. bind constructs the binding only when
 * all five exist; otherwise it throws a NullPointerException that names the first missing id.
 * Callers then read or update the widgets through the final fields.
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

import com.alrador.uscope.R;

public final class ExportingImagesProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Must be a LinearLayout at this id. The other four views may sit inside it or beside it,
   * because findChildViewById searches the whole subtree under the root.
   */
  @NonNull
  public final LinearLayout centerContent;

  @NonNull
  public final ImageView completedImage;

  /**
   * A platform ProgressBar; this class never sets its progress or visibility, so callers own those
   * updates.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView viewDesctiption;

  @NonNull
  public final TextView viewTitle;

  private ExportingImagesProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout centerContent, @NonNull ImageView completedImage,
      @NonNull ProgressBar progressBar, @NonNull TextView viewDesctiption,
      @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.centerContent = centerContent;
    this.completedImage = completedImage;
    this.progressBar = progressBar;
    this.viewDesctiption = viewDesctiption;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExportingImagesProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExportingImagesProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that bind gets the layout root; the optional addView then
    // attaches it.
    View root = inflater.inflate(R.layout.exporting_images_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExportingImagesProgressBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is centerContent, completedImage, progress_bar, view_desctiption, view_title.
    // If, say, progress_bar and view_title are both absent, the exception names progress_bar.
    missingId: {
      id = R.id.centerContent;
      LinearLayout centerContent = ViewBindings.findChildViewById(rootView, id);
      if (centerContent == null) {
        break missingId;
      }

      id = R.id.completedImage;
      ImageView completedImage = ViewBindings.findChildViewById(rootView, id);
      if (completedImage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.view_desctiption;
      TextView viewDesctiption = ViewBindings.findChildViewById(rootView, id);
      if (viewDesctiption == null) {
        break missingId;
      }

      id = R.id.view_title;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      return new ExportingImagesProgressBinding((ConstraintLayout) rootView, centerContent,
          completedImage, progressBar, viewDesctiption, viewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
