/*
 * Robolectric tests of the settings list and of the change-field screen, using the ProfileTest
 * helpers. The list test maps adapter positions to profile keys. It checks that scrolling alone
 * writes nothing and that each toggle writes its switch state. It also covers the notification row
 * opening system settings, the confirm step for gallery storage, the PRO gate on watermarks, the
 * titled field screens and account deletion. The second test opens ChangeFiledActivity once per
 * title, checks that an empty value is refused, and then checks that the new value is written to
 * the profile.
 */
package com.alrador.uscope.profile;

import static com.alrador.uscope.profile.ProfileTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.AppHost;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.ChangeFiledActivity;
import com.alrador.uscope.activities.LoginActivity;
import com.alrador.uscope.activities.ProfileActivity;
import com.alrador.uscope.activities.SettingsActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Settings toggles, the watermark gate, profile fields, delete account. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    /**
     * Unlike the row helper in CompaniesTest, this returns the whole item view. The scroll and
     * looper advance are needed so the holder exists.
     */
    static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        AppHost.advance(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void togglesWriteTheProfileAndTheWatermarkGateHolds() throws Exception {
        String uid = start("sam@example.com");
        home();
        ProfileActivity p = (ProfileActivity) AppHost.nextScreen();
        p.findViewById(R.id.profile_settings_btn).performClick();
        SettingsActivity s = (SettingsActivity) AppHost.nextScreen();
        RecyclerView list = s.findViewById(R.id.settings_list);

        // Indexed by adapter position. A null entry is a header or a row that is not checked here;
        // for example, position 7 writes shutterSound.
        String[] fields = {null, null, null, null, null, null, null, "shutterSound", "showTaken", null, "autoDisablePitchGauge",
                "galleryStore", null, null, "showPhotoIdWatermarksOnReport", "notifications", "cellularSync", "voiceGuidance", "showFileLink"};
        // scrolling recycles rows; that alone must write nothing
        Map<String, Object> before = new HashMap<>();
        // The values are captured before any row is bound, so the scroll pass below can be
        // compared against them.
        for (String f : fields) if (f != null) before.put(f, value("profiles/" + uid + "/" + f));
        // Binding every row once must not write to the profile, even when holders are reused.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) row(list, i);
        for (String f : before.keySet()) assertEquals(f, before.get(f), value("profiles/" + uid + "/" + f));

        // After each tap, the stored value must equal the switch's new state.
        for (int i : new int[]{7, 8, 10, 16, 17, 18}) {
            Switch toggle = row(list, i).findViewById(R.id.settings_switch);
            toggle.performClick();
            AppHost.advance(100);
            assertEquals(fields[i], toggle.isChecked(), value("profiles/" + uid + "/" + fields[i]));
        }

        // a finger on a row's title is a tap on the row; a section header shows its name alone
        AppHost.tap(row(list, 15).findViewById(R.id.settings_title));
        // Row 15, notifications, opens the system notification settings rather than writing a
        // value.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", started().getAction());
        assertEquals(List.of(), AppHost.placeholders(row(list, 0)));
        assertFalse(row(list, 0).findViewById(R.id.settings_switch).isShown());

        // gallery storage off asks first
        row(list, 11).findViewById(R.id.settings_switch).performClick();
        lastDialog(s.getMainContainer()).getPositiveAction().performClick();
        assertEquals(false, value("profiles/" + uid + "/galleryStore"));

        // watermarks off is a PRO feature: refused, the switch stays on, the PRO pop-up shows
        Switch watermark = row(list, 14).findViewById(R.id.settings_switch);
        watermark.performClick();
        AppHost.advance(100);
        assertTrue(watermark.isChecked());
        assertEquals(true, value("profiles/" + uid + "/showPhotoIdWatermarksOnReport"));
        assertEquals("PRO Feature", lastDialog(s.getMainContainer()).subtitle);

        // Rows 1 to 3 pass their screen title as the title extra, while rows 19 and 20 pass a type
        // extra instead.
        String[][] rows = {{"1", "Change Username"}, {"2", "Change Full Name"}, {"3", "Change Phone Number"}, {"19", "about"}, {"20", "legal"}};
        for (String[] r : rows) {
            row(list, Integer.parseInt(r[0])).performClick();
            Intent in = started();
            assertEquals(r[1], in.hasExtra("title") ? in.getStringExtra("title") : in.getStringExtra("type"));
        }

        // Row 22 deletes the account once the dialog is confirmed.
        row(list, 22).performClick();
        lastDialog(s.getMainContainer()).getPositiveAction().performClick();
        AppHost.advance(300);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // The backend must receive a delete request carrying the signed-in uid.
        String request = "GET /api/deleteUsersAccount?profileId=" + uid + "&magicKey=MAGIC_KEY_PLACEHOLDER";
        assertTrue(waitFor(() -> AppHost.backend.requests.contains(request)));
    }

    @Test
    public void changeFieldWritesTheProfileAndRefusesAnEmptyValue() throws Exception {
        String uid = start("tom@example.com");
        // Each case pairs a screen title with the profile key it writes.
        String[][] cases = {{"Change Username", "username"}, {"Change Phone Number", "phone"},
                {"Change Full Name", "fullName"}, {"Change Address", "address"}};
        for (String[] c : cases) {
            ChangeFiledActivity a = AppHost.launch(ChangeFiledActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ChangeFiledActivity.class).putExtra("title", c[0]));
            TextView field = a.findViewById(R.id.first_edit_text);
            // The empty-value refusal is checked for every case except the address.
            if (!c[1].equals("address")) {
                field.setText("");
                // The toolbar's right icon saves, and on success closes the screen.
                a.findViewById(R.id.toolbar_right_icon).performClick();
                assertFalse(a.isFinishing());
                assertEquals("This field is not valid", ShadowToast.getTextOfLatestToast());
            }
            field.setText("new " + c[1]);
            a.findViewById(R.id.toolbar_right_icon).performClick();
            assertTrue(a.isFinishing());
            // The saved text lands under the profile key for that title.
            assertEquals("new " + c[1], value("profiles/" + uid + "/" + c[1]));
        }
    }
}
