/*
 * Robolectric tests of company report headers, reached from a report preview, using the static
 * helpers from ProfileTest. The companies helper seeds assignment a1 in the database, walks from
 * Home through the report preview to the company list, and empties the started-intent queue. The
 * first test fills a new company through the form's dialogs, saves it as default, checks that a
 * second company opens the PRO pop-up, then picks the company into a1. The second test edits a
 * seeded company, adds a logo, sends the report, saves the logo, deletes the company and checks a1
 * afterwards. Each test must call start before companies, because the assignment owner is the
 * signed-in uid.
 */
package com.alrador.uscope.profile;

import static com.alrador.uscope.profile.ProfileTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.AppHost;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.CompanyInfoActivity;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.ManageCompaniesActivity;
import com.alrador.uscope.activities.ReportPreviewActivity;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.firebase.AssignmentsFB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.util.Map;

/** Company report headers, from the report preview's "send to company". */
@RunWith(RobolectricTestRunner.class)
public class CompaniesTest {
    @After
    public void stopKoin() {
        // Stops the global Koin context so the next test's new Application can start it again.
        GlobalContextExtKt.stopKoin();
    }

    /**
     * Returns the view with the given id inside the row at that adapter position.
     */
    static View row(RecyclerView list, int position, int id) throws Exception {
        // Only bound rows have a view holder, so the row is scrolled into view and the looper runs
        // to lay it out; otherwise findViewHolderForAdapterPosition returns null and the chained
        // call throws.
        list.scrollToPosition(position);
        AppHost.advance(100);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Home, then the report preview of a new assignment a1, then its company list. */
    static ManageCompaniesActivity companies(String uid) throws Exception {
        HomeActivity home = home();
        AssignmentsFB a = new AssignmentsFB();
        a.setAssignmentId("a1");
        a.setClaimInsuredName("Ann Smith");
        a.setOwner(uid);
        a.setState("In Progress");
        // The preview loads a1 from the database, so the assignment is written before the screen
        // launches.
        root().child("assignments/a1").setValue(a);
        ReportPreviewActivity preview = AppHost.launch(ReportPreviewActivity.class, new Intent(home, ReportPreviewActivity.class)
                .putExtra("id", "a1").putExtra("from", "AssignmentDetailsActivity"));
        AppHost.advance(500);
        // The click on the preview's send-to-company button opens the company list.
        preview.findViewById(R.id.send_to_company).performClick();
        ManageCompaniesActivity m = (ManageCompaniesActivity) AppHost.nextScreen();
        AppHost.advance(300);
        // Pops started intents until none are left, so later started() calls see only intents
        // caused by the test's own clicks.
        while (started() != null) { }
        return m;
    }

    @Test
    public void addCompanyPickItIntoTheAssignmentAndTheSecondIsGated() throws Exception {
        String uid = start("cat@example.com");
        ManageCompaniesActivity m = companies(uid);
        RecyclerView list = m.findViewById(R.id.company_list);
        // With no company saved, the list still shows two rows, and row 0 opens a blank company
        // form.
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 0, R.id.company_holder).performClick();
        CompanyInfoActivity c = (CompanyInfoActivity) AppHost.nextScreen();
        RecyclerView info = c.findViewById(R.id.company_info_list);
        ViewGroup container = c.findViewById(R.id.company_container);
        // name, then address 1 which leads on through address 2, city, state and zip, then phone, e-mail, contact
        String[] values = {"Acme", "1 Main", "Suite 2", "Town", "TX", "75001", "555", "acme@example.com", "Joe"};
        for (int i = 0; i < values.length; i++) {
            // Info rows are offset by one because row 0 is the logo picker. For example, i=0 taps
            // row 1 (name), i=1 taps row 2 (address 1) and i=6 taps row 7 (phone). For i from 2 to
            // 5 no row is tapped, because confirming the previous dialog has already opened the
            // next one.
            if (i <= 1 || i >= 6) row(info, i + 1, R.id.structure_info_container).performClick();
            // The newest dialog is the last child added to the container.
            CustomDialogClass d = lastDialog(container);
            d.getEditText().setText(values[i]);
            d.getPositiveAction().performClick();
            AppHost.advance(100);
        }
        ((CheckBox) c.findViewById(R.id.isDefaultHeader)).setChecked(true);
        c.findViewById(R.id.save_company).performClick();
        // The default-header checkbox stores the new company's id in the profile, which is how the
        // test learns the generated id.
        String cid = (String) value("profiles/" + uid + "/defaultCompanyHeader");
        Map<?, ?> company = (Map<?, ?>) value("companies/" + cid);
        assertEquals("Suite 2", company.get("insuranceCompanyAddress2"));
        assertEquals("75001", company.get("insuranceCompanyZipCode"));
        assertEquals("Joe", company.get("contactPerson"));
        // The profile links each company under its own id, with the id as the value.
        assertEquals(cid, value("profiles/" + uid + "/companies/" + cid));

        // Calls onResume through reflection so the list reloads and shows the saved company
        // without driving the lifecycle.
        ReflectionHelpers.callInstanceMethod(m, "onResume");
        AppHost.advance(300);
        assertEquals("Acme", ((TextView) row(list, 0, R.id.company_title)).getText().toString());
        // a second company needs unlimitedCompanyHeaders: the PRO pop-up instead of the form
        row(list, 1, R.id.company_holder).performClick();
        // A null here means the tap on the gated row started no screen.
        assertNull(started());
        assertEquals("PRO Feature", lastDialog(m.findViewById(R.id.activityManageCompanies)).subtitle);

        // Tapping the saved company copies its fields into a1 and closes the list.
        row(list, 0, R.id.company_holder).performClick();
        assertEquals("Town", value("assignments/a1/insuranceCompanyCity"));
        assertEquals("acme@example.com", value("assignments/a1/insuranceCompanyEmail"));
        assertTrue(m.isFinishing());
    }

    @Test
    public void editLogoSendToCompanyDeleteAndDeselect() throws Exception {
        String uid = start("dan@example.com");
        // The company is seeded and linked to the profile before the list opens, so it is row 0.
        root().child("companies/c1").setValue(Map.of("companyId", "c1", "insuranceCompanyName", "Bolt", "insuranceCompanyEmail", "bolt@example.com"));
        root().child("profiles/" + uid + "/companies/c1").setValue("c1");
        ManageCompaniesActivity m = companies(uid);
        // a1 is given the same e-mail as the seeded company, so the final assertion can show that
        // the field was cleared.
        root().child("assignments/a1/insuranceCompanyEmail").setValue("bolt@example.com");
        RecyclerView list = m.findViewById(R.id.company_list);
        row(list, 0, R.id.company_edit_btn).performClick();
        CompanyInfoActivity c = (CompanyInfoActivity) AppHost.nextScreen();
        AppHost.advance(200);
        assertEquals("Bolt", ((TextView) c.findViewById(R.id.toolbar_title)).getText().toString());

        // Row 0 of the info list starts an image pick for a result, and the test answers it with a
        // generated JPEG.
        row(c.findViewById(R.id.company_info_list), 0, R.id.structure_info_container).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(c).getNextStartedActivityForResult();
        shadowOf(c).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked(c, "logo.jpg")));
        c.findViewById(R.id.send_to_company).performClick();
        lastDialog(c.findViewById(R.id.company_container)).getPositiveAction().performClick();
        // The screen finishes only after the send completes over the network, hence the polling.
        assertTrue(waitFor(c::isFinishing));
        assertEquals("Report sent successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Inspection Completed", value("assignments/a1/state"));
        String mail = new String(Files.readAllBytes(AppHost.backend.mailLog.toPath()));
        // The backend's mail log must record a report request for a1 addressed to the company's
        // e-mail and the signed-in profile.
        assertTrue(mail.contains("report {\"assignmentId\":\"a1\",\"email\":\"bolt@example.com\",\"profileId\":\"" + uid + "\"}"));

        c.onBackPressed();    // the new logo is an unsaved change: asked, then saved
        lastDialog(c.findViewById(R.id.company_container)).getPositiveAction().performClick();
        String logo = (String) value("companies/c1/companyLogo");
        // The stored logo URL is built from the uid and the company id.
        assertTrue(logo.startsWith("http://127.0.0.1:8089/files/" + uid + "/c1/"));
        // Strips the host part so the PUT path can be matched against the backend's request log.
        assertTrue(waitFor(() -> AppHost.backend.requests.contains("PUT " + logo.substring("http://127.0.0.1:8089".length()))));

        row(list, 0, R.id.company_delete_btn).performClick();
        lastDialog(m.findViewById(R.id.activityManageCompanies)).getPositiveAction().performClick();
        AppHost.advance(300);
        // Deleting removes both the company node and the profile's link to it.
        assertNull(value("companies/c1"));
        assertNull(value("profiles/" + uid + "/companies"));
        // The list keeps two rows after the only company is gone.
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1, R.id.company_holder).performClick();
        // After the company's deletion, tapping row 1 must leave a1 without the e-mail set
        // earlier.
        assertNull(value("assignments/a1/insuranceCompanyEmail"));
    }
}
