/*
 * Binds the activity_debug layout, whose RelativeLayout root holds a RecyclerView found by id.
 * Both inflate methods end in bind, which looks up debug_list, throws with its resource name if it
 * is absent, and otherwise wraps the root.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ActivityDebugBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView debugList;

  @NonNull
  public final RelativeLayout tagRowContainer;

  private ActivityDebugBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView debugList,
      @NonNull RelativeLayout tagRowContainer) {
    this.rootView = rootView;
    this.debugList = debugList;
    this.tagRowContainer = tagRowContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater itself; attaching is done by addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // debug_list is the only id looked up, so it is the only name this error path can ever report.
    missingId: {
      id = R.id.debug_list;
      RecyclerView debugList = ViewBindings.findChildViewById(rootView, id);
      if (debugList == null) {
        break missingId;
      }

      // The root itself serves as tagRowContainer with no lookup; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout tagRowContainer = (RelativeLayout) rootView;

      return new ActivityDebugBinding((RelativeLayout) rootView, debugList, tagRowContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
