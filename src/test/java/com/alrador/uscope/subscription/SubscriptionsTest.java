/*
 * Drives the Subscriptions screen reached from the profile menu, plus a simulated store purchase.
 * subscriptionsScreen walks from Home to ProfileActivity, taps the fourth menu entry and builds
 * the started Subscriptions activity; it returns the controller, which the recreate test reuses.
 * The listing test checks tabs, pages, the trial page and products, and that Subscribe changes
 * nothing. purchase feeds a purchase straight into Home's BillingManager. The last test checks the
 * record written under subscriptions/users, the encrypted activeSku and the unlocked feature.
 */
package com.alrador.uscope.subscription;

import static com.alrador.uscope.profile.ProfileTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrador.uscope.AppHost;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.ProfileActivity;
import com.alrador.uscope.activities.Subscriptions;
import com.alrador.uscope.managers.BillingManager;
import com.alrador.uscope.utils.AESUtils;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.SubscriptionUtils;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The subscriptions screen from the profile menu; billing has no store here, so nothing is bought. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {
    @After
    public void stopKoin() {
        // Stops the global Koin context after each test so the next Application can start its own.
        GlobalContextExtKt.stopKoin();
    }

    static Subscriptions subscriptions() throws Exception {
        return subscriptionsScreen().get();
    }

    /**
     * Opens Subscriptions as a user does and returns its controller so callers can recreate it.
     * Robolectric only records the intent the menu click starts, so the activity is built from
     * that intent and taken through setup. The 2500 ms advance lets its plans load.
     */
    static ActivityController<Subscriptions> subscriptionsScreen() throws Exception {
        home();
        // Home is expected to hand over to ProfileActivity next; the cast fails otherwise.
        ProfileActivity p = (ProfileActivity) AppHost.nextScreen();
        ((LinearLayout) p.findViewById(R.id.profile_menu)).getChildAt(3).performClick();
        ActivityController<Subscriptions> c = Robolectric.buildActivity(Subscriptions.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        AppHost.advance(2500);
        return c;
    }

    @Test
    public void groupsTrialAndProductsAreListedAndSubscribeBuysNothing() throws Exception {
        String uid = start("sue@example.com");
        // Sign-up two days back (2 × 86,400,000 ms); with that date the screen's daysLeft reads
        // "4".
        root().child("profiles/" + uid + "/signUpDate").setValue(String.valueOf(System.currentTimeMillis() - 2 * 86400000L));
        Subscriptions s = subscriptions();
        LinearLayout tabs = s.findViewById(R.id.subButtonsLayout);
        // The two plan groups appear both as tab buttons and as pager pages, the second titled
        // Basic in each.
        assertEquals(2, tabs.getChildCount());
        assertEquals("Basic", ((TextView) tabs.getChildAt(1)).getText().toString());
        ViewPager pages = s.findViewById(R.id.subscriptionsViewPager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("Basic", pages.getAdapter().getPageTitle(1));
        // the trial page: its conditions, and the days left of the 7 days after sign-up
        assertEquals(View.VISIBLE, s.findViewById(R.id.freeTrialTitle).getVisibility());
        assertEquals(8, ((ViewGroup) s.findViewById(R.id.freeTrialConditions)).getChildCount());
        // daysLeft is a String field on the activity, read by reflection.
        assertEquals("4", ReflectionHelpers.getField(s, "daysLeft"));
        assertEquals(View.GONE, s.findViewById(R.id.currentSubscription).getVisibility());

        // Switching to the Basic tab shows its products; 200 ms lets the switch finish.
        tabs.getChildAt(1).performClick();
        AppHost.advance(200);
        RecyclerView products = s.findViewById(R.id.subscriptionProducts);
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals(List.of(), AppHost.placeholders(s.getWindow().getDecorView()));
        TextView subscribe = s.findViewById(R.id.subscribeButton);
        assertEquals("Subscribe", subscribe.getText().toString());
        // With no store connected, the click only raises the loading mask. Nothing is written for
        // the user, Home keeps the free SKU and adFree stays refused.
        subscribe.performClick();
        AppHost.advance(1000);
        assertEquals(View.VISIBLE, s.findViewById(R.id.loadingMask).getVisibility());
        assertNull(value("subscriptions/users/" + uid));
        assertEquals("free", HomeActivity.getInstance().activeSku);
        assertFalse(SubscriptionUtils.hasAccessToFeature("adFree"));
    }

    @Test
    public void aRecreatedScreenShowsTheGroupDescriptionAgain() throws Exception {
        start("rae@example.com");
        ActivityController<Subscriptions> c = subscriptionsScreen();
        assertEquals("Try the app for free", ((TextView) c.get().findViewById(R.id.groupDescription)).getText().toString());
        // recreate() destroys and rebuilds the activity; after the same 2500 ms wait the new
        // instance must show the description again.
        c.recreate();
        AppHost.advance(2500);
        assertEquals("Try the app for free", ((TextView) c.get().findViewById(R.id.groupDescription)).getText().toString());
    }

    /** The store stand-in lives here: the test makes the billing client report a purchase of the product, made now. */
    public static void purchase(HomeActivity home, String productId) throws Exception {
        // Works on Home's own billing manager, so the purchase runs through the app's handling.
        BillingManager billing = home.mBillingManager;
        // Fires the setup-finished callback of the listener registered on the manager, read by
        // reflection, as a connected billing client would.
        ReflectionHelpers.<BillingManager.BillingUpdatesListener>getField(billing, "mBillingUpdatesListener").onBillingClientSetupFinished();
        // A purchased (state 0), unacknowledged purchase with token tok1 and purchaseTime now, in
        // the JSON form Purchase parses.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.uscope.photoid\",\"productId\":\"" + productId + "\","
                + "\"purchaseTime\":" + System.currentTimeMillis() + ",\"purchaseState\":0,\"purchaseToken\":\"tok1\",\"acknowledged\":false}", "sig");
        // Delivered with an OK response code, the way the billing client reports a completed
        // purchase.
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        AppHost.advance(4000);    // the app completes the purchase record 3 s later
    }

    @Test
    public void aPurchaseTheStoreReportsIsWrittenAndItsFeaturesBecomeActive() throws Exception {
        String uid = start("pat@example.com");
        // Gives the yearly basic plan one feature, so that hasAccessToFeature can turn true once
        // that plan is active.
        root().child("subscriptions/features/photoid_basic_yearly/unlimitedCompanyHeaders")
                .setValue(Map.of("id", "unlimitedCompanyHeaders", "text", "More headers"));
        Subscriptions s = subscriptions();
        HomeActivity home = HomeActivity.getInstance();
        // Taken before the purchase, so a yearly expiry must lie after it.
        long now = System.currentTimeMillis();
        purchase(home, "photoid.basic.yearly");

        Map<?, ?> written = (Map<?, ?>) value("subscriptions/users/" + uid);
        assertEquals("tok1", written.get("purchaseToken"));
        assertEquals(true, written.get("isActive"));
        assertEquals("photoid.basic.yearly", written.get("productId"));
        assertTrue((Long) written.get("expirationDate") > now);
        // activeSku is stored encrypted through Dummy; decrypting it must give the bought SKU.
        assertEquals("photoid.basic.yearly", AESUtils.decrypt(Dummy.readString(home, "activeSku")));
        assertTrue(home.getCurrentSkuFeatures().containsKey("unlimitedCompanyHeaders"));
        assertTrue(SubscriptionUtils.hasAccessToFeature("unlimitedCompanyHeaders"));
        // After the purchase the subscriptions screen finishes itself.
        assertTrue(s.isFinishing());
    }
}
