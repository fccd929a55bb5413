/*
 * Runs the cash and card jobs through the app under Robolectric against a BankServer started
 * before the class and stopped after it. tapOnMore signs a user in, opens the bottom bar's fourth
 * item and presses a labelled entry, then returns the Intent the app started, which each test
 * builds itself. withdrawAtAtm walks an ATM withdrawal from the setup screen through a scanned
 * code to the service screen, and runs a hook just before the scan result arrives. Tests check
 * both the screens and the server's state, and mobileCashEnrolsTheCheckingAccountAndGivesACode
 * puts the config it changes back in a finally block.
 */
package cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MCWActivity;
import com.banking.bankinglibrary.activities.MCWQRCodeCaptureActivity;
import com.banking.bankinglibrary.activities.MCWQRSetupActivity;
import com.banking.bankinglibrary.activities.MCWServiceActivity;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.MobileCashActivity;
import com.banking.bankinglibrary.activities.PushNotificationLandingActivity;
import com.banking.cardhub.controllers.CardHubController;
import com.banking.cardhub.controllers.CardHubDetailController;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ondotsystems.mcs.sdk.CardAppNotificationData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import app.common.McwTransactionHelper;
import bankserver.Bank;
import bankserver.BankServer;
import engage.PlayServicesPresent;

/** Part CASH: mobile cash, cash withdrawal at an ATM, the ATM/branch finder, cards. */
@RunWith(RobolectricTestRunner.class)
public class CashJobsTest {

    static BankServer server;

    @BeforeClass
    public static void startBank() throws Exception {
        // Started once, so every test shares the same bank state.
        server = BankServer.start();
    }

    @AfterClass
    public static void stopBank() {
        // Stops the server after the last test of the class.
        BankServer.stop();
    }

    static String get(String path) throws Exception {
        // Returns the server's response for path as a String, which tests search for expected JSON
        // fragments.
        return AppHost.get(server, path);
    }

    /** Signs in through the login screen, taps More on the bar, then the item, and gives the screen the app starts. */
    static Intent tapOnMore(String user, String password, String label) {
        // Sign-in returns the landing screen, whose bottom bar is found by its include id.
        BottomNavigationView bar = AppHost.logIn(server, user, password).findViewById(R.id.bottom_nav_include);
        // Clicks the view of the menu's item at index 3, the fourth one, which the javadoc names
        // as More.
        bar.findViewById(bar.getMenu().getItem(3).getItemId()).performClick();
        AppHost.press(AppHost.openStarted(), label);
        // Read from the application's shadow, which collects activity starts made anywhere in the
        // app, so it does not matter which activity made the start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Job 2: where the bank offers no ATM withdrawal, Mobile Cash enrols the checking account and gives a code. */
    @Test
    public void mobileCashEnrolsTheCheckingAccountAndGivesACode() throws Exception {
        // put returns the earlier value, which is kept so the finally block can restore it even if
        // an assertion fails. With enabled false, Mobile Cash opens MobileCashActivity.
        Object withdrawal = server.bank().unsecureConfig.put("mobileCashConfiguration", Bank.map("enabled", false));
        try {
            Intent open = tapOnMore("ssmith", "Secret123", "Mobile Cash");
            assertEquals(MobileCashActivity.class.getName(), open.getComponent().getClassName());
            Activity activity = AppHost.open(open);
            View next = activity.findViewById(R.id.mobileCashWelcomeBtnNext);
            assertTrue("welcome screen shown", next != null && next.isShown());
            next.performClick();
            AppHost.settle(3);
            activity.findViewById(R.id.mobileCashRequestCodeBtnRequest).performClick();
            AppHost.settle(3);
            // The code as shown on screen.
            String code = ((TextView) activity.findViewById(R.id.mobileCashRequestCodeTxtCode)).getText().toString();
            String order = get("/mobilecash/v1/users/1002/orders?status=OPEN");
            // Non-digits are stripped before comparing; for example, "123 456" becomes "123456".
            // This must equal the accessCode of an open order for user 1002.
            assertTrue(order + " / shown: " + code, order.contains("\"accessCode\":\"" + code.replaceAll("\\D", "") + "\""));
            assertTrue(AppHost.texts(activity).contains("SAM CHECKING x7888"));
        } finally {
            server.bank().unsecureConfig.put("mobileCashConfiguration", withdrawal);
        }
    }

    /** Job 1: Mobile Cash opens the ATM withdrawal; the interaction debits the checking account. */
    @Test
    public void cashWithdrawalAtTheAtmRunsTheInteraction() throws Exception {
        // Balance of account A100 before the withdrawal.
        java.math.BigDecimal before = server.bank().accounts.get("A100").balance;
        MCWServiceActivity screen = withdrawAtAtm();
        assertTrue(screen.findViewById(R.id.initiated_layout).isShown());
        assertTrue(AppHost.texts(screen).contains("Your withdrawal has been sent to the ATM."));
        // After a completed withdrawal, no pending transaction remains.
        assertFalse(McwTransactionHelper.hasValidPendingTransaction());
        // The $40 entered in withdrawAtAtm must be debited. BigDecimal.equals also compares scale,
        // so the balance must keep the same scale after the subtraction.
        assertEquals(before.subtract(new java.math.BigDecimal("40")), server.bank().accounts.get("A100").balance);
    }

    @Test
    public void atmWithdrawalRefusedWhenTheBankSessionHasEnded() throws Exception {
        Bank.User jane = server.bank().users.get("jdoe");
        // jdoe's sessions are closed after setup but before the scan result, so the interaction
        // request meets an ended session.
        MCWServiceActivity screen = withdrawAtAtm(() -> server.bank().closeSessions(jane));
        assertTrue(screen.findViewById(R.id.error_text).isShown());
        assertFalse(screen.findViewById(R.id.initiated_layout).isShown());
        assertTrue("the staged withdrawal is kept", McwTransactionHelper.hasValidPendingTransaction());
    }

    /** Job 3: a search of two words lists the matching places with their distances; a blank search is refused. */
    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void locatorFindsTheBankPlacesMatchingASearch() throws Exception {
        Activity screen = AppHost.open(tapOnMore("jdoe", "Passw0rd!", "Locations"));
        assertEquals(LocationActivity.class, screen.getClass());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_nav_include).getVisibility());
        TextView search = screen.findViewById(R.id.map_action_location_search);
        // A blank search sent with the IME search action must be refused with the alphanumeric
        // alert.
        search.setText(" ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle(1);
        assertTrue(AppHost.texts(screen).contains(screen.getString(R.string.AlertMessage_Shouldbealphanumeric)));
        search.setText("springfield il");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle(3);
        ListView list = screen.findViewById(R.id.map_locations_list);
        String rows = "";
        // Each row is built with getView(i, null, list), so rows off screen count too. Footer
        // views are assumed to come after the data rows and are left out.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows += ((TextView) row.findViewById(R.id.Txt_address)).getText() + " " + ((TextView) row.findViewById(R.id.Txt_distance)).getText() + "\n";
        }
        // Requires exactly three rows in this order, each with a distance of one decimal place
        // followed by mi.
        assertTrue(rows, rows.matches("Main Street Branch \\d+\\.\\d mi\nCapitol ATM \\d+\\.\\d mi\nWest Side Branch \\d+\\.\\d mi\n"));
    }

    @Test
    public void cardHubOpensTheCardControlsForTheSignedInCustomer() throws Exception {
        // Signs in first, so the notification landing finds a signed-in user.
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        // a card notification tapped while signed in opens the card hub
        Robolectric.buildActivity(PushNotificationLandingActivity.class, new Intent().putExtra("cardAppNotificationData", new CardAppNotificationData())).setup();
        assertEquals(CardHubController.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The hub is built directly. Once it settles, it starts the detail controller, whose
        // intent is read next.
        CardHubController hub = Robolectric.buildActivity(CardHubController.class).setup().get();
        AppHost.settle(3);
        Intent detail = shadowOf(hub).getNextStartedActivity();
        assertEquals(CardHubDetailController.class.getName(), detail.getComponent().getClassName());
        CardHubDetailController screen = Robolectric.buildActivity(CardHubDetailController.class, detail).setup().get();
        // The detail screen must host the card hub fragment.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(com.banking.cardhub.R.id.cardhub_fragment) != null);
    }

    static MCWServiceActivity withdrawAtAtm() throws Exception {
        // Runs the withdrawal with a hook that does nothing.
        return withdrawAtAtm(() -> { });
    }

    /**
     * Signs jdoe in, opens Mobile Cash from More, enters $40 from checking on the setup screen, begins,
     * scans the ATM's code (after {@code beforeScan}) and runs the interaction.
     */
    static MCWServiceActivity withdrawAtAtm(Runnable beforeScan) throws Exception {
        Intent open = tapOnMore("jdoe", "Passw0rd!", "Mobile Cash");
        assertEquals(MCWActivity.class.getName(), open.getComponent().getClassName());
        // Camera permission and a camera feature are granted so the scan step can be started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ActivityController<MCWActivity> mcw = Robolectric.buildActivity(MCWActivity.class, open).setup();
        AppHost.settle(1);
        ShadowDialog.getLatestDialog().cancel(); // the sandbox has no Google Play services, so the account is picked by hand
        // The account picker opens a dialog whose list's first item is chosen.
        mcw.get().findViewById(R.id.mobile_cash_account).performClick();
        AppHost.settle(1);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(0);
        ((TextView) ((ViewGroup) mcw.get().findViewById(R.id.mobile_cash_amount)).getChildAt(0)).setText("40");
        mcw.get().findViewById(R.id.mobile_cash_continue).performClick();
        // continue confirms the amount, and begin starts the QR setup screen.
        mcw.get().findViewById(R.id.mobile_cash_begin).performClick();
        AppHost.settle(1);
        Intent qr = shadowOf(mcw.get()).getNextStartedActivity();
        assertEquals(MCWQRSetupActivity.class.getName(), qr.getComponent().getClassName());
        // MCWActivity is paused and stopped, as it would be when covered by the setup screen.
        mcw.pause().stop();
        MCWQRSetupActivity setup = Robolectric.buildActivity(MCWQRSetupActivity.class, qr).setup().get();
        AppHost.settle(1);
        setup.findViewById(R.id.scan_qr_background).performClick();
        AppHost.settle(1);
        ShadowActivity.IntentForResult capture = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(MCWQRCodeCaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        beforeScan.run();
        // The capture result carries the interaction and ATM ids, and is delivered to setup as
        // RESULT_OK.
        Intent scanned = new Intent().putExtra("interactionId", "ITX-77").putExtra("atmId", "ATM-12");
        shadowOf(setup).receiveResult(capture.intent, Activity.RESULT_OK, scanned);
        Intent service = shadowOf(setup).getNextStartedActivity();
        MCWServiceActivity screen = Robolectric.buildActivity(MCWServiceActivity.class, service).setup().get();
        // Lets the interaction requests finish before the screen is returned for assertions.
        AppHost.settle(5);
        return screen;
    }
}
