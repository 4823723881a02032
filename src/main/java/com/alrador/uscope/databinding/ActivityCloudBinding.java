/*
 * Binds the activity_cloud layout, whose RelativeLayout root also serves as the cloudMainContainer
 * field, to typed references for a tab strip, a ViewPager, a progress bar and a RippleView.
 * inflate builds the tree and calls bind. bind throws if any of the four looked-up children is
 * absent and otherwise returns an instance whose fields never change.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.astuetz.PagerSlidingTabStrip;
import com.alrador.uscope.R;

public final class ActivityCloudBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind assigns the cast root here rather than searching for a child
   * with this ID.
   */
  @NonNull
  public final RelativeLayout cloudMainContainer;

  @NonNull
  public final PagerSlidingTabStrip homeTabs;

  @NonNull
  public final ViewPager homeViewpager;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final RippleView tabsRippleView;

  private ActivityCloudBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cloudMainContainer, @NonNull PagerSlidingTabStrip homeTabs,
      @NonNull ViewPager homeViewpager, @NonNull ProgressBar progressBar2,
      @NonNull RippleView tabsRippleView) {
    this.rootView = rootView;
    this.cloudMainContainer = cloudMainContainer;
    this.homeTabs = homeTabs;
    this.homeViewpager = homeViewpager;
    this.progressBar2 = progressBar2;
    this.tabsRippleView = tabsRippleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only shapes the layout params, and
    // attaching is done below on request.
    View root = inflater.inflate(R.layout.activity_cloud, parent, false);
    // Precondition: parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The container is the root itself, so it needs no lookup and cannot be reported missing. A
      // root that is not a RelativeLayout throws ClassCastException here, before any child is
      // searched.
      RelativeLayout cloudMainContainer = (RelativeLayout) rootView;

      id = R.id.home_tabs;
      PagerSlidingTabStrip homeTabs = ViewBindings.findChildViewById(rootView, id);
      if (homeTabs == null) {
        break missingId;
      }

      id = R.id.home_viewpager;
      ViewPager homeViewpager = ViewBindings.findChildViewById(rootView, id);
      if (homeViewpager == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.tabsRippleView;
      RippleView tabsRippleView = ViewBindings.findChildViewById(rootView, id);
      if (tabsRippleView == null) {
        break missingId;
      }

      return new ActivityCloudBinding((RelativeLayout) rootView, cloudMainContainer, homeTabs,
          homeViewpager, progressBar2, tabsRippleView);
    }
    // Only four IDs can reach this point: home_tabs, home_viewpager, progressBar2 or
    // tabsRippleView, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
