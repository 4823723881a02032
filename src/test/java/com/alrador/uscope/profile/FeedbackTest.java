/*
 * Robolectric tests of two outgoing messages: feedback, sent from the profile menu's third entry,
 * and an invite form opened directly. For each screen the test first taps send with nothing
 * entered and expects a toast while the screen stays open. It then fills the field and waits for
 * the success toast and for the encoded GET request at the test backend. lastChild finds the send
 * button and the e-mail field, which are the last children of their form rows.
 */
package com.alrador.uscope.profile;

import static com.alrador.uscope.profile.ProfileTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alrador.uscope.AppHost;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.FeedbackActivity;
import com.alrador.uscope.activities.ProfileActivity;
import com.alrador.uscope.activities.SettingsFormActivity;
import com.alrador.uscope.components.CustomEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the profile menu, the invite form started by its intent; empty fields refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    /**
     * Returns the last child view, which in these forms is the action button or the input.
     */
    static View lastChild(LinearLayout layout) {
        return layout.getChildAt(layout.getChildCount() - 1);
    }

    @Test
    public void feedbackAndInviteReachTheBackend() throws Exception {
        String uid = start("fay@example.com");
        ProfileActivity p = AppHost.launch(ProfileActivity.class, new Intent());
        ((LinearLayout) p.findViewById(R.id.profile_menu)).getChildAt(2).performClick();
        FeedbackActivity f = (FeedbackActivity) AppHost.nextScreen();
        // The same button view is clicked twice, first with the field empty and then with text in
        // it.
        View send = lastChild(f.findViewById(R.id.form_second_field));
        send.performClick();
        assertEquals("Please, enter some text before sending!", ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());
        ((EditText) f.findViewById(R.id.feedback)).setText("Great app & more");
        send.performClick();
        // The screen closes right away, but the confirmation toast appears only after the network
        // reply, so it is polled for.
        assertTrue(f.isFinishing());
        assertTrue(waitFor(() -> "feedback sent!".equals(ShadowToast.getTextOfLatestToast())));
        // The body is form-encoded: spaces become + and & becomes %26, while the sender address in
        // this request is not encoded.
        assertTrue(AppHost.backend.requests.contains("GET /feedback?from=fay@example.com&body=Great+app+%26+more&type=feedback"));

        // The "Invite" title extra selects the invite variant of the settings form.
        SettingsFormActivity s = AppHost.launch(SettingsFormActivity.class, new Intent(p, SettingsFormActivity.class).putExtra("title", "Invite"));
        CustomEditText email = (CustomEditText) lastChild(s.findViewById(R.id.form_first_field));
        View invite = lastChild(s.findViewById(R.id.form_second_field));
        invite.performClick();
        // An empty address is refused with the invalid-email message.
        assertEquals("This is an invalid email", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        email.getEditText().setText("friend@example.com");
        invite.performClick();
        assertTrue(waitFor(() -> "Email sent to friend@example.com".equals(ShadowToast.getTextOfLatestToast())));
        // Unlike the feedback request, both addresses here have @ encoded as %40.
        assertTrue(AppHost.backend.requests.contains("GET /email?to=friend%40example.com&from=fay%40example.com"));
    }
}
