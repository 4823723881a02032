/*
 * Binds the activity_video_player2 layout: a close image, a progress bar and a VideoView inside a
 * RelativeLayout root. inflate creates the tree and passes it to bind. bind returns an instance
 * only if all three children are found, and otherwise throws with the name of the first missing
 * one.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ActivityVideoPlayer2Binding implements ViewBinding {
  /**
   * Root RelativeLayout, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeVideoView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final VideoView videoView;

  private ActivityVideoPlayer2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeVideoView, @NonNull ProgressBar progressBar,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.closeVideoView = closeVideoView;
    this.progressBar = progressBar;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayer2Binding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root that is not attached to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayer2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_player2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayer2Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    // A null at any lookup exits the block with id holding the failed id; the order
    // close_video_view, progress_bar, video_view decides which one is reported.
    missingId: {
      id = R.id.close_video_view;
      ImageView closeVideoView = ViewBindings.findChildViewById(rootView, id);
      if (closeVideoView == null) {
        break missingId;
      }

      // The progress_bar id is also used in the upload layout, but each lookup searches only below
      // the view passed in, so the two bindings do not clash.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ActivityVideoPlayer2Binding((RelativeLayout) rootView, closeVideoView, progressBar,
          videoView);
    }
    // Names the missing view by its resource name in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
