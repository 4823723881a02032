/*
 * Robolectric test of the PIN lock, run as one sequence in which each stage depends on preferences
 * written by the stage before. EnablePassCodeActivity stores a four-digit PIN,
 * EnterPassCodeActivity checks it, and the forgot path through an e-mailed code leads back to
 * setting a PIN. type presses the on-screen digit buttons, and pref reads a SharedPreferences file
 * whose key has the same name as the file.
 */
package com.alrador.uscope.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alrador.uscope.AppHost;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.EnablePassCodeActivity;
import com.alrador.uscope.activities.EnterPassCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The PIN lock: stored, checked, forgotten. */
@RunWith(RobolectricTestRunner.class)
public class PassCodeTest {
    /**
     * The index is the digit, so KEYS[7] is the button for 7.
     */
    static final int[] KEYS = {R.id.btn_00, R.id.btn_01, R.id.btn_02, R.id.btn_03, R.id.btn_04,
            R.id.btn_05, R.id.btn_06, R.id.btn_07, R.id.btn_08, R.id.btn_09};

    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    static void type(Activity a, String digits) {
        // c - '0' turns a digit character into its index; for example '5' gives 5. A non-digit
        // character would fall outside the array.
        for (char c : digits.toCharArray()) a.findViewById(KEYS[c - '0']).performClick();
    }

    static Object pref(String name) {
        // Reads the key with the same name from the preferences file of that name, or null if it
        // is absent.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).getAll().get(name);
    }

    @Test
    public void pinIsStoredThenCheckedThenDefinedAgainAfterForgetting() throws Exception {
        AppHost.reset();
        EnablePassCodeActivity enable = AppHost.launch(EnablePassCodeActivity.class, new Intent());
        type(enable, "12359");        // a fifth digit is refused
        // Of 1,2,3,5 kept, erase drops the 5, so the 4 typed next makes the entry 1,2,3,4.
        enable.findViewById(R.id.btn_erase).performClick();
        type(enable, "4");
        enable.findViewById(R.id.btn_confirm).performClick();
        assertEquals("4321", pref("passcode_pref"));   // kept in reverse entry order
        assertEquals(true, pref("allow_pin"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();   // "Skip for now"
        assertTrue(enable.isFinishing());

        EnterPassCodeActivity enter = (EnterPassCodeActivity) AppHost.nextScreen();
        assertEquals(List.of(), AppHost.placeholders(enter.getWindow().getDecorView()));
        // Typing the stored string as it is stored is refused; the entry must match the order in
        // which the digits were first typed.
        type(enter, "4321");
        assertEquals("User PassCode doesn't match, please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(enter.isFinishing());
        // Four erases clear the four digits just typed, so the keypad starts empty again.
        for (int i = 0; i < 4; i++) enter.findViewById(R.id.btn_erase).performClick();
        type(enter, "1234");
        assertTrue(enter.isFinishing());
        // A correct entry sets close_enable_pin.
        assertEquals(true, pref("close_enable_pin"));

        // A new lock screen is launched for the forgot-PIN path.
        EnterPassCodeActivity locked = AppHost.launch(EnterPassCodeActivity.class, new Intent());
        locked.findViewById(R.id.btn_forgot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_okay).performClick();    // "Send Email"
        Dialog code = ShadowDialog.getLatestDialog();
        assertEquals(List.of(), AppHost.placeholders(code.getWindow().getDecorView()));
        ((EditText) code.findViewById(R.id.txtCode)).setText("1234");
        code.findViewById(R.id.btn_okay).performClick();
        // A short code is refused with a toast, and the dialog stays up for another try.
        assertEquals("Wrong Code, please try again", ShadowToast.getTextOfLatestToast());
        ((EditText) code.findViewById(R.id.txtCode)).setText("12345678901");
        code.findViewById(R.id.btn_okay).performClick();
        // An accepted code closes the lock and leads to setting a new PIN.
        assertTrue(locked.isFinishing());
        assertTrue(AppHost.nextScreen() instanceof EnablePassCodeActivity);
    }
}
