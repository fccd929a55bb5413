/*
 * Checks the first two screens against a local bank server started once for the class. The splash
 * activity is built and given five seconds. The activity it started is read from the application's
 * queue of started activities, and the login screen is built from that very intent and has its
 * texts printed.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bankserver.BankServer;

/** The start: the launcher screen fetches the pre-login configuration and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startBank() throws Exception {
        BankServer.start();
    }

    @AfterClass
    public static void stopBank() {
        BankServer.stop();
    }

    @Test
    public void splashOpensTheLoginScreen() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.settle(5);
        // Only the first queued start is taken, so if the splash started another screen before the
        // login, the class-name check fails.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the splash screen opened no screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        AppHost.settle(1);
        System.out.println("Login screen:" + AppHost.texts(login));
    }
}
