/*
 * Checks that the free plan refuses paid features and sends the user toward the Subscriptions
 * screen. After seeding the free plan's picture limit, the test queries SubscriptionUtils
 * directly. It then taps a report preview's first sheet button through upgradeAfter twice: once
 * without Wi-Fi, and once with Wi-Fi, when the backend must be asked for the subscription. The
 * online dialog's close control and the PRO pop-up's positive action must each start
 * Subscriptions.
 */
package com.alrador.uscope.subscription;

import static com.alrador.uscope.profile.ProfileTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.alrador.uscope.AppHost;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.ReportPreviewActivity;
import com.alrador.uscope.activities.Subscriptions;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.utils.SubscriptionUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The gates on the free plan: each refuses and offers the upgrade; the report picture limit is the plan's. */
@RunWith(RobolectricTestRunner.class)
public class GatesTest {
    @After
    public void stopKoin() {
        // Stops the global Koin context so that the next test's Application can start it again.
        GlobalContextExtKt.stopKoin();
    }

    /**
     * Clicks the gated view and returns the dialog it raised. The wait compares against the dialog
     * that was latest before the click, so a dialog left from an earlier tap cannot pass it.
     */
    static Dialog upgradeAfter(View gated) throws Exception {
        Dialog previous = ShadowDialog.getLatestDialog();
        gated.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != previous);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNull(started());    // ManageCompaniesActivity stays closed
        return d;
    }

    @Test
    public void freePlanRefusesPaidFeaturesAndOffersTheUpgrade() throws Exception {
        String uid = start("gil@example.com");
        // A limit of 10, which getMaxReportPictures must return below.
        root().child("subscriptions/features/free/imagesPerReport/value").setValue(10);
        HomeActivity home = home();
        // The key is the assertion message, so a failure names the feature that was granted.
        for (String paid : new String[]{"unlimitedCompanyHeaders", "watermarkFreePdfReports", "exportAndShareZip", "shareAssignments", "adFree"})
            assertFalse(paid, SubscriptionUtils.hasAccessToFeature(paid));
        assertEquals(10, SubscriptionUtils.getMaxReportPictures());

        root().child("assignments/a1/assignmentId").setValue("a1");
        ReportPreviewActivity r = AppHost.launch(ReportPreviewActivity.class, new Intent(home, ReportPreviewActivity.class)
                .putExtra("id", "a1").putExtra("from", "AssignmentDetailsActivity"));
        AppHost.advance(500);
        // Spins until started() has nothing to report, so the started() checks below see only what
        // the gated taps start.
        while (started() != null) { }
        // The first child of the sheet button container is the gated button; both taps use this
        // same view.
        View companyHeader = ((ViewGroup) r.findViewById(R.id.sheet_btn_container)).getChildAt(0);
        // a slow connection: the cached plan (none) refuses
        Dialog offline = upgradeAfter(companyHeader);
        offline.dismiss();
        // Wi-Fi: the subscription server refuses
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network makes the next tap ask the backend, which the request log
        // check confirms for this uid.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Dialog online = upgradeAfter(companyHeader);
        assertTrue(AppHost.backend.requests.contains("GET /api/getSubscription?profileId=" + uid));
        // Tapping the dialog's txtClose control starts Subscriptions.
        online.findViewById(R.id.txtClose).performClick();
        assertEquals(Subscriptions.class.getName(), started().getComponent().getClassName());

        // more pictures than the plan allows: the PRO pop-up's Upgrade names the plan to look at
        ViewGroup main = r.findViewById(R.id.main_report_container);
        // Raises the PRO pop-up with a count of 20, twice the seeded limit.
        SubscriptionUtils.showImagesPerReportProFeaturePopUp(r, main, "imagesPerReport", 20);
        CustomDialogClass pro = lastDialog(main);
        assertEquals("PRO Feature", pro.subtitle);
        // Upgrade opens Subscriptions with the monthly premium SKU as the plan group to show.
        pro.getPositiveAction().performClick();
        Subscriptions plans = (Subscriptions) AppHost.nextScreen();
        assertEquals("photoid.premium.monthly", plans.getIntent().getStringExtra("featureGroupSku"));
    }
}
