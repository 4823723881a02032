/*
 * Binds the subscriptions screen's layout to typed view references so callers can reach its views
 * without their own lookups. Both inflate overloads build the view tree from the
 * activity_subscriptions layout and hand the root to bind. bind resolves every required child by
 * id and only then calls the private constructor, so a returned binding never holds a null view.
 * If any child is missing, bind throws instead of returning a partial binding. After construction
 * the binding only holds final references and is not updated.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andexert.library.RippleView;
import com.astuetz.PagerSlidingTabStrip;
import com.alrador.uscope.R;
import com.alrador.uscope.ui.HeightWrappingViewPager;

/**
 * Instances come only from bind, because the constructor is private, so every public field has
 * passed bind's null check before a caller sees it.
 */
public final class ActivitySubscriptionsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding contract requires, typed as
   * ConstraintLayout because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar actionsProgressBar;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView belowConditionsFreeTrial;

  @NonNull
  public final ImageView check;

  @NonNull
  public final ConstraintLayout currentSubscription;

  @NonNull
  public final TextView currentSubscriptionSubTitle;

  @NonNull
  public final TextView currentSubscriptionTitle;

  @NonNull
  public final LinearLayout curvedHeader;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView freeOptionFooterText;

  @NonNull
  public final LinearLayout freeTrialConditions;

  @NonNull
  public final TextView freeTrialTitle;

  @NonNull
  public final ConstraintLayout loadingMask;

  @NonNull
  public final ConstraintLayout membershipOptions;

  @NonNull
  public final TextView pageSubtitle;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final Button restoreSubscriptionButton;

  @NonNull
  public final ConstraintLayout selectPropertyHeader;

  @NonNull
  public final LinearLayout subButtonsLayout;

  @NonNull
  public final Button subscribeButton;

  @NonNull
  public final ConstraintLayout subscriptionActions;

  @NonNull
  public final TextView subscriptionInformativeText;

  @NonNull
  public final ConstraintLayout subscriptionOptions;

  @NonNull
  public final RecyclerView subscriptionProducts;

  @NonNull
  public final PagerSlidingTabStrip subscriptionTabs;

  /**
   * Not found by id like the other fields: bind assigns the root view itself, so this is the same
   * object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout subscriptionsView;

  @NonNull
  public final HeightWrappingViewPager subscriptionsViewPager;

  @NonNull
  public final RippleView tabsRippleView;

  @NonNull
  public final TextView termsDescriptionText;

  @NonNull
  public final TextView titleBarText;

  /**
   * Only stores the references it is given and checks nothing, relying on bind to pass non-null
   * views in the order of the parameter list.
   */
  private ActivitySubscriptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar actionsProgressBar, @NonNull ImageView backButton,
      @NonNull TextView belowConditionsFreeTrial, @NonNull ImageView check,
      @NonNull ConstraintLayout currentSubscription,
      @NonNull TextView currentSubscriptionSubTitle,
      @NonNull TextView currentSubscriptionTitle, @NonNull LinearLayout curvedHeader,
      @NonNull View divider, @NonNull TextView freeOptionFooterText,
      @NonNull LinearLayout freeTrialConditions, @NonNull TextView freeTrialTitle,
      @NonNull ConstraintLayout loadingMask, @NonNull ConstraintLayout membershipOptions,
      @NonNull TextView pageSubtitle, @NonNull TextView pageTitle,
      @NonNull Button restoreSubscriptionButton,
      @NonNull ConstraintLayout selectPropertyHeader, @NonNull LinearLayout subButtonsLayout,
      @NonNull Button subscribeButton, @NonNull ConstraintLayout subscriptionActions,
      @NonNull TextView subscriptionInformativeText,
      @NonNull ConstraintLayout subscriptionOptions,
      @NonNull RecyclerView subscriptionProducts, @NonNull PagerSlidingTabStrip subscriptionTabs,
      @NonNull ConstraintLayout subscriptionsView,
      @NonNull HeightWrappingViewPager subscriptionsViewPager,
      @NonNull RippleView tabsRippleView, @NonNull TextView termsDescriptionText,
      @NonNull TextView titleBarText) {
    this.rootView = rootView;
    this.actionsProgressBar = actionsProgressBar;
    this.backButton = backButton;
    this.belowConditionsFreeTrial = belowConditionsFreeTrial;
    this.check = check;
    this.currentSubscription = currentSubscription;
    this.currentSubscriptionSubTitle = currentSubscriptionSubTitle;
    this.currentSubscriptionTitle = currentSubscriptionTitle;
    this.curvedHeader = curvedHeader;
    this.divider = divider;
    this.freeOptionFooterText = freeOptionFooterText;
    this.freeTrialConditions = freeTrialConditions;
    this.freeTrialTitle = freeTrialTitle;
    this.loadingMask = loadingMask;
    this.membershipOptions = membershipOptions;
    this.pageSubtitle = pageSubtitle;
    this.pageTitle = pageTitle;
    this.restoreSubscriptionButton = restoreSubscriptionButton;
    this.selectPropertyHeader = selectPropertyHeader;
    this.subButtonsLayout = subButtonsLayout;
    this.subscribeButton = subscribeButton;
    this.subscriptionActions = subscriptionActions;
    this.subscriptionInformativeText = subscriptionInformativeText;
    this.subscriptionOptions = subscriptionOptions;
    this.subscriptionProducts = subscriptionProducts;
    this.subscriptionTabs = subscriptionTabs;
    this.subscriptionsView = subscriptionsView;
    this.subscriptionsViewPager = subscriptionsViewPager;
    this.tabsRippleView = tabsRippleView;
    this.termsDescriptionText = termsDescriptionText;
    this.titleBarText = titleBarText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the returned root has no parent and no
   * layout params taken from a container; the caller must place it, for example with
   * setContentView.
   */
  @NonNull
  public static ActivitySubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches, then binds; the binding is the same whether or not the root was
   * attached.
   */
  @NonNull
  public static ActivitySubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater but attachToRoot is always false, so the parent only
    // supplies layout params for the root. Attaching is done separately below so that bind always
    // receives the root of the layout rather than the parent.
    View root = inflater.inflate(R.layout.activity_subscriptions, parent, false);
    // A null parent with attachToParent true fails here with a NullPointerException from addView,
    // so callers must pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child under rootView in a fixed order, one after another. The first
   * lookup that finds nothing stops the search, so when several views are missing only the
   * earliest in this order is reported.
   */
  @NonNull
  public static ActivitySubscriptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The block ends normally only through the return at its end; every break skips the return and
    // reaches the error-reporting code after the block.
    missingId: {
      // The id is stored before each lookup, not after, so that at a break it still names the view
      // that was not found.
      id = R.id.actionsProgressBar;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null rather than throwing when nothing matches.
      ProgressBar actionsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (actionsProgressBar == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.belowConditionsFreeTrial;
      TextView belowConditionsFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (belowConditionsFreeTrial == null) {
        break missingId;
      }

      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.currentSubscription;
      ConstraintLayout currentSubscription = ViewBindings.findChildViewById(rootView, id);
      if (currentSubscription == null) {
        break missingId;
      }

      id = R.id.currentSubscriptionSubTitle;
      TextView currentSubscriptionSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentSubscriptionSubTitle == null) {
        break missingId;
      }

      id = R.id.currentSubscriptionTitle;
      TextView currentSubscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentSubscriptionTitle == null) {
        break missingId;
      }

      id = R.id.curvedHeader;
      LinearLayout curvedHeader = ViewBindings.findChildViewById(rootView, id);
      if (curvedHeader == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.freeOptionFooterText;
      TextView freeOptionFooterText = ViewBindings.findChildViewById(rootView, id);
      if (freeOptionFooterText == null) {
        break missingId;
      }

      id = R.id.freeTrialConditions;
      LinearLayout freeTrialConditions = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialConditions == null) {
        break missingId;
      }

      id = R.id.freeTrialTitle;
      TextView freeTrialTitle = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialTitle == null) {
        break missingId;
      }

      id = R.id.loadingMask;
      ConstraintLayout loadingMask = ViewBindings.findChildViewById(rootView, id);
      if (loadingMask == null) {
        break missingId;
      }

      id = R.id.membershipOptions;
      ConstraintLayout membershipOptions = ViewBindings.findChildViewById(rootView, id);
      if (membershipOptions == null) {
        break missingId;
      }

      id = R.id.pageSubtitle;
      TextView pageSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (pageSubtitle == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.restoreSubscriptionButton;
      Button restoreSubscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreSubscriptionButton == null) {
        break missingId;
      }

      id = R.id.selectPropertyHeader;
      ConstraintLayout selectPropertyHeader = ViewBindings.findChildViewById(rootView, id);
      if (selectPropertyHeader == null) {
        break missingId;
      }

      id = R.id.subButtonsLayout;
      LinearLayout subButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (subButtonsLayout == null) {
        break missingId;
      }

      id = R.id.subscribeButton;
      Button subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.subscriptionActions;
      ConstraintLayout subscriptionActions = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionActions == null) {
        break missingId;
      }

      id = R.id.subscriptionInformativeText;
      TextView subscriptionInformativeText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionInformativeText == null) {
        break missingId;
      }

      id = R.id.subscriptionOptions;
      ConstraintLayout subscriptionOptions = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionOptions == null) {
        break missingId;
      }

      id = R.id.subscriptionProducts;
      RecyclerView subscriptionProducts = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProducts == null) {
        break missingId;
      }

      id = R.id.subscriptionTabs;
      PagerSlidingTabStrip subscriptionTabs = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTabs == null) {
        break missingId;
      }

      // Taken directly from the root by cast instead of by id lookup; if the root is not a
      // ConstraintLayout this throws ClassCastException here, before the remaining lookups run.
      ConstraintLayout subscriptionsView = (ConstraintLayout) rootView;

      id = R.id.subscriptionsViewPager;
      HeightWrappingViewPager subscriptionsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsViewPager == null) {
        break missingId;
      }

      id = R.id.tabsRippleView;
      RippleView tabsRippleView = ViewBindings.findChildViewById(rootView, id);
      if (tabsRippleView == null) {
        break missingId;
      }

      id = R.id.termsDescriptionText;
      TextView termsDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (termsDescriptionText == null) {
        break missingId;
      }

      id = R.id.titleBarText;
      TextView titleBarText = ViewBindings.findChildViewById(rootView, id);
      if (titleBarText == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; the root is cast again for the
      // private rootView field, giving the same object as subscriptionsView.
      return new ActivitySubscriptionsBinding((ConstraintLayout) rootView, actionsProgressBar,
          backButton, belowConditionsFreeTrial, check, currentSubscription,
          currentSubscriptionSubTitle, currentSubscriptionTitle, curvedHeader, divider,
          freeOptionFooterText, freeTrialConditions, freeTrialTitle, loadingMask,
          membershipOptions, pageSubtitle, pageTitle, restoreSubscriptionButton,
          selectPropertyHeader, subButtonsLayout, subscribeButton, subscriptionActions,
          subscriptionInformativeText, subscriptionOptions, subscriptionProducts, subscriptionTabs,
          subscriptionsView, subscriptionsViewPager, tabsRippleView, termsDescriptionText,
          titleBarText);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so a missing
    // back button is reported with a name ending in id/backButton rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means inflate and bind never return a binding with a null field; callers see
    // the failure at bind time instead of later when they touch the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
