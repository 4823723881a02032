/*
 * Drives the assignment-creation screens under Robolectric and checks what each one writes to the
 * database and which screen follows. Covered cases are the upgrade prompt for a trial account, the
 * native form with geocoded address and company header, an offline typed address, the two
 * REST-backed screens, a filtered inspection-type pick and a place the geocoder cannot resolve.
 * The static helpers share state: the Geocoding shadow's address, DataBaseFB.profile and the
 * backend that AppHost starts. signIn must run first in every test, because it resets the host,
 * starts the backend, clears the geocoder answer and loads the profile. StructureTreeTest reuses
 * signIn, assignment and read.
 */
package com.alrador.uscope.assignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrador.miniapp.activities.ChooseStructureActivity;
import com.alrador.miniapp.activities.CreateAssignment;
import com.alrador.uscope.AppHost;
import com.alrador.uscope.BuildConfig;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.activities.AssignmentDetailActivity;
import com.alrador.uscope.activities.CreateNewAssignmentActivity;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.MultilineField;
import com.alrador.uscope.activities.StartingScreenActivity;
import com.alrador.uscope.components.dialogs.UpgradeDialog;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.managers.GPSManager;
import com.alrador.uscope.ui.assignment.AssignmentCreationActivity;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Tray;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Test;
import org.koin.core.context.GlobalContextExtKt;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registering Geocoding here replaces android.location.Geocoder for every test in the class, so no
 * real geocoding runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CreateAssignmentTest.Geocoding.class)
public class CreateAssignmentTest {

    /** Each test gets a new Application, which starts Koin again. */
    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    /** The device's geocoder: answers with the address the test put here, for any position or name. */
    @Implements(Geocoder.class)
    public static class Geocoding {
        /**
         * Shared by all tests through the static field; null means the geocoder finds nothing.
         * signIn sets it back to null so one test's address cannot leak into the next.
         */
        static Address found;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // The coordinates and max are ignored: the answer is either the one stored address or
            // an empty list.
            return found == null ? Collections.emptyList() : Collections.singletonList(found);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Forward lookups reuse the reverse lookup, so any place name resolves to the same
            // stored address, or to nothing when none is set.
            return getFromLocation(0, 0, max);
        }
    }

    /**
     * Reads one value under the "uscope/" root with a single-value listener. The one-element array
     * lets the anonymous listener hand the snapshot back. onCancelled leaves the slot empty.
     */
    static DataSnapshot read(String path) throws InterruptedException {
        final DataSnapshot[] out = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference("uscope/" + path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { out[0] = s; }
            public void onCancelled(DatabaseError e) { }
        });
        // Gives the listener 100 ms of host time to fire. If it has not fired, or the read was
        // cancelled, read returns null and value() then throws a NullPointerException.
        AppHost.advance(100);
        return out[0];
    }

    static Object value(String path) throws InterruptedException {
        return read(path).getValue();
    }

    /**
     * Writes under the same "uscope/" root as read. The write is not awaited here, so callers
     * depend on a later advance or read before relying on it.
     */
    static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference("uscope/" + path).setValue(value);
    }

    /** Signs in and loads the profile as the start screens do. */
    public static String signIn(String email) throws Exception {
        // Order matters: the host is cleared before the backend starts, and the backend must be up
        // before AppHost.signIn can create the user.
        AppHost.reset();
        AppHost.startBackend();
        Geocoding.found = null;
        String uid = AppHost.signIn(email);
        // The profile is read once at sign-in. A test that changes the profile afterwards must
        // reload it, as the company-header test does.
        DataBaseFB.profile = read("profiles/" + uid).getValue(ProfileFB.class);
        return uid;
    }

    /** The device has a position fix and the geocoder knows its street address. */
    static void deviceAt(String line, String city, String state, String zip) {
        // The fixed coordinates only give GPSManager a fix. Because of the Geocoding shadow, the
        // address comes from Geocoding.found and not from where the point lies.
        Location l = new Location("gps");
        l.setLatitude(39.78);
        l.setLongitude(-89.65);
        // The location is fed straight into the manager's listener callback, so no location
        // provider is involved.
        GPSManager.getInstance().onLocationChanged(l);
        Address a = new Address(Locale.US);
        a.setAddressLine(0, line);
        a.setLocality(city);
        a.setAdminArea(state);
        a.setPostalCode(zip);
        Geocoding.found = a;
    }

    /** An assignment made by the app's own creation code (default structures for the building type). */
    public static String assignment(String buildingType) throws InterruptedException {
        // Uses DataBaseFB.profile, so signIn must have run first. The 200 ms advance lets the
        // creation writes land before the id is handed back.
        AssignmentsFB a = Dummy.createAssignments(DataBaseFB.profile, "Ann Smith", "12 Main St", "", "Springfield", "IL", "62701", "", "Hail", buildingType);
        AppHost.advance(200);
        return a.getAssignmentId();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The connectivity shadow now reports a disconnected mobile network as the active one, so
        // connectivity checks in the screens see no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
    }

    static EditText field(Activity a, int layoutId) {
        // Expects layoutId to name a TextInputLayout; any other view type fails with a
        // ClassCastException.
        return ((TextInputLayout) a.findViewById(layoutId)).getEditText();
    }

    @Test
    public void withNothingPaidNewAssignmentAndNarrativeShowTheUpgradePrompt() throws Exception {
        String uid = signIn("trial@example.com");
        String id = assignment("Dwelling");
        put("profiles/" + uid + "/firstTime", false);
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy hh:mm", Locale.US);
        Map<String, Object> trial = new HashMap<>();
        trial.put("startDate", f.format(new Date()));
        // Here 5 * 86400000L = 432,000,000 ms, so the trial ends five days from now. The long
        // literal keeps the product from overflowing int.
        trial.put("endDate", f.format(new Date(System.currentTimeMillis() + 5 * 86400000L)));
        trial.put("totalAssignments", 5);
        trial.put("totalDays", 7);
        put("profiles/" + uid + "/newUserTrial", trial);
        AppHost.launch(StartingScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.advance(3000);
        Activity home;
        // The empty loop drains started screens until Home appears. If none appears, home is null
        // and the click below throws.
        while ((home = AppHost.nextScreen()) != null && !(home instanceof HomeActivity)) { }
        AppHost.advance(500);

        home.findViewById(R.id.add_assignemnt).performClick();
        AppHost.advance(500);
        // Both this check and the next use the latest dialog, so the upgrade dialog must be the
        // last one shown after the click.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of(), AppHost.placeholders(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // The click must not start any screen: the prompt replaces navigation to the creation
        // screen.
        assertNull(AppHost.nextScreen());

        AssignmentDetailActivity d = AppHost.launch(AssignmentDetailActivity.class, new Intent().putExtra("id", id).putExtra("from", "HomeActivity"));
        AppHost.advance(500);
        AssignmentDetailTest.row(d, "Damage Description").performClick();
        assertEquals("Editing Inspection Summary requires a premium subscription (Used in PDF Report)", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Passes when nothing was started, or when the started screen is anything but the
        // multiline editor.
        assertTrue(next == null || !MultilineField.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void createsAssignmentWithDefaultStructuresAndCompanyHeaderThenOpensIt() throws Exception {
        String uid = signIn("create@example.com");
        Map<String, Object> company = new HashMap<>();
        company.put("companyId", "c1");
        company.put("insuranceCompanyName", "Acme Claims");
        company.put("insuranceCompanyPhone", "555-0100");
        put("companies/c1", company);
        put("profiles/" + uid + "/defaultCompanyHeader", "c1");
        // The profile is reloaded because signIn read it before the default company header was
        // stored.
        DataBaseFB.profile = read("profiles/" + uid).getValue(ProfileFB.class);
        deviceAt("12 Main St, Springfield, IL 62701", "Springfield", "IL", "62701");

        AssignmentCreationActivity a = AppHost.launch(AssignmentCreationActivity.class, new Intent());
        AppHost.advance(600);
        Spinner building = a.findViewById(R.id.typesOfBuildingSpinner);
        // The building-type spinner must offer exactly five entries.
        assertEquals(5, building.getAdapter().getCount());
        // With the position fix and address from deviceAt, this fills the address field from the
        // geocoder.
        a.findViewById(R.id.currentLocationButton).performClick();
        ((EditText) a.findViewById(R.id.ownerEditText)).setText("ann smith");
        ((EditText) a.findViewById(R.id.addressUnitEditText)).setText("Unit 4");
        a.findViewById(R.id.damageDateEditText).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's maximum date is no later than now, so future damage dates cannot be chosen.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        // DatePicker months are zero-based, so 2 is March. That gives the "03/05/2024" shown below
        // and the stored "2024-03-05T00:00:00.000Z".
        picker.updateDate(2024, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        building.setSelection(1);
        ((Spinner) a.findViewById(R.id.typesOfDamageSpinner)).setSelection(1);
        AppHost.advance(600);
        assertEquals("12 Main St, Springfield, IL 62701", ((TextView) a.findViewById(R.id.addressEditText)).getText().toString());
        assertEquals("03/05/2024", ((TextView) a.findViewById(R.id.damageDateEditText)).getText().toString());
        // The create button must be enabled once owner, address, date and both types are set.
        assertTrue(a.findViewById(R.id.createButton).isEnabled());

        a.findViewById(R.id.createButton).performClick();
        AppHost.advance(200);
        // the form and the report-type sheet tell the user what they are; a finger on a choice's title picks it
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The creation form's view tree must hold nothing that AppHost.placeholders reports.
        assertEquals(List.of(), AppHost.placeholders(a.getWindow().getDecorView()));
        assertEquals(List.of(), AppHost.placeholders(sheet.getWindow().getDecorView()));
        AppHost.tap(sheet.findViewById(R.id.pr_title));
        AppHost.advance(500);
        Activity next = AppHost.nextScreen();
        assertTrue(next instanceof AssignmentDetailActivity);
        String id = next.getIntent().getStringExtra("id");
        // Tapping the title inside the "pr" choice must pass "pr" on as the report type.
        assertEquals("pr", next.getIntent().getStringExtra("reportType"));

        AssignmentsFB made = read("assignments/" + id).getValue(AssignmentsFB.class);
        assertEquals("Ann Smith", made.getClaimInsuredName());
        assertEquals("12 Main St", made.getClaimInsuredAddress1());
        assertEquals("Unit 4", made.getClaimInsuredAddress2());
        // The field shows the full geocoded line, but the stored address1 is only "12 Main St",
        // with city, state and zip in their own fields. The owner "ann smith" is stored
        // title-cased.
        assertEquals("Springfield IL 62701", made.getClaimInsuredCity() + " " + made.getClaimInsuredState() + " " + made.getClaimInsuredZipCode());
        // Spinner index 1 gave "Multi-Family" for the building and "Wind" for the damage.
        assertEquals("Multi-Family Wind", made.getBuildingType() + " " + made.getDamageType());
        assertEquals("2024-03-05T00:00:00.000Z", made.getDamageDate());
        assertEquals(uid, made.getOwner());
        assertEquals("Acme Claims 555-0100", made.getInsuranceCompanyName() + " " + made.getInsuranceCompanyPhone());
        // The new assignment gets its default structure tree from the chosen building type,
        // rendered by StructureTreeTest.tree.
        assertEquals("Multi-Family[Exterior{Front Elevation,Left Elevation,Rear Elevation,Right Elevation,Roof}Interior{}]", StructureTreeTest.tree(id));
        assertEquals("Ann Smith", value("assignmentsList/" + id + "/claimInsuredName"));
        // Besides the assignment itself, creation writes a summary row and a not-deleted entry in
        // the owner's assignsList.
        assertEquals(false, value("profiles/" + uid + "/assignsList/" + id + "/deleted"));
    }

    @Test
    public void offlineTheTypedAddressIsTitleCasedAndEnough() throws Exception {
        signIn("offline@example.com");
        offline();
        AssignmentCreationActivity a = AppHost.launch(AssignmentCreationActivity.class, new Intent());
        AppHost.advance(600);
        a.findViewById(R.id.addressEditText).performClick();
        // Offline, tapping the address field opens no place picker, so the address has to be
        // typed.
        assertNull(AppHost.nextScreen());
        ((EditText) a.findViewById(R.id.addressEditText)).setText("5 oak ave ");
        ((EditText) a.findViewById(R.id.ownerEditText)).setText("Bob");
        ((Spinner) a.findViewById(R.id.typesOfBuildingSpinner)).setSelection(0);
        ((Spinner) a.findViewById(R.id.typesOfDamageSpinner)).setSelection(0);
        AppHost.advance(600);
        a.findViewById(R.id.createButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.prrm_box).performClick();
        AppHost.advance(300);
        String id = AppHost.nextScreen().getIntent().getStringExtra("id");
        // The trailing space of "5 oak ave " is dropped and each word capitalised.
        assertEquals("5 Oak Ave", value("assignments/" + id + "/claimInsuredAddress1"));
        // No geocoding happened offline, so the city is stored blank.
        assertEquals("", value("assignments/" + id + "/claimInsuredCity"));
    }

    @Test
    public void restScreensCreateThroughTheBackend() throws Exception {
        String uid = signIn("rest@example.com");
        Map<String, Object> token = new HashMap<>();
        token.put("profile", uid);
        token.put("apiToken", "tok-1");
        token.put("enabled", true);
        put("apiTokens/t1", token);
        // Puts the token stored above into the app as sign-in does; the 100 ms advance lets that
        // lookup finish.
        DbOps.getApiToken(uid, "rest@example.com", RuntimeEnvironment.getApplication());   // as signing in asks
        AppHost.advance(100);
        Tray.EMAIL = Tray.getEmailToken("email", RuntimeEnvironment.getApplication());     // as Home reads it

        for (Class<? extends Activity> screen : Arrays.asList(CreateNewAssignmentActivity.class, CreateAssignment.class)) {
            // Requests and dialogs are cleared for each screen, so the checks below only see this
            // screen's traffic and sheet.
            AppHost.backend.requests.clear();
            ShadowDialog.reset();
            // Each screen is opened with one image URL in its "images" list.
            Activity a = AppHost.launch(screen, new Intent().putStringArrayListExtra("images", new ArrayList<>(Arrays.asList("http://127.0.0.1:8089/files/p.jpg"))));
            AppHost.advance(1500);
            // The screen must fetch its title categories on start, with the email URL-encoded ("@"
            // becomes "%40").
            assertTrue(AppHost.backend.requests.contains("GET " + BuildConfig.BASE_URL + "api/getTitleCategories?email=rest%40example.com"));
            field(a, R.id.input_name).setText("Bob Brown");
            ((EditText) a.findViewById(R.id.input_address_editText)).setText("5 Oak Ave");
            AutoCompleteTextView type = (AutoCompleteTextView) field(a, R.id.input_type_of_inspection);
            assertEquals("Condominium", type.getAdapter().getItem(2));
            // The parent view and item view are passed as null, so the listener has to work from
            // position and id alone.
            type.getOnItemClickListener().onItemClick(null, null, 2, 2);
            a.findViewById(R.id.btn_create).performClick();
            AppHost.advance(1500);
            assertTrue(AppHost.backend.requests.contains("POST " + BuildConfig.BASE_URL + "api/createAssignmentByEmail"));
            Dialog sheet = ShadowDialog.getLatestDialog();
            // Only a screen that shows a report-type sheet gets "pr" picked. Because dialogs were
            // reset above, a sheet left from the previous screen is not reused.
            if (sheet != null) sheet.findViewById(R.id.pr_box).performClick();
            Activity next = AppHost.nextScreen();
            // The two REST screens lead to different next screens: CreateAssignment goes to
            // structure selection, the other straight to the assignment detail.
            assertEquals(screen == CreateAssignment.class ? ChooseStructureActivity.class : AssignmentDetailActivity.class, next.getClass());
        }
        Map<?, ?> made = (Map<?, ?>) value("assignments");
        // One assignment per screen, so the loop above must have created exactly two.
        assertEquals(2, made.size());
        for (Object id : made.keySet()) {
            assertEquals("Bob Brown", value("assignments/" + id + "/claimInsuredName"));
            // Both screens store the chosen inspection type in claimInsuredAddress2.
            assertEquals("Condominium", value("assignments/" + id + "/claimInsuredAddress2"));
            assertEquals(uid, value("assignments/" + id + "/owner"));
            // The profile's assigns map is keyed by assignment id, with the id itself as the
            // value.
            assertEquals(id, value("profiles/" + uid + "/assigns/" + id));
        }
    }

    @Test
    public void theInspectionTypePickedFromTheFilteredListIsTheOneStored() throws Exception {
        String uid = signIn("filter@example.com");
        // Sets the email directly, so no API-token lookup is needed before the screen loads its
        // types.
        Tray.EMAIL = "filter@example.com";     // as Home holds it
        Activity a = AppHost.launch(CreateNewAssignmentActivity.class, new Intent());
        AppHost.advance(1500);
        field(a, R.id.input_name).setText("Bob Brown");
        ((EditText) a.findViewById(R.id.input_address_editText)).setText("5 Oak Ave");
        AutoCompleteTextView type = (AutoCompleteTextView) field(a, R.id.input_type_of_inspection);
        type.setText("Mob");
        AppHost.advance(300);
        // the list narrows to the one type; a tap on it gives its position in the narrowed list
        assertEquals(1, type.getAdapter().getCount());
        assertEquals("Mobile Home", type.getAdapter().getItem(0));
        // Position 0 is counted in the narrowed list. The stored type proves the screen reads the
        // filtered adapter and not its full list.
        type.getOnItemClickListener().onItemClick(null, null, 0, 0);
        a.findViewById(R.id.btn_create).performClick();
        AppHost.advance(1500);
        // Takes the first key of the profile's assigns map as the assignment just created.
        String id = (String) ((Map<?, ?>) value("profiles/" + uid + "/assigns")).keySet().iterator().next();
        assertEquals("Mobile Home", value("assignments/" + id + "/claimInsuredAddress2"));
    }

    @Test
    public void aPickedPlaceTheGeocoderCannotFindLeavesTheFormAsItWas() throws Exception {
        signIn("place@example.com");
        // The same place-picker check runs on both REST-backed creation screens.
        for (Class<? extends Activity> screen : Arrays.asList(CreateNewAssignmentActivity.class, CreateAssignment.class)) {
            Activity a = AppHost.launch(screen, new Intent());
            AppHost.advance(300);
            a.findViewById(R.id.input_address_editText).performClick();
            // Tapping the address field must start the Places autocomplete activity for a result.
            Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(Autocomplete.ACTIVITY_CLASS, picker.getComponent().getClassName());
            // The returned place carries only an address string. signIn left Geocoding.found null,
            // so looking that name up returns no address.
            shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE_ADDRESS, "Nowhere 1"));
            AppHost.advance(100);
            // With no geocoder match, the address field keeps its original empty text.
            assertEquals("", ((EditText) a.findViewById(R.id.input_address_editText)).getText().toString());
        }
    }
}
