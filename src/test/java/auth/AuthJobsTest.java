package auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.banking.AppHost;
import com.banking.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.ForgotPasswordActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.MFAVerifyCodeActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.activities.RegistrationActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import app.security.vault.PrefsSecureStorage;
import app.security.vault.SecureStorage;
import app.security.vault.SecureStorageManager;
import bankserver.Bank;
import bankserver.BankServer;
import prefs.PreferenceKeys;

/** Part AUTH: what follows the password check (MFA, post-login conditions, ...). */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {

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
     * Job 5: the server asks kjones for a second factor; "Text me" has it send a new code to the phone
     * on file and the code entry screen opens.
     */
    @Test
    public void secondFactorSendsACodeToThePhoneOnFile() {
        Bank.User kim = server.bank().users.get("kjones");
        Activity confirm = AppHost.logIn(server, "kjones", "Kim4Jones");
        assertEquals(MFAConfirmIdActivity.class, confirm.getClass());
        assertFalse(server.bank().isLoggedIn(kim));
        assertTrue(AppHost.texts(confirm), AppHost.texts(confirm).contains("XXX-XXX-0142"));
        confirm.findViewById(R.id.btn_txtme).performClick();
        AppHost.settle(3);
        Activity verify = AppHost.openStarted();
        assertEquals(MFAVerifyCodeActivity.class, verify.getClass());
        assertTrue(kim.oneTimeCode, kim.oneTimeCode.matches("\\d{6}"));
        assertTrue(verify.findViewById(R.id.edit_code).isShown());
    }

    /**
     * Job 6: the login screen's link opens the bank's forgot-password page; the page's answer brings
     * the temporary credentials the server set back to the login screen, which signs in with them.
     */
    @Test
    public void forgotPasswordSignsInWithTheTemporaryPassword() throws Exception {
        Activity login = AppHost.openLogin();
        login.findViewById(R.id.forgot_login_btn).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(server.url() + "/credentialRecovery", open.getStringExtra("WEBVIEW_REQUEST_URL"));
        assertTrue(((java.util.Map<?, ?>) open.getSerializableExtra("KEY_WEBVIEW_REQUEST_HEADER")).containsKey("offering_id"));
        Activity page = AppHost.open(open);

        HttpURLConnection form = (HttpURLConnection) new URL(open.getStringExtra("WEBVIEW_REQUEST_URL")).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.getOutputStream().write("userName=ssmith&email=sam.smith%40example.com".getBytes("UTF-8"));
        String answer = form.getHeaderField("Location");
        WebView web = page.findViewById(R.id.forgot_password_web_view);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, answer);
        AppHost.settle(8);

        Bank.User sam = server.bank().users.get("ssmith");
        assertTrue(answer, answer.endsWith("newPassword=" + sam.password));
        assertTrue(server.bank().isLoggedIn(sam));
        assertEquals(AccountDetailActivity.class, AppHost.openStarted().getClass());
    }

    /** Job 10: after a sign-in the secure vault holds the consumer key the server gave this user. */
    @Test
    public void signInKeepsTheConsumerKeyInTheSecureVault() {
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        SecureStorage vault = SecureStorageManager.getStorage(PrefsSecureStorage.class);
        assertTrue(vault.isOpen());
        String key = vault.read(PreferenceKeys.getConsumerKeyKey());
        assertEquals(server.bank().users.get("jdoe"), server.bank().consumers.get(key));
    }

    /**
     * Job 8: mlee has an e-sign disclosure to accept: the login opens the post-login conditions with
     * the server's disclosure page; accepting it clears it on the server and the accounts open.
     */
    @Test
    public void pendingDisclosureIsAcceptedBeforeTheAccounts() {
        Bank.User morgan = server.bank().users.get("mlee");
        Activity conditions = AppHost.logIn(server, "mlee", "Morgan#Lee1");
        assertEquals(PostLoginConditionsActivity.class, conditions.getClass());
        WebView page = conditions.findViewById(R.id.sso_browser);
        assertEquals(server.url() + "/disclosures/esign.html", shadowOf(page).getLastLoadedUrl());
        conditions.findViewById(R.id.disclosure_accept).performClick();
        AppHost.settle(5);
        assertNull(morgan.pendingDisclosure);
        assertEquals(AccountDetailActivity.class, AppHost.openStarted().getClass());
    }

    /**
     * Job 4: the login screen's sign-up link opens the bank's registration page; the new user the page
     * creates on the server is signed in from its answer.
     */
    @Test
    public void signUpCreatesTheUserAndSignsIn() throws Exception {
        Activity login = AppHost.openLogin();
        login.findViewById(R.id.sign_up_link).performClick();
        Activity signUp = AppHost.openStarted();
        assertEquals(RegistrationActivity.class, signUp.getClass());
        WebView web = signUp.findViewById(R.id.registration_view);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.url() + "/registration?source=android&locale=en", page);

        HttpURLConnection form = (HttpURLConnection) new URL(page).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.getOutputStream().write("firstName=Alex&lastName=Ray&email=alex%40example.com&userName=aray&password=Start%2312345".getBytes("UTF-8"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, form.getHeaderField("Location"));
        AppHost.settle(8);

        Bank.User alex = server.bank().users.get("aray");
        assertEquals("Start#12345", alex.password);
        assertTrue(server.bank().isLoggedIn(alex));
        assertEquals(AccountDetailActivity.class, AppHost.openStarted().getClass());
    }
}
