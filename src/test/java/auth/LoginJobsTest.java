package auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;


import com.banking.AppHost;
import com.banking.R;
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

/** Part AUTH, job 1 (login): the checks of the login screen against the stand-in bank server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @BeforeClass
    public static void startBank() throws Exception {
        BankServer.start();
    }

    @AfterClass
    public static void stopBank() {
        BankServer.stop();
    }

    /** A wrong password is refused by the server and the screen says so. */
    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = logIn("jdoe", "wrong-one");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        String shown = AppHost.texts(login);
        assertTrue(shown, shown.contains("The user ID or password is incorrect."));
    }

    /** An empty password is caught by the screen: no request, the password field gets the focus. */
    @Test
    public void emptyPasswordIsCaughtOnScreen() {
        LoginActivity login = logIn("jdoe", "");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(login.findViewById(R.id.Edt_Password).isFocused());
        assertTrue(login.findViewById(R.id.Btn_Login).isEnabled());
    }

    private static LoginActivity logIn(String user, String password) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.settle(5);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), start.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        AppHost.settle(1);
        ((TextView) login.findViewById(R.id.Edt_UserId)).setText(user);
        ((TextView) login.findViewById(R.id.Edt_Password)).setText(password);
        login.findViewById(R.id.Btn_Login).performClick();
        if (!password.isEmpty()) {
            AppHost.settle(5);
        }
        return login;
    }
}
