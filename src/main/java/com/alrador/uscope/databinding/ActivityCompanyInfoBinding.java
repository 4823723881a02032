/*
 * Binds the activity_company_info layout to typed references for its views. The RelativeLayout
 * root is exposed both through getRoot and as companyContainer. inflate creates the tree and hands
 * it to bind, which finds each remaining view by ID in a fixed order. bind returns an instance
 * only when all of them exist; otherwise it throws with the name of the first missing ID. The
 * resulting fields are final and all refer to the same tree.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ActivityCompanyInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addLogoText;

  @NonNull
  public final RelativeLayout buttonReportShadow;

  /**
   * Same object as rootView: bind takes it from the root cast instead of a child lookup.
   */
  @NonNull
  public final RelativeLayout companyContainer;

  @NonNull
  public final RecyclerView companyInfoList;

  @NonNull
  public final ImageView companyLogo;

  @NonNull
  public final RelativeLayout footerContainer;

  @NonNull
  public final CheckBox isDefaultHeader;

  @NonNull
  public final TextView isDefaultHeaderTextDescription;

  @NonNull
  public final RelativeLayout listSeparator;

  @NonNull
  public final TextView saveCompany;

  @NonNull
  public final TextView sendToCompany;

  private ActivityCompanyInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addLogoText, @NonNull RelativeLayout buttonReportShadow,
      @NonNull RelativeLayout companyContainer, @NonNull RecyclerView companyInfoList,
      @NonNull ImageView companyLogo, @NonNull RelativeLayout footerContainer,
      @NonNull CheckBox isDefaultHeader, @NonNull TextView isDefaultHeaderTextDescription,
      @NonNull RelativeLayout listSeparator, @NonNull TextView saveCompany,
      @NonNull TextView sendToCompany) {
    this.rootView = rootView;
    this.addLogoText = addLogoText;
    this.buttonReportShadow = buttonReportShadow;
    this.companyContainer = companyContainer;
    this.companyInfoList = companyInfoList;
    this.companyLogo = companyLogo;
    this.footerContainer = footerContainer;
    this.isDefaultHeader = isDefaultHeader;
    this.isDefaultHeaderTextDescription = isDefaultHeaderTextDescription;
    this.listSeparator = listSeparator;
    this.saveCompany = saveCompany;
    this.sendToCompany = sendToCompany;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompanyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree; the caller must add getRoot() to a container or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params; attaching, if
    // requested, happens in the next step on the same root.
    View root = inflater.inflate(R.layout.activity_company_info, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, since it is dereferenced
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanyInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a lookup returns null, leaving the block keeps the
    // failing ID in id for the exception below. The order is fixed, and only the first absent view
    // is reported.
    missingId: {
      id = R.id.add_logo_text;
      TextView addLogoText = ViewBindings.findChildViewById(rootView, id);
      if (addLogoText == null) {
        break missingId;
      }

      id = R.id.button_report_shadow;
      RelativeLayout buttonReportShadow = ViewBindings.findChildViewById(rootView, id);
      if (buttonReportShadow == null) {
        break missingId;
      }

      // This step sits between two lookups but does not touch id. If the root is not a
      // RelativeLayout, this cast throws ClassCastException rather than the missing-ID exception,
      // even when later views are also absent.
      RelativeLayout companyContainer = (RelativeLayout) rootView;

      id = R.id.company_info_list;
      RecyclerView companyInfoList = ViewBindings.findChildViewById(rootView, id);
      if (companyInfoList == null) {
        break missingId;
      }

      id = R.id.company_logo;
      ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
      if (companyLogo == null) {
        break missingId;
      }

      id = R.id.footer_container;
      RelativeLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.isDefaultHeader;
      CheckBox isDefaultHeader = ViewBindings.findChildViewById(rootView, id);
      if (isDefaultHeader == null) {
        break missingId;
      }

      id = R.id.isDefaultHeaderTextDescription;
      TextView isDefaultHeaderTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (isDefaultHeaderTextDescription == null) {
        break missingId;
      }

      id = R.id.list_separator;
      RelativeLayout listSeparator = ViewBindings.findChildViewById(rootView, id);
      if (listSeparator == null) {
        break missingId;
      }

      id = R.id.save_company;
      TextView saveCompany = ViewBindings.findChildViewById(rootView, id);
      if (saveCompany == null) {
        break missingId;
      }

      id = R.id.send_to_company;
      TextView sendToCompany = ViewBindings.findChildViewById(rootView, id);
      if (sendToCompany == null) {
        break missingId;
      }

      // Reached only after all nine child lookups succeeded. companyContainer and the first
      // argument are the same root object.
      return new ActivityCompanyInfoBinding((RelativeLayout) rootView, addLogoText,
          buttonReportShadow, companyContainer, companyInfoList, companyLogo, footerContainer,
          isDefaultHeader, isDefaultHeaderTextDescription, listSeparator, saveCompany,
          sendToCompany);
    }
    // Example: if add_logo_text, button_report_shadow and company_info_list are found but
    // company_logo is not, id holds R.id.company_logo and the message names it. Later views such
    // as save_company are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
