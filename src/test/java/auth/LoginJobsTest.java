package auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;


import com.banking.AppHost;
import com.banking.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.PreferenceStore;
import bankserver.Bank;
import bankserver.BankServer;
import prefs.PreferenceKeys;

/**
 * Part AUTH, job 1 (login): the checks of the login screen against the stand-in bank server; job 8:
 * the post-login conditions the user's profile statuses call for, each cleared on its page before the accounts.
 */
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

    /**
     * jdoe signs in (the session names jdoe's customer id) and lands on the accounts page, which shows the server's accounts of jdoe.
     * Once the session has timed out at the bank, the next screen's request is refused and the login screen says why.
     */
    @Test
    public void signInLandsOnTheAccounts() {
        BankServer server = BankServer.current();
        Activity landing = AppHost.logIn(server, "jdoe", "Passw0rd!");
        assertTrue(server.bank().isLoggedIn(server.bank().users.get("jdoe")));
        assertEquals(server.bank().users.get("jdoe").customerId, app.accounts.AccountRepository.getCurrentUserId());
        assertEquals(AccountDetailActivity.class, landing.getClass());
        String shown = AppHost.texts(landing);
        assertTrue(shown, shown.contains("EVERYDAY CHECKING x3456") && shown.contains("RAINY DAY SAVINGS x4321"));
        server.bank().closeSessions(server.bank().users.get("jdoe"));
        AppHost.fromBar(landing, "Transfers");
        Activity login = AppHost.openWhenStarted(5);
        assertEquals(LoginActivity.class, login.getClass());
        shown = AppHost.texts(login);
        assertTrue(shown, shown.contains("Your session has expired. Please log in again."));
    }

    /** A wrong password is refused by the server and the screen says so. */
    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = logIn("jdoe", "wrong-one");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        String shown = AppHost.texts(login);
        assertTrue(shown, shown.contains("The user ID or password is incorrect.") && !shown.contains("Deposit insurance systems"));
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

    /** Job 8: a pending TCPA status opens the consent page; the consent given there is kept by the server. */
    @Test
    public void tcpaConsentIsGivenOnItsPageBeforeTheAccounts() throws Exception {
        Bank.User jane = BankServer.current().bank().users.get("jdoe");
        jane.pendingDisclosure = "TCPA";
        WebView page = conditionPage("jdoe", "Passw0rd!", R.id.email_prompt_web_view, "/postLogin/tcpa?token=");
        assertEquals("cma://?response=success&action=accepted", answer(page, "action=accepted"));
        assertNull(jane.pendingDisclosure);
        assertEquals(Boolean.TRUE, jane.tcpaConsent);
        assertEquals(AccountDetailActivity.class, AppHost.openStarted().getClass());
    }

    /** Job 8: a pending EMAIL status opens the e-mail page; the server keeps the new address. */
    @Test
    public void emailIsConfirmedOnItsPageBeforeTheAccounts() throws Exception {
        Bank.User jane = BankServer.current().bank().users.get("jdoe");
        jane.pendingDisclosure = "EMAIL";
        WebView page = conditionPage("jdoe", "Passw0rd!", R.id.email_prompt_web_view, "/postLogin/email?token=");
        answer(page, "email=jane.d%40example.org");
        assertNull(jane.pendingDisclosure);
        assertEquals("jane.d@example.org", jane.email);
        assertEquals(AccountDetailActivity.class, AppHost.openStarted().getClass());
    }

    /** Job 8: a pending LOGINID status opens the user ID page; the new ID signs in from now on and the app keeps it. */
    @Test
    public void userIdIsChangedOnItsPageBeforeTheAccounts() throws Exception {
        Bank.User riley = BankServer.current().bank().users.get("rpatel");
        WebView page = conditionPage("rpatel", "Riley#Patel2", R.id.email_prompt_web_view, "/postLogin/loginid?token=");
        assertEquals("cma://?response=success&loginIdentifier=riley.p", answer(page, "loginId=riley.p"));
        assertEquals(riley, BankServer.current().bank().users.get("riley.p"));
        assertNull(BankServer.current().bank().users.get("rpatel"));
        assertEquals("riley.p", PreferenceStore.getString(PreferenceKeys.getLoginIdKey()));
        assertEquals(AccountDetailActivity.class, AppHost.openStarted().getClass());
    }

    /** Job 8: a pending HOST status opens the PIN page; the server keeps the PIN set there. */
    @Test
    public void pinIsSetOnItsPageBeforeTheAccounts() throws Exception {
        Bank.User jane = BankServer.current().bank().users.get("jdoe");
        jane.pendingDisclosure = "HOST";
        WebView page = conditionPage("jdoe", "Passw0rd!", R.id.pin_prompt_web_view, "/postLogin/host?token=");
        answer(page, "pin=2468&confirmPin=2468");
        assertNull(jane.pendingDisclosure);
        assertEquals("2468", jane.pin);
        assertEquals(AccountDetailActivity.class, AppHost.openStarted().getClass());
    }

    /** Starting over on a condition page (confirmed) signs out on the server; the condition stays pending. */
    @Test
    public void startingOverOnAConditionPageSignsOut() {
        Bank.User jane = BankServer.current().bank().users.get("jdoe");
        jane.pendingDisclosure = "TCPA";
        try {
            android.app.Activity conditions = AppHost.logIn(BankServer.current(), "jdoe", "Passw0rd!");
            assertEquals(PostLoginConditionsActivity.class, conditions.getClass());
            conditions.findViewById(R.id.sso_logout_button).performClick();
            AppHost.settle(1);
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.closeCrossSell();
            AppHost.settle(5);
            assertTrue(conditions.isFinishing());
            assertTrue(!BankServer.current().bank().isLoggedIn(jane));
            assertEquals("TCPA", jane.pendingDisclosure);
        } finally {
            jane.pendingDisclosure = null;
        }
    }

    /** Signs in and returns the condition screen's page, checking the server's page it loaded. */
    private static WebView conditionPage(String user, String password, int pageId, String path) {
        android.app.Activity conditions = AppHost.logIn(BankServer.current(), user, password);
        assertEquals(PostLoginConditionsActivity.class, conditions.getClass());
        WebView page = conditions.findViewById(pageId);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(BankServer.current().url() + path));
        return page;
    }

    /** Posts the page's form as the user fills it in and hands the page's answer link back to the screen. */
    private static String answer(WebView page, String form) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(form.getBytes("UTF-8"));
        String link = post.getHeaderField("Location");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        AppHost.settle(5);
        return link;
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
