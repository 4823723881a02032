/*
 * Holds typed references to the seven required child views of the settings_row layout, whose root
 * is a RelativeLayout. Both inflate overloads end in bind, and bind can also wrap a view tree that
 * was inflated elsewhere. Children are looked up by id in a fixed order. The first one that is not
 * found stops the lookup and is reported by resource name in a NullPointerException.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class SettingsRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView nextBtn;

  @NonNull
  public final TextView settingsLead;

  @NonNull
  public final LinearLayout settingsRow;

  @NonNull
  public final ImageView settingsRowIcon;

  @NonNull
  public final TextView settingsSection;

  @NonNull
  public final Switch settingsSwitch;

  @NonNull
  public final TextView settingsTitle;

  private SettingsRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView nextBtn,
      @NonNull TextView settingsLead, @NonNull LinearLayout settingsRow,
      @NonNull ImageView settingsRowIcon, @NonNull TextView settingsSection,
      @NonNull Switch settingsSwitch, @NonNull TextView settingsTitle) {
    this.rootView = rootView;
    this.nextBtn = nextBtn;
    this.settingsLead = settingsLead;
    this.settingsRow = settingsRow;
    this.settingsRowIcon = settingsRowIcon;
    this.settingsSection = settingsSection;
    this.settingsSwitch = settingsSwitch;
    this.settingsTitle = settingsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets LayoutInflater build the root's layout
    // params from the parent without adding the root to it. The add, if wanted, happens on the
    // next line.
    View root = inflater.inflate(R.layout.settings_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsRowBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break id names exactly the view that was
    // absent. For example, if next_btn is found but settings_lead is not, the message names
    // settings_lead and no later id is tried.
    missingId: {
      id = R.id.next_btn;
      ImageView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.settings_lead;
      TextView settingsLead = ViewBindings.findChildViewById(rootView, id);
      if (settingsLead == null) {
        break missingId;
      }

      // The row container is a child looked up by id, not the root, so it must also exist
      // somewhere under rootView.
      id = R.id.settings_row;
      LinearLayout settingsRow = ViewBindings.findChildViewById(rootView, id);
      if (settingsRow == null) {
        break missingId;
      }

      id = R.id.settings_row_icon;
      ImageView settingsRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsRowIcon == null) {
        break missingId;
      }

      id = R.id.settings_section;
      TextView settingsSection = ViewBindings.findChildViewById(rootView, id);
      if (settingsSection == null) {
        break missingId;
      }

      id = R.id.settings_switch;
      Switch settingsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingsSwitch == null) {
        break missingId;
      }

      id = R.id.settings_title;
      TextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitle == null) {
        break missingId;
      }

      // rootView is cast only after all seven lookups succeed. A root that is not a RelativeLayout
      // therefore throws ClassCastException only once every child has been found.
      return new SettingsRowBinding((RelativeLayout) rootView, nextBtn, settingsLead, settingsRow,
          settingsRowIcon, settingsSection, settingsSwitch, settingsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
