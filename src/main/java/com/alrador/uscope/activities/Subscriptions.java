/*
 * Builds the subscription screen: it loads subscription groups from a Firebase path, draws one
 * selector button per group and a fragment page per group, and fills the selected group's product
 * list with store prices. Group index 0 is the free trial page, which shows trial conditions and
 * no products. Store SKU details arrive asynchronously through the BillingManager borrowed from
 * HomeActivity; when they do, the group choice is made again so prices and SkuDetails are attached
 * to the products. Purchases run through that same manager. While a purchase is pending, a loading
 * mask covers the screen and back navigation is blocked until hideLoadingMask runs.
 */
package com.alrador.uscope.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.astuetz.PagerSlidingTabStrip;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.adapters.SubscriptionGroupFeaturesAdapter;
import com.alrador.uscope.adapters.SubscriptionGroupsAdapter;
import com.alrador.uscope.adapters.SubscriptionProductsAdapter;
import com.alrador.uscope.components.PurchaseThankYouDialog;
import com.alrador.uscope.managers.BillingManager;
import com.alrador.uscope.models.subscriptions.Product;
import com.alrador.uscope.models.subscriptions.SubscriptionGroup;
import com.alrador.uscope.ui.HeightWrappingViewPager;
import com.alrador.uscope.utils.MoneyUtils;
import com.alrador.uscope.utils.SubscriptionUtils;
import com.sdsmdg.tastytoast.TastyToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Subscriptions extends AppCompatActivity  {
    private static final String TAG = "SubscriptionsActivity";
    /**
     * Set in onCreate and never cleared here, so getInstance returns null before the first
     * onCreate and the last created screen afterwards.
     */
    public static Subscriptions instance;
    /**
     * Static so that setNewPagerHeight can resize the pager without an activity reference; it
     * holds the view of the most recently created screen.
     */
    private static HeightWrappingViewPager pager;

    private Context context;
    private LinearLayout layout;
    private ArrayList<Button> subOptionButton;
    private ConstraintLayout subscriptionsView, currentSubscription, loadingMask, subscriptionActions;
    private TextView termsDescriptionText, freeTrialTitle, belowConditionsFreeTrial, freeOptionFooterText,
            currentSubscriptionTitle;
    private LinearLayout freeTrialConditionsLinearLayout;
    private ImageView backButton;
    private SubscriptionGroupsAdapter SGA;
    private PagerSlidingTabStrip tabs;
    private Button subscribeButton, restoreSubscriptionButton;
    private SubscriptionProductsAdapter subscriptionProductsAdapter;
    /**
     * Index of the group last passed to activateNewItem, which is also the pager page and the
     * button index.
     */
    private int selectedNavGroup;
    private final ArrayList<SubscriptionGroup> subscriptionGroups = new ArrayList<>();
    private RecyclerView subscriptionProducts;
    private ConstraintLayout subscriptionOptions;
    private SubscriptionGroupFeaturesAdapter subscriptionGroupFeaturesAdapter;
    private TextView subscriptionInformativeText;
    private ProgressBar actionsProgressBar;
    private DatabaseReference subscriptionGroupsRef;

    /**
     * Store details for every product SKU of every group; filled by the querySkuDetails callback
     * and read by setUpFeaturesList to attach prices.
     */
    private List<SkuDetails> skuDetailsList;
    private String selectedProductSku, daysLeft;
    private BillingManager mBillingManager;

    /**
     * Cleared when a purchase flow starts and set again only by hideLoadingMask; onBackPressed
     * ignores back presses while it is false.
     */
    private boolean allowBackNavigation = true;
    /**
     * "free" means no paid subscription; this value decides between the subscribe and manage
     * actions and is the old SKU passed to an upgrade or downgrade purchase.
     */
    private String activeSku = "free";
    /**
     * "default" means the caller asked for no particular group, so determineWhichGroupItemToActive
     * picks one from activeSku instead.
     */
    private String featureGroupSku = "default";

    public static Subscriptions getInstance() {
        return instance;
    }

    /**
     * Each entry becomes one bulleted TextView under the free trial page, added by
     * freeTrialConditionsText.
     */
    private final String[] freeTrialConditions = {
            "The Free Trial can be activated both in the app and website",
            "After registering, the user is automatically put on Free Trial, to get to know all the app\u2019s features",
            "No paying method is requested when activating the free trial",
            "The free trial has a duration of 14-Days or 5 Assignments (whichever comes first)",
            "The user can see the Free Trial label for the whole duration of the trial period",
            "The user gets constant reminders that the free trial is activated and when it will expire",
            "Once the free trial is over, the user no longer has access to the premium features that were available during the conditions above",
            "In order to keep using the premium features, the user must subscribe to one of our paid plans (the switch from free to paid is not automatic)"
    };

    /**
     * Wires views and listeners, then starts two Firebase reads (groups and sign up date) without
     * waiting for them. A runnable posted for 2000 ms later then copies the active SKU from
     * HomeActivity, shows the current subscription banner, adds the trial conditions and removes
     * the loading mask that setUpViews made visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriptions);

        context = Subscriptions.this;
        instance = this;
        allowBackNavigation = true;

        subOptionButton = new ArrayList<>();
        // keepSynced keeps this path cached locally, so later single value reads can be answered
        // from the local copy.
        subscriptionGroupsRef = AppController.getInstance().getReference().child("subscriptions").child("groups");
        subscriptionGroupsRef.keepSynced(true);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // The extra is optional; without it featureGroupSku stays "default".
            featureGroupSku = extras.getString("featureGroupSku", "default");
        }

        setUpViews();
        setUpListeners();
        setUpBillingProvider();
        getSubscriptionGroups();
        getSignUpDate();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // An empty or missing SKU on HomeActivity leaves the local default "free" in place.
            if(HomeActivity.getInstance() != null && HomeActivity.getInstance().activeSku != null && !HomeActivity.getInstance().activeSku.equals("")) {
                activeSku = HomeActivity.getInstance().activeSku;
            }
            if(activeSku != null ) {
                if(activeSku.equals("free")) {
                    currentSubscription.setVisibility(View.GONE);
                }
                else {
                    currentSubscription.setVisibility(View.VISIBLE);
                    // daysLeft is whatever getSignUpDate has stored by the time this runs.
                    currentSubscriptionTitle.setText(SubscriptionUtils.determineSkuDescription(activeSku, daysLeft));
                }
            }
            else {
                currentSubscription.setVisibility(View.GONE);
            }
            freeTrialConditionsText();
            loadingMask.setVisibility(View.GONE);
        }, 2000);
    }

    @Override
    public void onBackPressed() {
        if(!allowBackNavigation)
            return;

        super.onBackPressed();
    }

    /**
     * Reads the profile's sign up time once and turns it into the remaining day count that the
     * current subscription title shows; if the read is cancelled, the count becomes "0".
     */
    private void getSignUpDate() {
        AppController.getInstance().getReference().child("profiles").child(DataBaseFB.profile.id).child("signUpDate")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        String dateString = dataSnapshot.getValue(String.class);
                        daysLeft = getDate(Long.parseLong(dateString)); //7day trial. change here
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        daysLeft = "0";
                    }
                });
    }

    @SuppressLint("SimpleDateFormat")
    private static String getDate(long epochTimeMilliSeconds) {
        String daysLeft = "0";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(epochTimeMilliSeconds);
            calendar.add(Calendar.DAY_OF_MONTH, 7);

            SimpleDateFormat simpleDateUTCFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date date = simpleDateUTCFormat.parse(simpleDateUTCFormat.format(calendar.getTime()));

            Date todayDate = new Date();
            long diff = date.getTime() - todayDate.getTime();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms per day; division truncates, so a partial day is
            // not counted.
            daysLeft = String.valueOf(diff/(24 * 60 * 60 * 1000));
            if(Integer.parseInt(daysLeft) < 0)
                daysLeft = "0";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return daysLeft;
    }

    private void setUpViews() {
        subscriptionsView = findViewById(R.id.subscriptionsView);
        layout = findViewById(R.id.subButtonsLayout);
        backButton = findViewById(R.id.backButton);
        loadingMask = findViewById(R.id.loadingMask);
        // The mask stays up until the delayed runnable in onCreate hides it.
        loadingMask.setVisibility(View.VISIBLE);
        termsDescriptionText = findViewById(R.id.termsDescriptionText);
        freeTrialTitle = findViewById(R.id.freeTrialTitle);
        freeTrialConditionsLinearLayout = findViewById(R.id.freeTrialConditions);
        belowConditionsFreeTrial = findViewById(R.id.belowConditionsFreeTrial);
        // Needs termsDescriptionText, so it must come after that lookup.
        setUpTermsText();
        freeOptionFooterText = findViewById(R.id.freeOptionFooterText);
        currentSubscription = findViewById(R.id.currentSubscription);
        currentSubscriptionTitle = findViewById(R.id.currentSubscriptionTitle);
        pager = findViewById(R.id.subscriptionsViewPager);
        tabs = findViewById(R.id.subscriptionTabs);
        subscriptionInformativeText = findViewById(R.id.subscriptionInformativeText);
        subscriptionOptions = findViewById(R.id.subscriptionOptions);
        subscriptionActions = findViewById(R.id.subscriptionActions);
        subscribeButton = findViewById(R.id.subscribeButton);
        restoreSubscriptionButton = findViewById(R.id.restoreSubscriptionButton);
        actionsProgressBar = findViewById(R.id.actionsProgressBar);
        subscriptionProducts = findViewById(R.id.subscriptionProducts);
        // Turning off nested scrolling lets the product list scroll along with the page that
        // contains it.
        subscriptionProducts.setNestedScrollingEnabled(false);
    }

    public void finishActivity() {
        finish();
    }

    private void setUpListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Swipes on the pager arrive here through the tab strip and take the same path as clicks
        // on the group buttons.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
                activateNewItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });

        // Does nothing until a product is selected and a BillingManager exists. The selected
        // product's SkuDetails comes from setUpFeaturesList, so it is present only for products
        // that the store query matched. A free user passes an empty old SKU; a subscriber passes
        // activeSku, so the purchase changes that subscription.
        subscribeButton.setOnClickListener(v -> {
            if(subscriptionProductsAdapter != null) {
                Product selectedProduct = subscriptionProductsAdapter.getSelectedProduct();
                if(selectedProduct != null) {
                    SkuDetails skuDetails = selectedProduct.getSkuDetails();
                    if (mBillingManager != null) {
                        if(activeSku.equals("free")) {
                            mBillingManager.initiatePurchaseFlow(skuDetails, "");
                            showLoadingMask();
                            // Back stays blocked until hideLoadingMask runs, for example from
                            // showThankYouPopUp.
                            allowBackNavigation = false;
                        }
                        else {
                            mBillingManager.initiatePurchaseFlow(skuDetails, activeSku);
                            showLoadingMask();
                            allowBackNavigation = false;
                        }
                    }
                }
            }
        });

        restoreSubscriptionButton.setOnClickListener(v -> {
            // Opens the store's subscription management page for the selected SKU. The catch stops
            // a missing handler app from crashing the screen.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/account/subscriptions?sku=" + selectedProductSku + "&package=com.uscope.photoid")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shares HomeActivity's BillingManager instead of creating one; if HomeActivity has no
     * instance, no purchase or SKU query happens on this screen.
     */
    private void setUpBillingProvider() {
        if(HomeActivity.getInstance() != null) {
            mBillingManager = HomeActivity.getInstance().mBillingManager;
        }
        skuDetailsList = new ArrayList<>();
    }

    /**
     * Reads all groups once. For each valid child, the group is appended and the whole button row
     * is rebuilt from the full list, so after the loop there is one button per group, in read
     * order. Each button's id is its group index, which the click listener passes to
     * activateNewItem. After the loop the pager adapter is set, group 0 is shown, and the store
     * query starts.
     */
    private void getSubscriptionGroups() {
        subscriptionGroupsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.d("TAG", "onDataChange: ");
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    SubscriptionGroup subscriptionGroup = snapshot.getValue(SubscriptionGroup.class);
                    if(subscriptionGroup != null) {
                        subscriptionGroups.add(subscriptionGroup);
                        // Clearing both the list and the layout before rebuilding stops buttons
                        // from repeating for earlier groups.
                        subOptionButton.clear();
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        layout.removeAllViews();
                        // One params object is shared by all buttons; weight 1 splits the row
                        // width evenly.
                        LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        buttonsLayoutParams.setMargins(2,15,0,0);
                        buttonsLayoutParams.weight = 1.0f;

                        for (int i = 0; i < subscriptionGroups.size(); i++) {
                            subOptionButton.add(new Button(context, null, R.attr.borderlessButtonStyle));
                            int buttonIndex = subOptionButton.size() - 1;
                            subOptionButton.get(buttonIndex).setText(subscriptionGroups.get(i).getTitle());
                            subOptionButton.get(buttonIndex).setId(i);
                            subOptionButton.get(buttonIndex).setAllCaps(true);
                            subOptionButton.get(buttonIndex).setBackground(getResources().getDrawable(R.drawable.round_corners_white));
                            subOptionButton.get(buttonIndex).setTextColor(getResources().getColor(R.color.gray));
                            subOptionButton.get(buttonIndex).setTextSize(12.0f);
                            subOptionButton.get(buttonIndex).setLayoutParams(buttonsLayoutParams);
                            layout.addView(subOptionButton.get(buttonIndex));
                        }

                        for (int i = 0; i < subOptionButton.size(); i++) {
                            subOptionButton.get(i).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activateNewItem(v.getId());
                                }
                            });
                        }
                    }
                }
                SGA = new SubscriptionGroupsAdapter(getSupportFragmentManager(), subscriptionGroups);
                pager.setAdapter(SGA);
                tabs.setViewPager(pager);

                // Without at least one button, activateNewItem is skipped here, because it indexes
                // into subOptionButton.
                if(subOptionButton.size() > 0) {
                    activateNewItem(0);
                }

                // The SKU list is built from the groups just read, so this has to run after the
                // loop.
                querySkuDetails();
                resizeFeaturesList();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                TastyToast.makeText(context, "Something went wrong. " +
                        databaseError.getMessage(), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                throw new Error(databaseError.getMessage());
            }
        });
    }

    /**
     * Measures the view of the current page's fragment so the height-wrapping pager fits it.
     */
    private void resizeFeaturesList() {
        pager.measureCurrentView(SGA.getItem(pager.getCurrentItem()).getView());
    }

    /**
     * Picks the group to show after store details arrive and calls activateNewItem, which rebuilds
     * the product list with prices. With no requested group, the index is the active SKU's level
     * plus one in every case; for example, level 0 gives 1 and level 2 gives 3. With a requested
     * group, its level is used as is, except that level 0 becomes 1. The result is then capped at
     * the last button index, so level 3 with three buttons becomes 2.
     */
    public void determineWhichGroupItemToActive() {
        boolean keepDefault = true;
        int selectedIndex = 0;
        if(featureGroupSku != null && !featureGroupSku.equals("default")) {
            keepDefault = false;
            selectedIndex = SubscriptionUtils.determineSkuLevel(featureGroupSku);
        }
        else {
            selectedIndex = SubscriptionUtils.determineSkuLevel(activeSku);
        }

        if(keepDefault && selectedIndex != 0) {
            selectedIndex++;
        }
        else if(selectedIndex == 0) {
            selectedIndex++;
        }

        if(selectedIndex >= subOptionButton.size()) {
            selectedIndex = subOptionButton.size() - 1;
        }

        activateNewItem(selectedIndex);
    }

    /**
     * Shows the page for the given group and makes it the selected one. Trial texts are visible
     * only on page 0. The product list is rebuilt, all buttons are reset to the plain style, and
     * only the selected one gets the highlight, so exactly one button appears selected. The index
     * must be a valid button position.
     */
    private void activateNewItem(int selectedNavGroup) {
        pager.setCurrentItem(selectedNavGroup);
        if(selectedNavGroup == 0) {
            freeTrialTitle.setVisibility(View.VISIBLE);
            freeTrialConditionsLinearLayout.setVisibility(View.VISIBLE);
            belowConditionsFreeTrial.setVisibility(View.VISIBLE);
        }
        else {
            freeTrialTitle.setVisibility(View.GONE);
            freeTrialConditionsLinearLayout.setVisibility(View.GONE);
            belowConditionsFreeTrial.setVisibility(View.GONE);
        }

        this.selectedNavGroup = selectedNavGroup;
        setUpFeaturesList(selectedNavGroup);

        // Set the selected button style
        Drawable selectedButton     = context.getResources().getDrawable(R.drawable.round_corners_client_color);
        Drawable unselectedButton   = context.getResources().getDrawable(R.drawable.round_corners_white);
        int      selectedColor      = context.getResources().getColor(R.color.white);
        int      unselectedColor    = context.getResources().getColor(R.color.gray);

        for (int i = 0; i < subOptionButton.size(); i++) {
            subOptionButton.get(i).setBackground(unselectedButton);
            subOptionButton.get(i).setTextColor(unselectedColor);
        }

        subOptionButton.get(selectedNavGroup).setBackground(selectedButton);
        subOptionButton.get(selectedNavGroup).setTextColor(selectedColor);
        resizeFeaturesList();
    }

    /**
     * Appends one bulleted line per condition; the layout is not cleared, so every call adds
     * another full set.
     */
    private void freeTrialConditionsText(){
        for (String condition : freeTrialConditions) {
            TextView conditionItem = new TextView(this);
            conditionItem.setText("\u2022 " + condition);
            conditionItem.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            conditionItem.setTextSize(15.0f);
            conditionItem.setTextColor(Color.parseColor("#818181"));

            LinearLayout.LayoutParams conditionsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            conditionsLayoutParams.setMargins(  10,10,10,10);
            conditionItem.setLayoutParams(conditionsLayoutParams);
            freeTrialConditionsLinearLayout.addView(conditionItem);
        }
    }

    /**
     * For a paid group, fills each product with the first SKU detail whose SKU equals its product
     * id, setting a formatted price from the micro amount and the currency code. It then gives the
     * list a new adapter built with activeSku. Products with no match keep no SkuDetails, so
     * selecting one does nothing on subscribe. If no groups are loaded, nothing is built and no
     * error is shown; a null group shows a feature error, and a paid group without products shows
     * a product error. The product options area is hidden on page 0 and shown otherwise, and the
     * footer text is hidden in both cases.
     */
    private void setUpFeaturesList(int subscriptionGroupIndex) {
        if(subscriptionGroups != null) {
            if(subscriptionGroups.size() > 0) {
                if(subscriptionGroups.get(subscriptionGroupIndex) != null) {
                    // The free trial group (index 0) has no purchasable products
                    if(subscriptionGroupIndex != 0) {
                        ArrayList<Product> products = subscriptionGroups.get(subscriptionGroupIndex).getProducts();
                        if(products != null) {
                            if(skuDetailsList != null) {
                                for(Product product : products) {
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        if (product.getProductId().equals(skuDetails.getSku())) {
                                            product.setPrice(MoneyUtils.formatCurrency(skuDetails.getPriceCurrencyCode(),
                                                    MoneyUtils.getMicroPrice(skuDetails.getPriceAmountMicros())));
                                            product.setSkuDetails(skuDetails);
                                            break;
                                        }
                                    }
                                }
                            }
                            subscriptionProductsAdapter = new SubscriptionProductsAdapter(context, subscriptionGroups.get(subscriptionGroupIndex).getProducts(), activeSku);
                            subscriptionProducts.setAdapter(subscriptionProductsAdapter);
                            subscriptionProducts.setLayoutManager(new LinearLayoutManager(context));
                        }
                        else {
                            showProductListError();
                        }
                    }
                }
                else {
                    showFeatureListError();
                }
            }
        }
        else {
            showFeatureListError();
        }

        if(subscriptionGroupIndex == 0) {
            freeOptionFooterText.setVisibility(View.GONE);
            subscriptionOptions.setVisibility(View.GONE);
        }
        else {
            freeOptionFooterText.setVisibility(View.GONE);
            subscriptionOptions.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the pager's height in its layout params. It uses the static pager, so it needs an
     * onCreate to have run first.
     */
    public static void setNewPagerHeight(int height) {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) pager.getLayoutParams();
        mlp.height = height;
        pager.setLayoutParams(mlp);
    }

    /**
     * Stores the chosen SKU and picks the action row. A free user gets a "Subscribe" button. A
     * subscriber who picks the active SKU gets only the manage button, which opens the store page.
     * A subscriber who picks another SKU gets a subscribe button whose label comes from
     * determineSubscribeButtonText.
     */
    public void updateSelectedProductSku(String sku) {
        selectedProductSku = sku;
        if(activeSku != null) {
            if(activeSku.equals("free")) {
                subscriptionActions.setVisibility(View.VISIBLE);
                subscribeButton.setText("Subscribe");
                restoreSubscriptionButton.setVisibility(View.GONE);
                subscriptionInformativeText.setVisibility(View.GONE);
            }
            else {
                if(selectedProductSku.equals(activeSku)) {
                    subscriptionInformativeText.setVisibility(View.GONE);
                    subscriptionActions.setVisibility(View.VISIBLE);
                    subscribeButton.setVisibility(View.GONE);
                    restoreSubscriptionButton.setVisibility(View.VISIBLE);
                    restoreSubscriptionButton.setText("Manage Subscription");
                }
                else {
                    subscriptionActions.setVisibility(View.VISIBLE);
                    subscribeButton.setVisibility(View.VISIBLE);
                    subscribeButton.setText(determineSubscribeButtonText());
                    restoreSubscriptionButton.setVisibility(View.GONE);
                    subscriptionInformativeText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Compares the levels from SubscriptionUtils: a selected level 2 against an active level 1
     * gives "Upgrade Subscription", 0 against 1 gives "Downgrade Subscription", and equal levels
     * give "Update Subscription".
     */
    private String determineSubscribeButtonText() {
        int activeSkuIndex = SubscriptionUtils.determineSkuLevel(activeSku);
        int selectedSkuIndex = SubscriptionUtils.determineSkuLevel(selectedProductSku);

        if(selectedSkuIndex > activeSkuIndex)
            return "Upgrade Subscription";
        else if(selectedSkuIndex < activeSkuIndex)
            return "Downgrade Subscription";
        else
            return "Update Subscription";
    }

    private void showFeatureListError() {
        TastyToast.makeText(context, "Something went wrong. Cannot reach features.",
                TastyToast.LENGTH_LONG, TastyToast.ERROR);
    }

    private void showProductListError() {
        TastyToast.makeText(context, "Something went wrong. Cannot reach products.",
                TastyToast.LENGTH_LONG, TastyToast.ERROR);
    }

    private static final String TERMS_CONDITIONS_NAME = "By purchasing a subscription you are agreeing to PHOTO iD ";
    private static final String TERMS_CONDITIONS = "Terms and Conditions";
    private static final String AND = " and ";
    private static final String PRIVACY_POLICY = "Privacy Policy";
    private static final String DOT = ".";
    /**
     * Builds one sentence and makes two parts of it clickable. Span offsets come from the lengths
     * of the constant pieces. The first link begins right after the prefix and covers the 20
     * characters of "Terms and Conditions". The second begins 5 characters later, after " and ",
     * and covers the 14 characters of "Privacy Policy". Editing any constant keeps the spans
     * aligned only if the text is still assembled from these same pieces in this order.
     */
    private void setUpTermsText() {
        String terms = TERMS_CONDITIONS_NAME + TERMS_CONDITIONS + AND + PRIVACY_POLICY + DOT;

        SpannableString termsConditionsSpannable= new SpannableString(terms);

        // Both spans open WebviewActivity with type "legal".
        ClickableSpan termsConditionsSpan= new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent webViewIntent = new Intent(context, WebviewActivity.class);
                webViewIntent.putExtra("type", "legal");
                context.startActivity(webViewIntent);
            }
        };

        ClickableSpan privacyPolicySpan= new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent webViewIntent = new Intent(context, WebviewActivity.class);
                webViewIntent.putExtra("type", "legal");
                context.startActivity(webViewIntent);
            }
        };

        termsConditionsSpannable.setSpan(termsConditionsSpan,
                TERMS_CONDITIONS_NAME.length(),TERMS_CONDITIONS_NAME.length() + TERMS_CONDITIONS.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsConditionsSpannable.setSpan(privacyPolicySpan,
                TERMS_CONDITIONS_NAME.length() + TERMS_CONDITIONS.length() + AND.length(), TERMS_CONDITIONS_NAME.length() +
                        TERMS_CONDITIONS.length() + AND.length() + PRIVACY_POLICY.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsDescriptionText.setText(termsConditionsSpannable);
        // Clicks on ClickableSpans in a TextView are delivered only when LinkMovementMethod is
        // set.
        termsDescriptionText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Asks the billing manager for subscription details on every product id. The callback appends
     * the results and calls determineWhichGroupItemToActive, and that later activation is what
     * attaches prices to the shown products. It needs the groups to be loaded already, and does
     * nothing without a BillingManager.
     */
    private void querySkuDetails() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();

        Log.d(TAG, "querySkuDetails() got subscriptions and inApp SKU details lists for: " + (endTime - startTime) + "ms");

        if(context != null) {
            List<String> skuList = getSkuList();
            if(mBillingManager != null) {
                mBillingManager.querySkuDetailsAsync(BillingClient.SkuType.SUBS, skuList, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetails) {
                        skuDetailsList.addAll(skuDetails);
                        determineWhichGroupItemToActive();
                    }
                });
            }
        }
    }

    /**
     * Collects product ids from all groups in order, skipping null groups, null product lists and
     * null products; duplicate ids are kept.
     */
    private List<String> getSkuList() {
        List<String> skuList = new ArrayList<>();
        for(SubscriptionGroup subscriptionGroup : subscriptionGroups) {
            if(subscriptionGroup != null && subscriptionGroup.getProducts() != null) {
                for (Product product : subscriptionGroup.getProducts()) {
                    if(product != null)
                        skuList.add(product.getProductId());
                }
            }
        }
        return skuList;
    }

    /**
     * Adds the thank-you view to the content root of the topmost activity as reported by
     * ActivityUtils, then removes the mask and allows back navigation again.
     */
    public void showThankYouPopUp() {
        PurchaseThankYouDialog purchaseThankYouDialog = new PurchaseThankYouDialog(context);
        ViewGroup rootView = (ViewGroup) ActivityUtils.getTopActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.addView(purchaseThankYouDialog);
        hideLoadingMask();
    }

    public void showLoadingMask() {
        loadingMask.setVisibility(View.VISIBLE);
    }

    /**
     * This is the only place here that sets allowBackNavigation back to true after a purchase
     * starts.
     */
    public void hideLoadingMask() {
        loadingMask.setVisibility(View.GONE);
        allowBackNavigation = true;
    }
}
