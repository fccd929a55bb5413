package auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.banking.AppHost;
import com.banking.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankserver.Bank;
import bankserver.BankServer;

/** Part AUTH: the second factor's completion and the jobs after it. */
@RunWith(RobolectricTestRunner.class)
public class AuthMoreJobsTest {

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
     * Job 5: the code sent to kjones' phone, typed in and verified, completes the sign-in; the
     * session names the user by the customer id the server gave (SessionManager.guid).
     */
    @Test
    public void theCodeSentToThePhoneCompletesTheSignIn() {
        Bank.User kim = server.bank().users.get("kjones");
        AppHost.logIn(server, "kjones", "Kim4Jones").findViewById(R.id.btn_txtme).performClick();
        AppHost.settle(3);
        Activity verify = AppHost.openStarted();
        ((EditText) verify.findViewById(R.id.edit_code)).setText(kim.oneTimeCode);
        verify.findViewById(R.id.btn_verify_code).performClick();
        AppHost.settle(8);
        assertTrue(server.bank().isLoggedIn(kim));
        assertEquals(AccountDetailActivity.class, AppHost.openStarted().getClass());
        assertEquals(kim.customerId, session.SessionManager.getInstance().guid);
    }

    /** A wrong code is refused by the server: the user stays signed out and the code screen stays. */
    @Test
    public void aWrongCodeIsRefused() {
        Bank.User kim = server.bank().users.get("kjones");
        AppHost.logIn(server, "kjones", "Kim4Jones").findViewById(R.id.btn_txtme).performClick();
        AppHost.settle(3);
        Activity verify = AppHost.openStarted();
        String wrong = kim.oneTimeCode.equals("000000") ? "111111" : "000000";
        ((EditText) verify.findViewById(R.id.edit_code)).setText(wrong);
        verify.findViewById(R.id.btn_verify_code).performClick();
        AppHost.settle(8);
        assertTrue(AppHost.texts(verify), AppHost.texts(verify).contains("The code you entered is not valid."));
        assertFalse(server.bank().isLoggedIn(kim));
    }
}
