package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.DialogInterface;

import com.banking.AppHost;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.AppLinkActivity;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity;
import com.banking.bankinglibrary.activities.LandingPageActivity;
import com.banking.bankinglibrary.activities.MoreOptionsActivity;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.home.controllers.HomePageController;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import bankserver.Bank;
import bankserver.BankServer;
import session.SessionManager;

/** Part SHELL: links, menus, routing between flows, session end. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    static BankServer server;

    @BeforeClass
    public static void startBank() throws Exception {
        server = BankServer.start();
    }

    @AfterClass
    public static void stopBank() {
        BankServer.stop();
    }

    @Before
    public void signedOut() {
        // as a fresh start of the app: no one is signed in
        Utils.clearSession();
    }

    /** Job 2: a link opened while signed out opens the login screen, and its screen after sign-in. */
    @Test
    public void linkOpenedSignedOutOpensAfterSignIn() throws Exception {
        AppHost.openLink("stdlink://app/Transfers");
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());

        AppHost.logIn(server, "jdoe", "Passw0rd!");
        assertEquals(TransferActivity.class, AppHost.openStarted().getClass());
    }

    /** A quick link opened signed in is logged at the bank, then opens the page its token names. */
    @Test
    public void quickLinkIsLoggedAndOpensItsPage() throws Exception {
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        openAppLink("https://bank.example/m/ql/pers/PAY");
        assertEquals(BillPayActivity.class.getName(), nextScreen().getComponent().getClassName());
        String logs = AppHost.get(server, "/v1/fis/" + Bank.FIID + "/logs");
        assertTrue(logs, logs.contains("\"linkName\":\"Pay a bill\",\"landingPage\":\"billpay\""));
    }

    /** Job 3: a group link opens the group's landing page, which opens its items' screens. */
    @Test
    public void groupLandingPageOpensItsScreens() throws Exception {
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        AppHost.openLink("stdlink://app/MoveMoney");
        android.app.Activity landing = AppHost.openStarted();
        assertEquals(LandingPageActivity.class, landing.getClass());
        click(landing.getWindow().getDecorView(), "Pay People");
        assertEquals(P2PActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    /** Job 3: after login the landing page's bottom bar leads to More, which lists the user's navigation, and to the other parts. */
    @Test
    public void bottomBarLeadsFromTheLandingPageToMoreAndTheParts() throws Exception {
        android.app.Activity landing = AppHost.logIn(server, "jdoe", "Passw0rd!");
        assertEquals(AccountDetailActivity.class, landing.getClass());
        assertFalse(AppHost.texts(landing).contains("Please wait"));
        BottomNavigationView bar = landing.findViewById(com.banking.bankinglibrary.R.id.bottom_nav_include);
        assertEquals(android.view.View.VISIBLE, bar.getVisibility());
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < bar.getMenu().size(); i++) {
            labels.add(bar.getMenu().getItem(i).getTitle().toString());
        }
        assertEquals("[Accounts, Transfers, Pay Bills, More]", labels.toString());
        assertTrue(bar.getMenu().getItem(0).isChecked());
        MoreOptionsActivity more = (MoreOptionsActivity) AppHost.fromBar(landing, "More");
        assertTrue(more.getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false));
        String shown = AppHost.texts(more);
        assertTrue(shown, shown.contains("Move Money\n  Transfers\n  Pay Bills\n  Pay People\n  Deposit a Check"));
        click(more.findViewById(com.banking.bankinglibrary.R.id.more_options_fragment), "Pay Bills");
        assertEquals(BillPayActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(TransferActivity.class, AppHost.fromBar(more, "Transfers").getClass());
    }

    /** Settings on the More page opens the settings hub, whose rows show; the biometric row opens its settings. */
    @Test
    public void settingsHubOpensFromMore() throws Exception {
        android.app.Activity more = AppHost.fromBar(AppHost.logIn(server, "jdoe", "Passw0rd!"), "More");
        more.findViewById(com.banking.bankinglibrary.R.id.settings_icon).performClick();
        android.app.Activity hub = AppHost.openStarted();
        assertEquals(SettingsActivity.class, hub.getClass());
        String shown = AppHost.texts(hub);
        assertTrue(shown, shown.contains("Push Notifications\n  My settings\n  Fingerprint\n  Fingerprint sign-in is off\n  Quick Balance") && !shown.contains("Please wait"));
        hub.findViewById(com.banking.bankinglibrary.R.id.biometric_state).performClick();
        assertEquals(FingerPrintSettingsActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    /** Back from an account's history on the landing page, another account's tap shows that account's history. */
    @Test
    public void backFromHistoryAnotherAccountShowsItsHistory() throws Exception {
        android.app.Activity landing = AppHost.logIn(server, "jdoe", "Passw0rd!");
        androidx.recyclerview.widget.RecyclerView list = landing.findViewById(com.banking.bankinglibrary.R.id.listAccountList);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.settle(3);
        landing.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        AppHost.settle(2);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.settle(3);
        String shown = AppHost.texts(landing);
        assertTrue(shown, shown.contains("Account details\n  RAINY DAY SAVINGS x4321") && !shown.contains("Please wait"));
    }

    /** Job 4: an expired quick link is logged as such and the app's navigator routes to the home flow, whose page shows. */
    @Test
    public void expiredQuickLinkRoutesToTheHomeFlow() throws Exception {
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        openAppLink("https://bank.example/m/ql/ALL/spring-offer");
        android.app.Activity home = AppHost.openStarted();
        assertEquals(HomePageController.class, home.getClass());
        assertFalse(AppHost.texts(home), AppHost.texts(home).contains("null"));
        String logs = AppHost.get(server, "/v1/fis/" + Bank.FIID + "/logs");
        assertTrue(logs, logs.contains("\"action\":\"EXPIRED\",\"success\":\"false\",\"message\":\"This link has expired.\""));
    }

    /** Job 5: logging out from the More page ends the session at the bank and returns to the login screen. */
    @Test
    public void logoutFromMorePageEndsTheSession() throws Exception {
        android.app.Activity more = AppHost.fromBar(AppHost.logIn(server, "jdoe", "Passw0rd!"), "More");
        more.findViewById(com.banking.bankinglibrary.R.id.logout_icon).performClick();
        AppHost.settle(1);
        assertTrue(AppHost.texts(more).contains("Are you sure you want to log out?"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.closeCrossSell();
        AppHost.settle(3);
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertFalse(server.bank().isLoggedIn(server.bank().users.get("jdoe")));
    }

    /** Job 5: a request the bank refuses because the session ended sends any screen back to login, marked as a timeout. */
    @Test
    public void endedSessionSendsTheScreenToLogin() throws Exception {
        MoreOptionsActivity more = (MoreOptionsActivity) AppHost.fromBar(AppHost.logIn(server, "jdoe", "Passw0rd!"), "More");
        server.bank().closeSessions(server.bank().users.get("jdoe"));
        AccountDetailsInfoObj accounts = new AccountDetailsInfoObj();
        accounts.setFIID(Bank.FIID);
        accounts.setFICustomerId("1001");
        send(accounts, more.getSupportFragmentManager().findFragmentById(com.banking.bankinglibrary.R.id.more_options_fragment));
        Intent login = nextScreen();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("timeout", false));
        assertEquals(2, login.getIntExtra("KEY_SESSION_TIMEOUT_TYPE", 0));
    }

    /** Job 5: a touch pushes the idle timeout back; the next request after 11 idle minutes (an account tapped) ends the session and returns to login, marked as an idle timeout. */
    @Test
    public void idleSessionEndsAtTheNextRequest() throws Exception {
        android.app.Activity landing = AppHost.logIn(server, "jdoe", "Passw0rd!");
        androidx.recyclerview.widget.RecyclerView list = landing.findViewById(com.banking.bankinglibrary.R.id.listAccountList);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(6));
        landing.dispatchTouchEvent(android.view.MotionEvent.obtain(0L, 0L, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(6));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.settle(3);
        assertNull(started());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(11));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.settle(3);
        Intent login = nextScreen();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("KEY_SESSION_TIMEOUT_TYPE", 0));
        assertFalse(server.bank().isLoggedIn(server.bank().users.get("jdoe")));
    }

    /** A link to a screen the user's navigation doesn't have tells a signed-in user it can't be opened. */
    @Test
    public void linkToAnUnofferedScreenIsRefusedOnScreen() throws Exception {
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        android.app.Activity screen = AppHost.openLink("stdlink://app/Approvals");
        String shown = AppHost.texts(screen);
        assertTrue(shown, shown.contains("This link has expired."));
        assertNull(started());
    }

    /** What Android does for a VIEW link to the bank's site: resolves it through the manifest's filters to AppLinkActivity. */
    static void openAppLink(String url) {
        assertEquals(AppLinkActivity.class, AppHost.openLink(url).getClass());
    }

    /** Taps the shown view with the text (or the nearest clickable view holding it). */
    static void click(android.view.View screen, String text) {
        List<android.view.View> found = new ArrayList<>();
        screen.findViewsWithText((ArrayList<android.view.View>) (List<?>) found, text,
                android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals("views showing " + text, 1, found.size());
        android.view.View v = found.get(0);
        while (!v.isClickable() && v.getParent() instanceof android.view.View) {
            v = (android.view.View) v.getParent();
        }
        v.performClick();
        AppHost.settle(1);
    }

    /** As the screens do: store the request, register the listener, start NetworkService, let it answer. */
    static void send(BaseInfoObj request, Object listener) {
        SessionManager session = SessionManager.getInstance();
        session.storeRequest(request, request.getRequestId());
        session.registerListener(request.getRequestId(), listener);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkService.class);
        intent.putExtra("requestId", request.getRequestId());
        RuntimeEnvironment.getApplication().startService(intent);
        AppHost.settle(3);
    }

    static Intent nextScreen() {
        Intent next = started();
        assertNotNull("no screen opened", next);
        return next;
    }

    /** The next of the app's own screens started, system ones (the permission prompt) passed over; null when none. */
    static Intent started() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

}
