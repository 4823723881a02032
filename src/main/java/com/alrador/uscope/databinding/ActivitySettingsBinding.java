/*
 * Binds the settings layout: inflate builds R.layout.activity_settings, and bind finds the
 * settings RecyclerView by ID, takes the main container from the root itself, and builds the
 * instance. A missing list view throws a NullPointerException naming its ID.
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

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Same object as settingsMainContainer; both come from the root passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView settingsList;

  @NonNull
  public final RelativeLayout settingsMainContainer;

  private ActivitySettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView settingsList, @NonNull RelativeLayout settingsMainContainer) {
    this.rootView = rootView;
    this.settingsList = settingsList;
    this.settingsMainContainer = settingsMainContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the addView below attaches, so a null parent requires
    // attachToParent false.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.settings_list;
      RecyclerView settingsList = ViewBindings.findChildViewById(rootView, id);
      if (settingsList == null) {
        break missingId;
      }

      // The root is this container, so it is cast instead of looked up and needs no id update; a
      // root other than a RelativeLayout throws ClassCastException.
      RelativeLayout settingsMainContainer = (RelativeLayout) rootView;

      return new ActivitySettingsBinding((RelativeLayout) rootView, settingsList,
          settingsMainContainer);
    }
    // Only reached when settings_list is absent, since that is the one lookup that can break out
    // of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
