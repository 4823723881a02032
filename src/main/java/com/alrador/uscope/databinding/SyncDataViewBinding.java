/*
 * Wraps the sync_data_view layout, whose root is a RelativeLayout, and exposes eight views as
 * typed final fields, among them a RecyclerView list, title and description texts, and two
 * RelativeLayouts. One field, menuRowItem, is the root view itself rather than a looked-up child;
 * the other seven are found by ID in bind. inflate creates the tree, optionally attaches it to a
 * parent, and then calls bind, which throws naming the first missing ID.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class SyncDataViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind sets this to the root view rather than looking it up, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout menuRowItem;

  @NonNull
  public final LinearLayout raterContainer;

  @NonNull
  public final ImageView reportCloseBtn;

  @NonNull
  public final RelativeLayout sendReportBtn;

  @NonNull
  public final TextView syncButtonText;

  @NonNull
  public final RecyclerView syncList;

  @NonNull
  public final TextView syncViewDescription;

  @NonNull
  public final TextView syncViewTitle;

  private SyncDataViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout menuRowItem, @NonNull LinearLayout raterContainer,
      @NonNull ImageView reportCloseBtn, @NonNull RelativeLayout sendReportBtn,
      @NonNull TextView syncButtonText, @NonNull RecyclerView syncList,
      @NonNull TextView syncViewDescription, @NonNull TextView syncViewTitle) {
    this.rootView = rootView;
    this.menuRowItem = menuRowItem;
    this.raterContainer = raterContainer;
    this.reportCloseBtn = reportCloseBtn;
    this.sendReportBtn = sendReportBtn;
    this.syncButtonText = syncButtonText;
    this.syncList = syncList;
    this.syncViewDescription = syncViewDescription;
    this.syncViewTitle = syncViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncDataViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot means the parent only shapes the layout parameters; attaching
    // happens below when the flag is set.
    View root = inflater.inflate(R.layout.sync_data_view, parent, false);
    // A true flag requires a non-null parent, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncDataViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first and breaks out on a null result, so id names the failing view; for
    // example, if rater_container and report_close_btn are found but send_report_btn is not, the
    // message reports send_report_btn.
    missingId: {
      // No lookup and no change to id here: the root is taken as this field, and the cast throws
      // ClassCastException if the root is not a RelativeLayout, before any child is searched.
      RelativeLayout menuRowItem = (RelativeLayout) rootView;

      // Several IDs here use snake_case (rater_container, report_close_btn, send_report_btn,
      // sync_list) while others are camelCase; the field names are camelCase in both cases.
      id = R.id.rater_container;
      LinearLayout raterContainer = ViewBindings.findChildViewById(rootView, id);
      if (raterContainer == null) {
        break missingId;
      }

      id = R.id.report_close_btn;
      ImageView reportCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (reportCloseBtn == null) {
        break missingId;
      }

      id = R.id.send_report_btn;
      RelativeLayout sendReportBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendReportBtn == null) {
        break missingId;
      }

      id = R.id.syncButtonText;
      TextView syncButtonText = ViewBindings.findChildViewById(rootView, id);
      if (syncButtonText == null) {
        break missingId;
      }

      id = R.id.sync_list;
      RecyclerView syncList = ViewBindings.findChildViewById(rootView, id);
      if (syncList == null) {
        break missingId;
      }

      id = R.id.syncViewDescription;
      TextView syncViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (syncViewDescription == null) {
        break missingId;
      }

      id = R.id.syncViewTitle;
      TextView syncViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (syncViewTitle == null) {
        break missingId;
      }

      // rootView is passed twice, as the binding's root and as menuRowItem, so the two fields
      // refer to one view.
      return new SyncDataViewBinding((RelativeLayout) rootView, menuRowItem, raterContainer,
          reportCloseBtn, sendReportBtn, syncButtonText, syncList, syncViewDescription,
          syncViewTitle);
    }
    // The numeric ID still held in id is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
