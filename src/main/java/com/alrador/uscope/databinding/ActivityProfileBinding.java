/*
 * Binds the profile screen's layout to typed fields: inflate builds the view tree from
 * R.layout.activity_profile and hands its root to bind. bind looks up thirteen views by resource
 * ID, takes the login container from the root itself, and passes all fourteen with the root to the
 * private constructor. Every field is final and set once, so the references never change after
 * construction. A missing view stops bind with a NullPointerException naming the first absent ID,
 * so a layout edit that drops or renames a listed ID fails when the screen is bound, not at the
 * first use of the field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind stores this same object in loginContainer
   * too, so the two fields always refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView buttonImage;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final RelativeLayout debugBtn;

  @NonNull
  public final ImageView goToHome;

  @NonNull
  public final RelativeLayout loginContainer;

  @NonNull
  public final RelativeLayout logoutBtn;

  @NonNull
  public final CircleImageView place;

  @NonNull
  public final CircleImageView profileAvatar;

  @NonNull
  public final TextView profileEmail;

  @NonNull
  public final ImageView profileImageBg;

  @NonNull
  public final LinearLayout profileMenu;

  @NonNull
  public final ImageView profileSettingsBtn;

  @NonNull
  public final RelativeLayout profileTopContainer;

  @NonNull
  public final TextView profileUsername;

  /**
   * Private, so instances come only from bind, which has already rejected any null lookup; the
   * arguments follow the field declaration order one to one.
   */
  private ActivityProfileBinding(@NonNull RelativeLayout rootView, @NonNull ImageView buttonImage,
      @NonNull TextView buttonText, @NonNull RelativeLayout debugBtn, @NonNull ImageView goToHome,
      @NonNull RelativeLayout loginContainer, @NonNull RelativeLayout logoutBtn,
      @NonNull CircleImageView place, @NonNull CircleImageView profileAvatar,
      @NonNull TextView profileEmail, @NonNull ImageView profileImageBg,
      @NonNull LinearLayout profileMenu, @NonNull ImageView profileSettingsBtn,
      @NonNull RelativeLayout profileTopContainer, @NonNull TextView profileUsername) {
    this.rootView = rootView;
    this.buttonImage = buttonImage;
    this.buttonText = buttonText;
    this.debugBtn = debugBtn;
    this.goToHome = goToHome;
    this.loginContainer = loginContainer;
    this.logoutBtn = logoutBtn;
    this.place = place;
    this.profileAvatar = profileAvatar;
    this.profileEmail = profileEmail;
    this.profileImageBg = profileImageBg;
    this.profileMenu = profileMenu;
    this.profileSettingsBtn = profileSettingsBtn;
    this.profileTopContainer = profileTopContainer;
    this.profileUsername = profileUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent is passed only so the root's layout params
    // are built from it. Attaching happens through the explicit addView below, so attachToParent
    // may be true only when parent is non-null.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID of the view that was not
    // found.
    int id;
    // Any failed lookup breaks out of this block and skips the return, so the code after the block
    // runs only when a view is missing.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss; if both button_text and place
      // are absent, only button_text is reported.
      id = R.id.button_image;
      ImageView buttonImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

      id = R.id.button_text;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.debug_btn;
      RelativeLayout debugBtn = ViewBindings.findChildViewById(rootView, id);
      if (debugBtn == null) {
        break missingId;
      }

      id = R.id.go_to_home;
      ImageView goToHome = ViewBindings.findChildViewById(rootView, id);
      if (goToHome == null) {
        break missingId;
      }

      // The login container is the root view itself, so it is cast from rootView instead of
      // searched for, and id is left unchanged because this step cannot miss.
      RelativeLayout loginContainer = (RelativeLayout) rootView;

      id = R.id.logout_btn;
      RelativeLayout logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.place;
      CircleImageView place = ViewBindings.findChildViewById(rootView, id);
      if (place == null) {
        break missingId;
      }

      id = R.id.profile_avatar;
      CircleImageView profileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.profile_email;
      TextView profileEmail = ViewBindings.findChildViewById(rootView, id);
      if (profileEmail == null) {
        break missingId;
      }

      id = R.id.profile_image_bg;
      ImageView profileImageBg = ViewBindings.findChildViewById(rootView, id);
      if (profileImageBg == null) {
        break missingId;
      }

      id = R.id.profile_menu;
      LinearLayout profileMenu = ViewBindings.findChildViewById(rootView, id);
      if (profileMenu == null) {
        break missingId;
      }

      id = R.id.profile_settings_btn;
      ImageView profileSettingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingsBtn == null) {
        break missingId;
      }

      id = R.id.profile_top_container;
      RelativeLayout profileTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileTopContainer == null) {
        break missingId;
      }

      id = R.id.profile_username;
      TextView profileUsername = ViewBindings.findChildViewById(rootView, id);
      if (profileUsername == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded, which keeps the @NonNull promise on
      // every field.
      return new ActivityProfileBinding((RelativeLayout) rootView, buttonImage, buttonText,
          debugBtn, goToHome, loginContainer, logoutBtn, place, profileAvatar, profileEmail,
          profileImageBg, profileMenu, profileSettingsBtn, profileTopContainer, profileUsername);
    }
    // getResourceName turns the failing int, for example R.id.logout_btn, into its readable
    // package:id/logout_btn form so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
