package business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SecurityCodeActivity;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bankserver.BankServer;
import bankserver.BusinessOperations;

/** Part BUSINESS: business user jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BusinessJobsTest {

    static BankServer server;

    @BeforeClass
    public static void startBank() throws Exception {
        server = BankServer.start();
    }

    @AfterClass
    public static void stopBank() {
        BankServer.stop();
    }

    /** The security code screen as the approval's confirmation step opens it for the VIP token. */
    static SecurityCodeActivity openSecurityCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecurityCodeActivity.class)
                .putExtra(Utils.getStringResource(R.string.title_id), "Approve payment")
                .putExtra(Utils.getStringResource(R.string.auth_id), "auth-3001")
                .putExtra(Utils.getStringResource(R.string.destination_id), "VIP")
                .putExtra(Utils.getStringResource(R.string.protocol), "VIP");
        SecurityCodeActivity screen = Robolectric.buildActivity(SecurityCodeActivity.class, intent).setup().get();
        AppHost.settle(1);
        return screen;
    }

    static void enterCode(SecurityCodeActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.enter_security_code)).setText(code);
        screen.findViewById(R.id.btn_vip_token_continue).performClick();
        AppHost.settle(3);
    }

    @Test
    public void securityCodeFromTheTokenConfirmsTheApproval() throws Exception {
        AppHost.signedInAs(server, "pbiz");
        SecurityCodeActivity screen = openSecurityCode();
        enterCode(screen, BusinessOperations.tokenCode(server.bank().users.get("pbiz")));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("ACCEPTED", shadowOf(screen).getResultIntent().getStringExtra(Utils.getStringResource(R.string.mfa_status)));
    }

    @Test
    public void aWrongSecurityCodeIsRefused() throws Exception {
        AppHost.signedInAs(server, "pbiz");
        SecurityCodeActivity screen = openSecurityCode();
        String right = BusinessOperations.tokenCode(server.bank().users.get("pbiz"));
        enterCode(screen, right.equals("123456") ? "654321" : "123456");
        assertFalse(screen.isFinishing());
        assertTrue(AppHost.texts(screen).contains("The security code is not correct."));
    }
}
