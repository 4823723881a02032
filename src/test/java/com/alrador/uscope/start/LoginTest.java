/*
 * Exercises the login screen that the launcher opens for a signed-out user: sign-in checks,
 * registration, the password rules and the reset mail. Each test starts from `RoutingTest.reset`
 * and a Wi-Fi connection, then `boot` signs out and launches so that Login comes up. The `type`
 * and `tap` helpers fill fields and press buttons by their position in the form's containers.
 * `tap` returns the last toast, which is where the screen reports each refusal. Database and
 * screen checks reuse `RoutingTest.value` and `RoutingTest.next`.
 */
package com.alrador.uscope.start;

import static com.alrador.uscope.start.RoutingTest.next;
import static com.alrador.uscope.start.RoutingTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrador.uscope.AppHost;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.LoginActivity;
import com.alrador.uscope.activities.SplashActivity;
import com.alrador.uscope.activities.TermsActivity;
import com.alrador.uscope.components.CustomEditText;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Sign in, register with the trial call, password reset, from the login screen the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The Login screen that `boot` reached; `type` and `tap` look up their containers in it.
     */
    private Activity login;

    @Before
    public void setUp() throws Exception {
        RoutingTest.reset();
        RoutingTest.wifi();
    }

    private void boot() throws Exception {
        // Signing out first makes the launcher route to Login even after a test has created or
        // signed in an account.
        FirebaseAuth.getInstance().signOut();
        login = RoutingTest.boot();
        assertEquals(LoginActivity.class, login.getClass());
    }

    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    /** Form fields in their on-screen order: full name, username, email, password, re-type, industry. */
    private void type(int field, String text) {
        // Positions shift if the form's children change; the sign-up form uses indices 0 and 4 to
        // 5, while sign-in uses 2 to 3.
        ViewGroup fields = login.findViewById(R.id.login_fields_container);
        ((CustomEditText) fields.getChildAt(field)).getEditText().setText(text);
    }

    /** Buttons in their order: LOGIN, REGISTER, RECOVER. */
    private String tap(int button) throws Exception {
        // Clearing the toasts first means a press that shows no toast returns null instead of an
        // older message.
        ShadowToast.reset();
        ((ViewGroup) login.findViewById(R.id.login_actions_container)).getChildAt(button).performClick();
        AppHost.advance(300);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void signInGoesThroughSplashToHome() throws Exception {
        // Creates the account, which `boot` then signs out of, so only the form can sign in again.
        AppHost.signIn("user@example.com");
        boot();
        type(2, "user@example.com");
        // With an email but no password, the password message appears before any sign-in attempt.
        assertEquals("Password is required.", tap(0));
        type(3, "wrong");
        assertEquals("Authentication Failed: The password is invalid or the user does not have a password.", tap(0));
        // Clearing the email brings back the email message even though a password is still typed.
        type(2, "");
        assertEquals("Email address is required.", tap(0));
        // None of the three refused attempts left a user signed in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        type(2, "user@example.com");
        type(3, "secret123");
        tap(0);
        // A correct sign-in goes to the splash screen first, which gives way to Home and finishes.
        Activity splash = next(1000);
        assertEquals(SplashActivity.class, splash.getClass());
        AppHost.advance(2000);
        assertEquals("Tree damaged pool enclosure.", ((TextView) splash.findViewById(R.id.animatedTextView)).getText().toString());
        assertEquals(HomeActivity.class, next(3000).getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void registerCreatesAccountAndProfileWithNothingPaid() throws Exception {
        // Registration calls the backend's trial endpoint, so the backend must be running.
        AppHost.startBackend();
        boot();
        login.findViewById(R.id.sign_up).performClick();
        type(0, "Ann Field");
        type(2, "ann@example.com");
        type(3, "Passw0rd!");
        type(4, "Passw0rd!");
        // Index 5 is the industry field; index 1 stays empty in this test.
        type(5, "Insurance");
        tap(1);
        // Registration signs the new account in, so its uid is available right away.
        String uid = FirebaseAuth.getInstance().getUid();
        assertEquals("ann@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(TermsActivity.class, next(2000).getClass());
        Map<?, ?> profile = (Map<?, ?>) value("profiles/" + uid);
        assertEquals("Ann Field", profile.get("fullName"));
        assertEquals("Insurance", profile.get("industryType"));
        // A new profile starts unverified, and no subscription is written for it.
        assertEquals(false, profile.get("verified"));
        assertNull(value("subscriptions/users/" + uid));
        // The email in the query string is URL-encoded, with `@` sent as `%40`.
        assertTrue(AppHost.backend.requests.contains("GET /api/registerTrial?profileId=" + uid + "&email=ann%40example.com"));
    }

    @Test
    public void passwordRulesRefuseWeakPasswords() throws Exception {
        boot();
        login.findViewById(R.id.sign_up).performClick();
        type(2, "weak@example.com");
        // Each row breaks exactly one rule, in the order the screen checks them: industry, match,
        // length 8, a digit, both letter cases, a special character.
        String[][] cases = {
                {"", "Passw0rd!", "Passw0rd!", "Please, fill your Industry type info."},
                {"Insurance", "Passw0rd!", "Passw0rd?", "Passwords do not match!"},
                {"Insurance", "Pa0!", "Pa0!", "Password must have a minimum of 8 characters"},
                {"Insurance", "Password!", "Password!", "Password must be alphanumeric"},
                {"Insurance", "passw0rd!", "passw0rd!", "Password must have an uppercase and lowercase letter"},
                {"Insurance", "Passw0rd1", "Passw0rd1", "Password must have at least one special character"},
        };
        for (String[] c : cases) {
            type(5, c[0]);
            type(3, c[1]);
            type(4, c[2]);
            assertEquals(c[3], tap(1));
        }
        // None of the six refusals created or signed in an account.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void passwordResetSendsForKnownAccount() throws Exception {
        // Creates the account directly; unlike `AppHost.signIn` in the sign-in test, this is done
        // outside the app.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reset@example.com", "Secret#123");
        boot();
        login.findViewById(R.id.recover_pass).performClick();
        type(2, "nobody");
        // A malformed address is refused on the screen before any reset request is made.
        assertEquals("Please enter a valid e-mail address.", tap(2));
        type(2, "nobody@example.com");
        assertEquals("There is no user record corresponding to this identifier. The user may have been deleted.", tap(2));
        type(2, "reset@example.com");
        assertEquals("An Email with instructions has been sent.", tap(2));
        // After a sent reset, the first action button (LOGIN) is visible again.
        assertEquals(android.view.View.VISIBLE, ((ViewGroup) login.findViewById(R.id.login_actions_container)).getChildAt(0).getVisibility());
    }
}
