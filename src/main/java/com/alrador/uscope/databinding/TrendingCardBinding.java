/*
 * Binds the trending_card layout: an image, a text view, and the RelativeLayout root, which is
 * also exposed as trendingHolder. inflate builds the layout and passes its root to bind. bind
 * finds the image and then the text by id, stops at the first one that is absent and throws
 * NullPointerException naming its resource. Otherwise it builds the binding around the root.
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

public final class TrendingCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView trendingCardImage;

  @NonNull
  public final TextView trendingCardText;

  /**
   * Same object as rootView; bind assigns the root here instead of searching for a child.
   */
  @NonNull
  public final RelativeLayout trendingHolder;

  private TrendingCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView trendingCardImage, @NonNull TextView trendingCardText,
      @NonNull RelativeLayout trendingHolder) {
    this.rootView = rootView;
    this.trendingCardImage = trendingCardImage;
    this.trendingCardText = trendingCardText;
    this.trendingHolder = trendingHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendingCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params during inflation. The root is added
    // to it afterwards only if attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.trending_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendingCardBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // not found.
    missingId: {
      id = R.id.trending_card_image;
      ImageView trendingCardImage = ViewBindings.findChildViewById(rootView, id);
      if (trendingCardImage == null) {
        break missingId;
      }

      id = R.id.trending_card_text;
      TextView trendingCardText = ViewBindings.findChildViewById(rootView, id);
      if (trendingCardText == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a missing child is reported before a wrongly
      // typed root could raise ClassCastException.
      RelativeLayout trendingHolder = (RelativeLayout) rootView;

      return new TrendingCardBinding((RelativeLayout) rootView, trendingCardImage, trendingCardText,
          trendingHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
