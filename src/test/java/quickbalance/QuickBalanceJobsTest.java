package quickbalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.QuickAccessActivity;
import com.banking.bankinglibrary.activities.QuickBalanceActivity;
import com.banking.bankinglibrary.activities.QuickBalanceSettingsActivity;
import com.banking.bankinglibrary.activities.QuickBalanceSortingActivity;
import com.banking.bankinglibrary.activities.SplashActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.PreferenceStore;
import bankserver.BankServer;

/** Part QBWEAR: quick balance before login, its settings and widget, the watch. */
@RunWith(RobolectricTestRunner.class)
public class QuickBalanceJobsTest {

    static BankServer server;

    @BeforeClass
    public static void startBank() throws Exception {
        server = BankServer.start();
    }

    @AfterClass
    public static void stopBank() {
        BankServer.stop();
    }

    /** Signed in as jdoe, turns quick balance on from Quick access -> This device. */
    static QuickBalanceSettingsActivity turnOnQuickBalance() throws Exception {
        startApp();
        AppHost.signedInAs(server, "jdoe");
        session.SessionManager.get().guid = "1001";
        session.SessionManager.get().setSessionActive(true);
        QuickAccessActivity access = Robolectric.buildActivity(QuickAccessActivity.class).setup().get();
        access.findViewById(R.id.qb_current_device_row).performClick();
        Intent next = shadowOf(access).getNextStartedActivity();
        assertEquals(QuickBalanceSettingsActivity.class.getName(), next.getComponent().getClassName());
        QuickBalanceSettingsActivity settings = Robolectric.buildActivity(QuickBalanceSettingsActivity.class, next).setup().get();
        settings.findViewById(R.id.btn_qb_switch).performClick();
        AppHost.settle(3);
        return settings;
    }

    @Test
    public void turningQuickBalanceOnGetsATokenAndUpdatesTheWidget() throws Exception {
        QuickBalanceSettingsActivity settings = turnOnQuickBalance();
        assertTrue(PreferenceStore.getString("qb_oauth_token").startsWith("qb-"));
        assertTrue(PreferenceStore.getBoolean("is_quickbalance_on"));
        assertTrue(((android.widget.CompoundButton) settings.findViewById(R.id.btn_qb_switch)).isChecked());
        Intent update = shadowOf(settings.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.banking.bankinglibrary.widget.action.UPDATE", update.getAction());
    }

    @Test
    public void swipeDownOnLoginShowsBalances() throws Exception {
        turnOnQuickBalance();
        server.bank().closeSessions(server.bank().users.get("jdoe"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, startApp()).setup().get();
        long t = SystemClock.uptimeMillis();
        login.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        login.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 202, 400, 0));
        login.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 203, 600, 0));
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(QuickBalanceActivity.class.getName(), open.getComponent().getClassName());
        QuickBalanceActivity qb = Robolectric.buildActivity(QuickBalanceActivity.class, open).setup().get();
        AppHost.settle(3);
        String shown = AppHost.texts(qb);
        assertTrue(shown, shown.contains("Everyday Checking") && shown.contains("2,540.75"));
    }

    @Test
    public void showingTheCardInQuickBalanceIsSavedOnTheServer() throws Exception {
        turnOnQuickBalance();
        QuickAccessActivity access = Robolectric.buildActivity(QuickAccessActivity.class).setup().get();
        access.findViewById(R.id.qb_sort_option).performClick();
        Intent next = shadowOf(access).getNextStartedActivity();
        QuickBalanceSortingActivity sorting = Robolectric.buildActivity(QuickBalanceSortingActivity.class, next).setup().get();
        AppHost.settle(3);
        assertTrue(qbAccounts().contains("<id>A102</id>"));
        assertTrue(qbAccounts().contains("<quickBalanceEnabled>false</quickBalanceEnabled></account>"));
        sorting.onActionItemSelected(R.id.qb_start_sorting);
        RecyclerView list = sorting.findViewById(R.id.sorting_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.getChildAt(2).findViewById(R.id.account_enabled_switch).performClick();
        sorting.onActionItemSelected(R.id.qb_done_sorting);
        AppHost.settle(3);
        assertTrue(qbAccounts().contains("<id>A102</id><displayName>Rewards Card</displayName>"));
        assertFalse(qbAccounts().contains("<quickBalanceEnabled>false</quickBalanceEnabled>"));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsAsksForANewLogin() throws Exception {
        turnOnQuickBalance();
        PreferenceStore.putString("qb_oauth_token", "qb-revoked");
        QuickBalanceActivity qb = Robolectric.buildActivity(QuickBalanceActivity.class).setup().get();
        AppHost.settle(3);
        String shown = AppHost.texts(qb);
        assertTrue(shown, shown.contains("Your Quick Balance access has expired. Log in to turn it on again."));
        assertFalse(shown.contains("Everyday Checking"));
    }

    /** The accounts the server gives quick balance, with the phone's token. */
    static String qbAccounts() throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url()
                + "/quickbalance/v1/fis/00516/users/1001/accounts?all=true").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + PreferenceStore.getString("qb_oauth_token"));
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Starts the app: the splash screen loads the configuration and asks for the login screen. */
    static Intent startApp() {
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // screens asked for earlier
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.settle(5);
        Intent login = app.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return login;
    }
}
