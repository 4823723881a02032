/*
 * Binds the activity_tour layout: the text counter, five image views and the ViewPager are each
 * looked up once in bind and kept in final fields. The instance is built only when all seven are
 * found, and the RelativeLayout cast on the root must also succeed. inflate creates the tree and
 * then calls bind, while bind alone attaches to a tree that already exists.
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
import androidx.viewpager.widget.ViewPager;

import com.alrador.uscope.R;

public final class ActivityTourBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; it is cast from the view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textCounter;

  @NonNull
  public final ImageView tourCamera;

  @NonNull
  public final ImageView tourCloud;

  @NonNull
  public final ImageView tourDetails;

  @NonNull
  public final ImageView tourGallery;

  @NonNull
  public final ImageView tourHome;

  /**
   * Only the pager itself is bound; nothing here sets its adapter or listeners.
   */
  @NonNull
  public final ViewPager tourViewpager;

  private ActivityTourBinding(@NonNull RelativeLayout rootView, @NonNull TextView textCounter,
      @NonNull ImageView tourCamera, @NonNull ImageView tourCloud, @NonNull ImageView tourDetails,
      @NonNull ImageView tourGallery, @NonNull ImageView tourHome,
      @NonNull ViewPager tourViewpager) {
    this.rootView = rootView;
    this.textCounter = textCounter;
    this.tourCamera = tourCamera;
    this.tourCloud = tourCloud;
    this.tourDetails = tourDetails;
    this.tourGallery = tourGallery;
    this.tourHome = tourHome;
    this.tourViewpager = tourViewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTourBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left detached, with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the parent only supplies layout params, and a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_tour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTourBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    // A null at any step jumps past the return to the error path, with id holding the failed
    // lookup; if text_counter is missing, none of the later ids are checked.
    missingId: {
      id = R.id.text_counter;
      TextView textCounter = ViewBindings.findChildViewById(rootView, id);
      if (textCounter == null) {
        break missingId;
      }

      id = R.id.tour_camera;
      ImageView tourCamera = ViewBindings.findChildViewById(rootView, id);
      if (tourCamera == null) {
        break missingId;
      }

      id = R.id.tour_cloud;
      ImageView tourCloud = ViewBindings.findChildViewById(rootView, id);
      if (tourCloud == null) {
        break missingId;
      }

      id = R.id.tour_details;
      ImageView tourDetails = ViewBindings.findChildViewById(rootView, id);
      if (tourDetails == null) {
        break missingId;
      }

      id = R.id.tour_gallery;
      ImageView tourGallery = ViewBindings.findChildViewById(rootView, id);
      if (tourGallery == null) {
        break missingId;
      }

      id = R.id.tour_home;
      ImageView tourHome = ViewBindings.findChildViewById(rootView, id);
      if (tourHome == null) {
        break missingId;
      }

      id = R.id.tour_viewpager;
      ViewPager tourViewpager = ViewBindings.findChildViewById(rootView, id);
      if (tourViewpager == null) {
        break missingId;
      }

      // Reached only after all seven checks pass, so each field meets its @NonNull annotation.
      return new ActivityTourBinding((RelativeLayout) rootView, textCounter, tourCamera, tourCloud,
          tourDetails, tourGallery, tourHome, tourViewpager);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
