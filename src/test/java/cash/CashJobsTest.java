package cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MCWActivity;
import com.banking.bankinglibrary.activities.MCWQRCodeCaptureActivity;
import com.banking.bankinglibrary.activities.MCWQRSetupActivity;
import com.banking.bankinglibrary.activities.MCWServiceActivity;
import com.banking.bankinglibrary.activities.MobileCashActivity;
import com.banking.bankinglibrary.activities.PushNotificationLandingActivity;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationStatusDataContainer;
import com.banking.bankinglibrary.services.LocationService;
import com.banking.cardhub.controllers.CardHubController;
import com.banking.cardhub.controllers.CardHubDetailController;
import com.ondotsystems.mcs.sdk.CardAppNotificationData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import app.common.AppLaunchTimes;
import app.common.McwTransactionHelper;
import session.SessionManager;
import bankserver.Bank;
import bankserver.BankServer;

/** Part CASH: mobile cash, cash withdrawal at an ATM, the ATM/branch finder, cards. */
@RunWith(RobolectricTestRunner.class)
public class CashJobsTest {

    static BankServer server;

    @BeforeClass
    public static void startBank() throws Exception {
        server = BankServer.start();
    }

    @AfterClass
    public static void stopBank() {
        BankServer.stop();
    }

    static void signedInAs(String userName) throws Exception {
        AppHost.signedInAs(server, userName);
    }

    static String get(String path) throws Exception {
        return AppHost.get(server, path);
    }

    @Test
    public void mobileCashEnrolsTheCheckingAccountAndGivesACode() throws Exception {
        signedInAs("jdoe");
        MobileCashActivity activity = Robolectric.buildActivity(MobileCashActivity.class).setup().get();
        AppHost.settle(3);
        View next = activity.findViewById(R.id.mobileCashWelcomeBtnNext);
        assertTrue("welcome screen shown", next != null && next.isShown());
        next.performClick();
        AppHost.settle(3);
        activity.findViewById(R.id.mobileCashRequestCodeBtnRequest).performClick();
        AppHost.settle(3);
        String code = ((TextView) activity.findViewById(R.id.mobileCashRequestCodeTxtCode)).getText().toString();
        String order = get("/mobilecash/v1/users/1001/orders?status=OPEN");
        assertTrue(order + " / shown: " + code, order.contains("\"accessCode\":\"" + code.replaceAll("\\D", "") + "\""));
        assertTrue(AppHost.texts(activity).contains("EVERYDAY CHECKING x3456"));
    }

    @Test
    public void cashWithdrawalAtTheAtmRunsTheInteraction() throws Exception {
        signedInAs("jdoe");
        MCWServiceActivity screen = withdrawAtAtm();
        assertTrue(screen.findViewById(R.id.initiated_layout).isShown());
        assertTrue(AppHost.texts(screen).contains("Your withdrawal has been sent to the ATM."));
        assertFalse(McwTransactionHelper.hasValidPendingTransaction());
    }

    @Test
    public void atmWithdrawalRefusedWhenTheBankSessionHasEnded() throws Exception {
        signedInAs("jdoe");
        server.bank().closeSessions(server.bank().users.get("jdoe"));
        MCWServiceActivity screen = withdrawAtAtm();
        assertTrue(screen.findViewById(R.id.error_text).isShown());
        assertFalse(screen.findViewById(R.id.initiated_layout).isShown());
        assertTrue("the staged withdrawal is kept", McwTransactionHelper.hasValidPendingTransaction());
    }

    @Test
    public void locatorFindsTheBankPlacesMatchingASearch() throws Exception {
        signedInAs("jdoe");
        Bundle search = new Bundle();
        search.putString("search", "springfield");
        Application app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, LocationService.class).putExtra("bundle", search));
        AppHost.settle(3);
        LocationStatusDataContainer status = SessionManager.getInstance().getDataContainer(LocationStatusDataContainer.class.getName());
        assertEquals(LocationService.STATUS_FOUND, status.getLocationRetrivalStatus());
        LocationDataContainer found = SessionManager.getInstance().getDataContainer(LocationDataContainer.class.getName());
        assertEquals(3, found.getList().size());
        assertEquals("Main Street Branch", found.getList().get(0).getLocationName());
    }

    @Test
    public void cardHubOpensTheCardControlsForTheSignedInCustomer() throws Exception {
        signedInAs("jdoe");
        SessionManager.getInstance().isLoggedIn = true; // a card notification tapped while signed in opens the card hub
        Robolectric.buildActivity(PushNotificationLandingActivity.class, new Intent().putExtra("cardAppNotificationData", new CardAppNotificationData())).setup();
        SessionManager.getInstance().isLoggedIn = false;
        assertEquals(CardHubController.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        CardHubController hub = Robolectric.buildActivity(CardHubController.class).setup().get();
        AppHost.settle(3);
        Intent detail = shadowOf(hub).getNextStartedActivity();
        assertEquals(CardHubDetailController.class.getName(), detail.getComponent().getClassName());
        CardHubDetailController screen = Robolectric.buildActivity(CardHubDetailController.class, detail).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(com.banking.cardhub.R.id.cardhub_fragment) != null);
    }

    /** Enters $40 from checking on the setup screen, begins, scans the ATM's code and runs the interaction. */
    static MCWServiceActivity withdrawAtAtm() throws Exception {
        AppLaunchTimes.unsecured.put("unSecuredPreferenceFile", get("/v3/fis/" + Bank.FIID + "/config"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ActivityController<MCWActivity> mcw = Robolectric.buildActivity(MCWActivity.class).setup();
        AppHost.settle(1);
        ShadowDialog.getLatestDialog().cancel(); // the sandbox has no Google Play services, so the account is picked by hand
        mcw.get().findViewById(R.id.mobile_cash_account).performClick();
        AppHost.settle(1);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(0);
        ((TextView) ((ViewGroup) mcw.get().findViewById(R.id.mobile_cash_amount)).getChildAt(0)).setText("40");
        mcw.get().findViewById(R.id.mobile_cash_continue).performClick();
        mcw.get().findViewById(R.id.mobile_cash_begin).performClick();
        AppHost.settle(1);
        Intent qr = shadowOf(mcw.get()).getNextStartedActivity();
        assertEquals(MCWQRSetupActivity.class.getName(), qr.getComponent().getClassName());
        mcw.pause().stop();
        MCWQRSetupActivity setup = Robolectric.buildActivity(MCWQRSetupActivity.class, qr).setup().get();
        AppHost.settle(1);
        setup.findViewById(R.id.scan_qr_background).performClick();
        AppHost.settle(1);
        ShadowActivity.IntentForResult capture = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(MCWQRCodeCaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        Intent scanned = new Intent().putExtra("interactionId", "ITX-77").putExtra("atmId", "ATM-12");
        shadowOf(setup).receiveResult(capture.intent, Activity.RESULT_OK, scanned);
        Intent service = shadowOf(setup).getNextStartedActivity();
        MCWServiceActivity screen = Robolectric.buildActivity(MCWServiceActivity.class, service).setup().get();
        AppHost.settle(5);
        return screen;
    }
}
