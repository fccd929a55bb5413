package auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.banking.AppHost;
import com.banking.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity;
import com.banking.bankinglibrary.activities.ForgotPasswordActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.MFAOOBStatusActivity;
import com.banking.bankinglibrary.activities.MFAVerifyCodeActivity;
import com.banking.bankinglibrary.activities.PasswordResetActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.activities.RegistrationActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.net.HttpURLConnection;
import java.net.URL;

import app.common.PreferenceStore;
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
        java.security.Security.addProvider(new DeviceKeyStore());
        // as on a device, Retrofit answers the app's commands on the main thread
        System.setProperty("java.vm.name", "Dalvik");
        server = BankServer.start();
    }

    /** Each job starts as after a fresh app start, the users of earlier jobs signed out. */
    @Before
    public void freshStart() {
        session.SessionManager.getInstance().getDataContainers().clear();
        session.SessionManager.getInstance().clearError(1028);
        for (Bank.User u : server.bank().users.values()) {
            server.bank().closeSessions(u);
            u.failedLogins = 0;
        }
        server.bank().unsecureConfig.remove("epoxyCBSConfiguration");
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
     * Job 5: the code sent to kjones' phone, typed in and verified, completes the sign-in; the
     * session names the user by the customer id the server gave (SessionManager.guid).
     */
    @Test
    public void aCodeSentToThePhoneCompletesTheSignIn() {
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

    /**
     * A wrong, an empty and a too long code are each refused by the server with its own error code,
     * which the code screen tells as a code not valid; the user stays signed out.
     */
    @Test
    public void badCodesAreRefused() {
        Bank.User kim = server.bank().users.get("kjones");
        AppHost.logIn(server, "kjones", "Kim4Jones").findViewById(R.id.btn_txtme).performClick();
        AppHost.settle(3);
        Activity verify = AppHost.openStarted();
        String wrong = kim.oneTimeCode.equals("000000") ? "111111" : "000000";
        for (String code : new String[]{wrong, "", "1234567"}) {
            ((EditText) verify.findViewById(R.id.edit_code)).setText(code);
            verify.findViewById(R.id.btn_verify_code).performClick();
            AppHost.settle(8);
            assertTrue(code + AppHost.texts(verify), AppHost.texts(verify).contains("The code you entered is not valid."));
            AppHost.showing(android.R.id.button1).dismiss();
        }
        assertFalse(server.bank().isLoggedIn(kim));
    }

    /**
     * Job 5 without a phone on file: the challenge opens the add-phone screen; the number typed gets
     * the code, and once the code is verified the number is on file and the sign-in completes.
     */
    @Test
    public void aPhoneAddedAtSecondFactorGetsTheCodeAndGoesOnFile() {
        Bank.User ann = server.bank().addUser("aclark", "Ann#Clark1", server.bank().nextId(""), "Ann", "Clark", "ann@example.com");
        ann.secondFactor = true;
        Activity add = AppHost.logIn(server, "aclark", "Ann#Clark1");
        assertEquals(MFAAddChannelActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.tfrAmntEditTxt)).setText("555-0199");
        add.findViewById(R.id.btn_txtme).performClick();
        AppHost.settle(3);
        Activity verify = AppHost.openStarted();
        assertEquals(MFAVerifyCodeActivity.class, verify.getClass());
        assertNull(ann.phone);
        ((EditText) verify.findViewById(R.id.edit_code)).setText(ann.oneTimeCode);
        verify.findViewById(R.id.btn_verify_code).performClick();
        AppHost.settle(8);
        assertEquals("5550199", ann.phone);
        assertTrue(server.bank().isLoggedIn(ann));
        assertEquals(AccountDetailActivity.class, AppHost.openStarted().getClass());
    }

    /**
     * Job 5: the third wrong code ends the challenge on the server (EXCEEDED); the code screen, left
     * while that code was checked and returned to, opens the status screen with the server's message.
     */
    @Test
    public void threeWrongCodesEndTheChallengeOnTheStatusScreen() {
        Bank.User kim = server.bank().users.get("kjones");
        AppHost.logIn(server, "kjones", "Kim4Jones").findViewById(R.id.btn_txtme).performClick();
        AppHost.settle(3);
        org.robolectric.android.controller.ActivityController<MFAVerifyCodeActivity> screen = org.robolectric.Robolectric
                .buildActivity(MFAVerifyCodeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        String wrong = kim.oneTimeCode.equals("000000") ? "111111" : "000000";
        for (int i = 0; i < 3; i++) {
            AppHost.settle(3);
            ((EditText) screen.get().findViewById(R.id.edit_code)).setText(wrong);
            screen.get().findViewById(R.id.btn_verify_code).performClick();
        }
        screen.pause();
        AppHost.settle(1);
        screen.resume();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !next.getComponent().getClassName().equals(MFAOOBStatusActivity.class.getName())) { }
        assertEquals("EXCEEDED", next.getStringExtra("mfaKeySuccess"));
        Activity status = AppHost.open(next);
        assertTrue(AppHost.texts(status), AppHost.texts(status).contains("The code was entered wrong too many times. Sign in again."));
        assertFalse(server.bank().isLoggedIn(kim));
        // the tries are used up: the user is locked
        Activity again = AppHost.logIn(server, "kjones", "Kim4Jones");
        assertTrue(AppHost.texts(again), AppHost.texts(again).contains("Your user ID is locked."));
    }

    /**
     * Job 5 on a tablet: the add-phone screen's "More" link opens the second-factor information screen
     * in its place.
     */
    @Test
    public void onATabletTheAddPhoneScreenLinksToTheInformation() {
        server.bank().addUser("bwhite", "Bo#White12", server.bank().nextId(""), "Bo", "White", "bo@example.com").secondFactor = true;
        Activity login = AppHost.openLogin();
        RuntimeEnvironment.setQualifiers("sw720dp-w720dp-h1024dp");
        app.common.DeviceCapabilities.initialize();
        try {
            ((EditText) login.findViewById(R.id.Edt_UserId)).setText("bwhite");
            ((EditText) login.findViewById(R.id.Edt_Password)).setText("Bo#White12");
            login.findViewById(R.id.Btn_Login).performClick();
            AppHost.settle(8);
            Activity add = AppHost.openStarted();
            assertEquals(MFAAddChannelActivity.class, add.getClass());
            android.view.ViewGroup screen = (android.view.ViewGroup) ((androidx.fragment.app.FragmentActivity) add)
                    .getSupportFragmentManager().findFragmentById(R.id.fragment_mfaAddChannel).getView();
            screen.getChildAt(2).performClick();
            assertEquals(com.banking.bankinglibrary.activities.MFAInformationActivity.class.getName(),
                    shadowOf(add).getNextStartedActivity().getComponent().getClassName());
            assertTrue(add.isFinishing());
        } finally {
            RuntimeEnvironment.setQualifiers("sw320dp-w320dp-h470dp");
            app.common.DeviceCapabilities.initialize();
        }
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

    /**
     * Job 7: ssmith must change the password: the login opens the change screen, the new password
     * replaces the old one on the server and the sign-in goes on to the accounts.
     */
    @Test
    public void forcedPasswordChangeReachesTheServerAndSignsIn() {
        Bank.User sam = server.bank().users.get("ssmith");
        sam.mustChangePassword = true;
        Activity change = AppHost.logIn(server, "ssmith", sam.password);
        assertEquals(PasswordResetActivity.class, change.getClass());
        com.banking.bankinglibrary.activities.fragment.PasswordResetFragment screen =
                (com.banking.bankinglibrary.activities.fragment.PasswordResetFragment) ((androidx.fragment.app.FragmentActivity) change)
                        .getSupportFragmentManager().findFragmentById(R.id.fragment_password_reset);
        screen.newPasswordField.setText("Fresh");
        assertEquals("Must be at least 8 characters", String.valueOf(screen.newPasswordField.getError()));
        screen.newPasswordField.setText("Fresh#Start9");
        screen.confirmPasswordField.setText("Fresh#Start9");
        screen.submitButton.performClick();
        AppHost.settle(8);
        assertEquals("Fresh#Start9", sam.password);
        assertFalse(sam.mustChangePassword);
        assertTrue(server.bank().isLoggedIn(sam));
        assertEquals(AccountDetailActivity.class, AppHost.openStarted().getClass());
    }

    /**
     * Job 7: the server refuses pbiz's legacy login; the app opens the conversion screen with the
     * bank's conversion page, where the login is converted on the server; the confirmation's OK
     * clears the saved login and goes back to the login screen, the user still signed out.
     */
    @Test
    public void legacyUserIsSentToAdaptiveConversionAndBackToLogin() throws Exception {
        Bank.User pat = server.bank().users.get("pbiz");
        pat.legacyUser = true;
        Activity conversion = AppHost.logIn(server, "pbiz", pat.password);
        assertEquals(com.banking.bankinglibrary.activities.AdaptiveConversionActivity.class, conversion.getClass());
        android.view.ViewGroup screen = (android.view.ViewGroup) ((androidx.fragment.app.FragmentActivity) conversion)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_adaptive_conversion).getView();
        assertTrue(AppHost.texts(conversion).contains("Your login must be converted. Sign in again to continue."));
        WebView page = (WebView) screen.getChildAt(1);
        assertEquals(server.url() + "/adaptiveConversion", shadowOf(page).getLastLoadedUrl());
        HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.getOutputStream().write(("userName=pbiz&password=" + pat.password).getBytes("UTF-8"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, form.getHeaderField("Location"));
        assertFalse(pat.legacyUser);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(2);
        assertEquals(com.banking.bankinglibrary.activities.LoginActivity.class.getName(),
                shadowOf(conversion).getNextStartedActivity().getComponent().getClassName());
        assertTrue(conversion.isFinishing());
        assertEquals("", PreferenceStore.getString(PreferenceKeys.getLoginIdKey()));
        assertFalse(server.bank().isLoggedIn(pat));
    }

    /**
     * Job 3: signed-in jdoe turns biometric sign-in on in the Settings hub's biometric settings; the finger the prompt accepts seals the
     * nonce and the server enrols this device for jdoe; the switch shows it on. Turning it off has
     * the server remove the credential and the switch shows off, as the hub's biometric row does then.
     */
    @Test
    public void biometricSignInIsEnrolledAndDisabledOnTheServer() {
        Bank.User john = server.bank().users.get("jdoe");
        Activity settings = enrolWithFinger("jdoe", "Passw0rd!");
        assertTrue(john.alternateCredentials.containsKey("BiometricFingerprintService"));
        assertEquals("fingerprint_login", PreferenceStore.getString("login_to_display"));
        android.widget.CompoundButton onOff = settings.findViewById(R.id.fingerprint_switch);
        assertTrue(onOff.isChecked());
        onOff.performClick();
        AppHost.settle(5);
        assertTrue(john.alternateCredentials.isEmpty());
        assertFalse(onOff.isChecked());
        hubSays(more, "Fingerprint sign-in is off");
    }

    /**
     * Job 2: ssmith enrols this device and logs out from More; on the login screen the app opens then,
     * the fingerprint page's prompt unlocks the vault's credential, the server signs ssmith in by it
     * and the accounts open. Job 3: the settings hub's biometric row says it is on, right after the
     * enrolment and after that sign-in.
     */
    @Test
    public void biometricSignInOpensTheAccounts() {
        Bank.User sam = server.bank().users.get("ssmith");
        enrolWithFinger("ssmith", sam.password);
        hubSays(more, "Fingerprint sign-in is on");
        more.findViewById(R.id.logout_icon).performClick();
        AppHost.settle(1);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.closeCrossSell();
        Activity login = AppHost.openWhenStarted(5);
        assertFalse(server.bank().isLoggedIn(sam));
        login.findViewById(R.id.fingerprint_login).performClick();
        AppHost.settle(1);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Activity accounts = AppHost.openWhenStarted(8);
        assertTrue(server.bank().isLoggedIn(sam));
        assertEquals(AccountDetailActivity.class, accounts.getClass());
        hubSays(AppHost.fromBar(accounts, "More"), "Fingerprint sign-in is on");
    }

    /** Opens the settings hub from the More page's settings icon and checks its texts hold the text. */
    private static void hubSays(Activity more, String text) {
        more.findViewById(R.id.settings_icon).performClick();
        String shown = AppHost.texts(AppHost.openStarted());
        assertTrue(shown, shown.contains(text));
    }

    /**
     * Job 2 on the bank's configurable login page (universalControls.loginConfig, switched on in the
     * server's configuration for this test): the biometric page of a device enrolled for ssmith asks
     * for the finger by itself, the vault's credential signs ssmith in (1059) and the accounts open.
     */
    @Test
    public void biometricSignInOnTheConfigurableLoginPage() {
        Bank.User sam = server.bank().users.get("ssmith");
        enrolWithFinger("ssmith", sam.password);
        server.bank().closeSessions(sam);
        java.util.Map<String, Object> fi = (java.util.Map<String, Object>) server.bank().unsecureConfig.get("fISpecificConfiguration");
        fi.put("universalControls", Bank.map("loginConfig", Bank.map("enabled", true)));
        server.bank().unsecureConfig.put("loginPageConfiguration", Bank.map("loginButtonLabelsMap", Bank.map("en_US", "Log in"),
                "passwordLabelsMap", Bank.map("en_US", "Password"), "userNameLabelMap", Bank.map("en_US", "User ID")));
        try {
            Activity login = AppHost.openLogin();
            assertTrue(login.findViewById(R.id.biometricLoginPageIcon).isShown());
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            AppHost.settle(8);
            assertTrue(server.bank().isLoggedIn(sam));
            assertEquals(AccountDetailActivity.class, AppHost.openStarted().getClass());
        } finally {
            fi.remove("universalControls");
            server.bank().unsecureConfig.remove("loginPageConfiguration");
        }
    }

    /** The More page {@link #enrolWithFinger} went through. */
    private static Activity more;

    /** Signs in, opens the biometric settings (More, its settings icon, the hub's biometric row), turns the switch on and lays a finger on the prompt. */
    private static Activity enrolWithFinger(String user, String password) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(android.hardware.fingerprint.FingerprintManager.class))).setHasEnrolledFingerprints(true);
        more = AppHost.fromBar(AppHost.logIn(server, user, password), "More");
        more.findViewById(R.id.settings_icon).performClick();
        Activity hub = AppHost.openStarted();
        AppHost.settle(2);
        hub.findViewById(R.id.biometric_settings_row).performClick();
        AppHost.settle(1);
        Activity settings = AppHost.openStarted();
        assertEquals(FingerPrintSettingsActivity.class, settings.getClass());
        settings.findViewById(R.id.fingerprint_switch).performClick();
        AppHost.settle(1);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AppHost.settle(5);
        return settings;
    }

    /**
     * Job 9 (TRANSFER job 5): 1,500.00 from savings to the member recipient Sam, sent from the
     * Transfers screen, opens the bank's step-up page under its title; a wrong password is refused on
     * the page, jdoe's own passes the check and the transfer the app sends again moves the money.
     */
    @Test
    public void stepUpPassedOnTheBanksPageLetsALargeTransferThrough() throws Exception {
        server.bank().unsecureConfig.put("epoxyCBSConfiguration", Bank.map("CBS", Bank.map("enabled", true)));
        Activity transfers = AppHost.fromBar(AppHost.logIn(server, "jdoe", "Passw0rd!"), "Transfers");
        choose(transfers, R.id.tr_from_row, "Rainy Day Savings");
        choose(transfers, R.id.tr_to_row, "Sam");
        transfers.findViewById(R.id.tr_amount_row).performClick();
        ((EditText) transfers.findViewById(R.id.tfrAmntEditTxt)).setText("1500.00");
        transfers.findViewById(R.id.Btn_TransferAmt).performClick();
        AppHost.settle(2);
        ((AlertDialog) AppHost.showing(android.R.id.button1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(3);

        ShadowActivity.IntentForResult stepUp = shadowOf(transfers).getNextStartedActivityForResult();
        Activity page = AppHost.open(stepUp.intent);
        assertTrue(AppHost.texts(page), AppHost.texts(page).contains(page.getString(R.string.NavBarTitle_Step_Up_Authentication)));
        WebView web = page.findViewById(R.id.step_up__authentication_web_view);
        assertEquals(server.url() + "/stepup/transfer", shadowOf(web).getLastLoadedUrl());
        assertTrue(answer(web, "password=wrong").contains("The password is not correct."));
        android.net.Uri passed = android.net.Uri.parse(answer(web, "password=Passw0rd%21"));
        // the page is sent to its answer link, a request the page's client is asked about
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, (android.webkit.WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{android.webkit.WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? passed : null));
        assertEquals(101, shadowOf(page).getResultCode());
        ((androidx.activity.ComponentActivity) transfers).getActivityResultRegistry().dispatchResult(stepUp.requestCode, 101, null);
        AppHost.settle(3);
        assertEquals("8750.00", server.bank().accounts.get("A101").balance.toPlainString());
        assertEquals("2320.00", server.bank().accounts.get("A200").balance.toPlainString());
    }

    /** The step-up page's answer to its form, sent with the headers the app gave the page: the link it sends the page to, or the page again. */
    private static String answer(WebView web, String form) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        post.setInstanceFollowRedirects(false);
        shadowOf(web).getLastAdditionalHttpHeaders().forEach(post::setRequestProperty);
        post.setDoOutput(true);
        post.getOutputStream().write(form.getBytes("UTF-8"));
        return post.getResponseCode() == 302 ? post.getHeaderField("Location") : new String(post.getInputStream().readAllBytes(), "UTF-8");
    }

    /** Taps the row that shows the text in the from/to sheet, opened by tapping the screen's row. */
    private static void choose(Activity screen, int row, String text) {
        screen.findViewById(row).performClick();
        AppHost.settle(1);
        androidx.recyclerview.widget.RecyclerView list = AppHost.showing(R.id.list).findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        list.findContainingItemView(found.get(0)).performClick();
        AppHost.settle(1);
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

    /** Job 8: mlee declines the e-sign disclosure (and confirms): the server keeps it pending and the app signs out. */
    @Test
    public void declinedDisclosureStaysPendingAndSignsOut() {
        Bank.User morgan = server.bank().users.get("mlee");
        morgan.pendingDisclosure = "ESIGN";
        Activity conditions = AppHost.logIn(server, "mlee", "Morgan#Lee1");
        assertEquals(PostLoginConditionsActivity.class, conditions.getClass());
        conditions.findViewById(R.id.disclosure_decline).performClick();
        AppHost.settle(1);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.closeCrossSell();
        AppHost.settle(5);
        assertEquals("ESIGN", morgan.pendingDisclosure);
        assertFalse(server.bank().isLoggedIn(morgan));
        assertTrue(conditions.isFinishing());
    }

    /** Job 8: mlee's session ends on the server before she accepts: the server's 401 takes the app's session-expired path to the login. */
    @Test
    public void disclosureAcceptedAfterTheSessionEndedReturnsToTheLogin() {
        Bank.User morgan = server.bank().users.get("mlee");
        morgan.pendingDisclosure = "ESIGN";
        Activity conditions = AppHost.logIn(server, "mlee", "Morgan#Lee1");
        server.bank().closeSessions(morgan);
        conditions.findViewById(R.id.disclosure_accept).performClick();
        AppHost.settle(5);
        Intent login = shadowOf(conditions).getNextStartedActivity();
        assertEquals(com.banking.bankinglibrary.activities.LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("KEY_SESSION_TIMEOUT_TYPE", 0));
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

    /** The device's key store ("AndroidKeyStore"): the AES keys it generates, kept by alias. */
    public static final class DeviceKeyStore extends java.security.Provider {
        static final java.util.Map<String, java.security.Key> KEYS = new java.util.HashMap<>();

        public DeviceKeyStore() {
            super("AndroidKeyStore", 1.0, "device key store");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends javax.crypto.KeyGeneratorSpi {
            private String alias;

            @Override protected void engineInit(java.security.SecureRandom random) { }
            @Override protected void engineInit(int size, java.security.SecureRandom random) { }
            @Override protected void engineInit(java.security.spec.AlgorithmParameterSpec spec, java.security.SecureRandom random) {
                alias = ((android.security.keystore.KeyGenParameterSpec) spec).getKeystoreAlias();
            }
            @Override protected javax.crypto.SecretKey engineGenerateKey() {
                byte[] bytes = new byte[32];
                new java.security.SecureRandom().nextBytes(bytes);
                javax.crypto.SecretKey key = new javax.crypto.spec.SecretKeySpec(bytes, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static final class Store extends java.security.KeyStoreSpi {
            @Override public java.security.Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public java.security.cert.Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public java.security.cert.Certificate engineGetCertificate(String alias) { return null; }
            @Override public java.util.Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, java.security.Key key, char[] password, java.security.cert.Certificate[] chain) { KEYS.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, java.security.cert.Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, java.security.cert.Certificate cert) { }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public java.util.Enumeration<String> engineAliases() { return java.util.Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(java.security.cert.Certificate cert) { return null; }
            @Override public void engineStore(java.io.OutputStream stream, char[] password) { }
            @Override public void engineLoad(java.io.InputStream stream, char[] password) { }
        }
    }
}
