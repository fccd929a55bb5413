package auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;


import com.banking.AppHost;
import com.banking.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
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

    /** jdoe signs in (the session names jdoe's customer id) and lands on the accounts page, which shows the server's accounts of jdoe. */
    @Test
    public void signInLandsOnTheAccounts() {
        BankServer server = BankServer.current();
        Activity landing = AppHost.logIn(server, "jdoe", "Passw0rd!");
        assertTrue(server.bank().isLoggedIn(server.bank().users.get("jdoe")));
        assertEquals(server.bank().users.get("jdoe").customerId, app.accounts.AccountRepository.getCurrentUserId());
        assertEquals(AccountDetailActivity.class, landing.getClass());
        String shown = AppHost.texts(landing);
        assertTrue(shown, shown.contains("EVERYDAY CHECKING x3456") && shown.contains("RAINY DAY SAVINGS x4321"));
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

    /** A user the server has locked after too many wrong passwords is told so, with the way to unlock. */
    @Test
    public void lockedUserIsToldHowToUnlock() {
        BankServer.current().bank().users.get("ssmith").failedLogins = 5;
        LoginActivity login = logIn("ssmith", "Secret123");
        String shown = AppHost.texts(login);
        assertTrue(shown, shown.contains("Your user ID is locked. Choose Unlock login to unlock it, or call us.")
                && shown.contains("Unlock login"));
    }

    /** The login screen opened again with too_many_attempts says the user ID is locked. */
    @Test
    public void restartAfterTooManyAttemptsSaysTheUserIsLocked() {
        AppHost.openLogin();
        LoginActivity login = (LoginActivity) AppHost.open(new android.content.Intent(RuntimeEnvironment.getApplication(),
                LoginActivity.class).putExtra("too_many_attempts", true));
        String shown = AppHost.texts(login);
        assertTrue(shown, shown.contains("Your user ID is locked."));
    }

    private static LoginActivity logIn(String user, String password) {
        LoginActivity login = (LoginActivity) AppHost.openLogin();
        ((TextView) login.findViewById(R.id.Edt_UserId)).setText(user);
        ((TextView) login.findViewById(R.id.Edt_Password)).setText(password);
        login.findViewById(R.id.Btn_Login).performClick();
        if (!password.isEmpty()) {
            AppHost.settle(5);
        }
        return login;
    }
}
