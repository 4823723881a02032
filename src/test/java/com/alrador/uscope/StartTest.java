/*
 * After a reset, the launcher must route a signed-out user to login. The test starts the launcher,
 * runs the main looper for three seconds, then checks the next screen.
 */
package com.alrador.uscope;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alrador.uscope.activities.LoginActivity;
import com.alrador.uscope.activities.StartingScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** Each test gets a new Application, which starts Koin again. */
    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void withNoUserTheLauncherOpensLogin() throws Exception {
        AppHost.reset();
        AppHost.launch(StartingScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.advance(3000);
        // nextScreen gives null if nothing was started, so this fails with a NullPointerException.
        assertEquals(LoginActivity.class, AppHost.nextScreen().getClass());
    }
}
