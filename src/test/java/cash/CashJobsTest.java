package cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MCWQRCodeCaptureActivity;
import com.banking.bankinglibrary.activities.MCWQRSetupActivity;
import com.banking.bankinglibrary.activities.MCWServiceActivity;
import com.banking.bankinglibrary.activities.MobileCashActivity;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.common.McwTransactionHelper;
import app.net.response.XmlResponseParser;
import bankserver.Bank;
import bankserver.BankServer;
import session.SessionManager;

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

    /**
     * The state sign-in leaves (LoginActivity cannot start here yet, see the report): a server
     * session for jdoe, its ids in the app's session, and the accounts the server lists for it.
     */
    static void signedInAs(String userName) throws Exception {
        Bank.User u = server.bank().users.get(userName);
        Bank.Session s = server.bank().openSession(u);
        SessionManager session = SessionManager.get();
        session.sessionId = s.id;
        session.userId = u.customerId;
        session.customerId = u.customerId;
        session.userName = u.userName;
        session.password = u.password;
        session.attributes.put("di_member_number", u.customerId);
        String xml = get("/v2/fis/" + Bank.FIID + "/fiCustomers/" + u.customerId + "/accounts");
        session.putDataContainer(XmlResponseParser.serializer.read(AccountDetailsDataContainer.class, xml));
    }

    /** What the stand-in server answers the signed-in session for a GET. */
    static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestProperty("sessionId", SessionManager.get().sessionId);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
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

    /** Stages $40 from checking, scans the ATM's code on the QR screen and runs the interaction. */
    static MCWServiceActivity withdrawAtAtm() {
        assertTrue(McwTransactionHelper.stagePendingTransaction(40f, "A100"));
        MCWQRSetupActivity setup = Robolectric.buildActivity(MCWQRSetupActivity.class).setup().get();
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
