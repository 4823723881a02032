/*
 * Exposes the views of the activity_image_detail layout, a view pager and two image buttons, as
 * typed fields, with the root also available as detailActivityContainer. inflate builds the layout
 * and calls bind, which requires a RelativeLayout root and finds the three children by ID. It
 * returns an instance only when all three exist; otherwise it throws, naming the first ID that is
 * absent.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.alrador.uscope.R;

public final class ActivityImageDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root itself, the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout detailActivityContainer;

  @NonNull
  public final ViewPager imageDetailViewpager;

  @NonNull
  public final ImageView playVideo;

  @NonNull
  public final ImageView tagsShutter;

  /**
   * Private, so bind is the only way to create an instance, and only once every lookup has
   * succeeded.
   */
  private ActivityImageDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout detailActivityContainer, @NonNull ViewPager imageDetailViewpager,
      @NonNull ImageView playVideo, @NonNull ImageView tagsShutter) {
    this.rootView = rootView;
    this.detailActivityContainer = detailActivityContainer;
    this.imageDetailViewpager = imageDetailViewpager;
    this.playVideo = playVideo;
    this.tagsShutter = tagsShutter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so root is the layout root; the branch below attaches it and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_image_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The root cast comes before any ID is stored, which is fine because no break happens until a
    // lookup below has set id; a root that is not a RelativeLayout throws ClassCastException here.
    missingId: {
      RelativeLayout detailActivityContainer = (RelativeLayout) rootView;

      // Lookups run image_detail_viewpager, play_video, tags_shutter, and the first one missing is
      // the one reported.
      id = R.id.image_detail_viewpager;
      ViewPager imageDetailViewpager = ViewBindings.findChildViewById(rootView, id);
      if (imageDetailViewpager == null) {
        break missingId;
      }

      id = R.id.play_video;
      ImageView playVideo = ViewBindings.findChildViewById(rootView, id);
      if (playVideo == null) {
        break missingId;
      }

      id = R.id.tags_shutter;
      ImageView tagsShutter = ViewBindings.findChildViewById(rootView, id);
      if (tagsShutter == null) {
        break missingId;
      }

      return new ActivityImageDetailBinding((RelativeLayout) rootView, detailActivityContainer,
          imageDetailViewpager, playVideo, tagsShutter);
    }
    // The int ID is resolved to its package:type/entry name only on this failure path, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
