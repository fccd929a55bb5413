/*
 * Drives the app's pay-people screens and its payment-network web pages end to end under
 * Robolectric, against a BankServer started fresh for each test. Each test signs a sample user in
 * through AppHost, moves from the More page through activities, fragments, dialogs and WebViews as
 * a user would, and then checks both the screen text and the bank's own records: balances,
 * transfer status, recipients and registration. The helpers at the end wrap those user steps, and
 * each one calls AppHost.settle before returning so the app's requests finish before the next step
 * runs. The held-payment tests pair the app with direct HTTP posts to the server that stand in for
 * the customer's reply to the bank's text.
 */
package p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.JackHenryZelleActivity;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.P2POOBPollingActivity;
import com.banking.bankinglibrary.activities.P2PRegistrationActivity;
import com.banking.bankinglibrary.activities.P2PRegistrationErrorActivity;
import com.banking.bankinglibrary.activities.P2PUnregisteredActivity;
import com.banking.bankinglibrary.activities.PridaliaZelleActivity;
import com.banking.bankinglibrary.activities.fragment.P2PSendMoneyFragment;
import com.banking.bankinglibrary.model.datacontainer.ZelleTokenDataContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

import app.listeners.P2PContactEditFragment;
import bankserver.Bank;
import bankserver.BankServer;
import contacts.JsBridge;
import session.SessionManager;

/** Part P2P: pay people (activity, sending, held payments, registration) and Zelle. */
@RunWith(RobolectricTestRunner.class)
public class P2pJobsTest {

    /**
     * Reassigned by startBank before every test; the static helpers below read it, so they work
     * only between startBank and stopBank.
     */
    static BankServer server;

    /** Each test starts from the bank's sample data: a payment one test holds is not another's. */
    @Before
    public void startBank() throws Exception {
        server = BankServer.start();
    }

    @After
    public void stopBank() {
        BankServer.stop();
    }

    /**
     * Reads through the current server, so after each per-test restart it returns that test's
     * bank, with the app's requests applied so far.
     */
    static Bank bank() {
        return server.bank();
    }

    /**
     * The user that most tests sign in as "jdoe" with "Passw0rd!"; closeSessions on it is how the
     * tests make the server refuse the app's next request.
     */
    static Bank.User jane() {
        return bank().users.get("jdoe");
    }

    /**
     * Tests compare this with assertEquals, and BigDecimal.equals counts scale, so a balance of
     * 100.00 plus "25.00" equals 125.00 but would not equal 125.0.
     */
    static BigDecimal balance(String accountId) {
        return bank().accounts.get(accountId).balance;
    }

    /** Signs the user in through the login screen and opens More from the bottom bar. */
    static Activity more(String user, String password) {
        // logIn returns the activity the sign-in lands on; fromBar then opens More from that
        // activity's bottom bar.
        return AppHost.fromBar(AppHost.logIn(server, user, password), "More");
    }

    /** Signs Jane in and taps the More page's item of that label. */
    static Activity openFromMore(String label) {
        return AppHost.tap(more("jdoe", "Passw0rd!"), label);
    }

    /** The Zelle page: Zelle Payments tapped on jdoe's More page, loaded. */
    static PridaliaZelleActivity zellePage() {
        // The cast fails with ClassCastException if the More item opens some other activity.
        PridaliaZelleActivity zelle = (PridaliaZelleActivity) openFromMore("Zelle Payments");
        AppHost.settle(3);
        return zelle;
    }

    /** Pay People tapped on the More page, loaded. */
    static P2PActivity payPeople(Activity more) {
        // tap returns the activity the click started; the cast holds only if Pay People opens
        // P2PActivity for an enrolled user.
        P2PActivity activity = (P2PActivity) AppHost.tap(more, "Pay People");
        AppHost.settle(2); // with the opening's 3 s: five requests, one after another
        return activity;
    }

    static P2PActivity openPayPeople() {
        return payPeople(more("jdoe", "Passw0rd!"));
    }

    /** Sam, not enrolled, taps Pay People: the app offers enrolment, whose button opens the provider's page. */
    static P2PRegistrationActivity registrationPage() {
        // ssmith is not enrolled, so instead of P2PActivity the tap starts the enrolment offer,
        // which openStarted picks up and builds.
        AppHost.tap(more("ssmith", "Secret123"), "Pay People");
        Activity offer = AppHost.openStarted();
        assertEquals(P2PUnregisteredActivity.class, offer.getClass());
        // The enrol button starts the registration activity, which openStarted builds in turn.
        offer.findViewById(R.id.Btn_P2PEnroll).performClick();
        return (P2PRegistrationActivity) AppHost.openStarted();
    }

    // ---- the jobs

    @Test
    public void payPeopleShowsRecipientsAndPastPayments() throws Exception {
        // Made straight at the bank before the screen opens, so the activities tab has one
        // completed 12.50 payment to list.
        bank().transferToRecipient(jane(), "A100", "R1", new BigDecimal("12.50"), "lunch");
        P2PActivity activity = openPayPeople();
        assertTrue(AppHost.texts(activity).contains(bank().recipient(jane(), "R1").email));
        showTab(activity, R.string.p2p_activities_tab_tag);
        String shown = AppHost.texts(activity);
        // The row joins amount and status with two spaces; the missing "Please wait" shows that
        // the history request has finished and is not still loading.
        assertTrue(shown, shown.contains("12.50  Completed") && !shown.contains("Please wait"));
    }

    @Test
    public void anUnenrolledUserRegistersThroughTheProvidersPage() throws Exception {
        P2PRegistrationActivity page = registrationPage();
        WebView web = page.findViewById(R.id.p2p_registration_view);
        // The URL the registration WebView was told to load; "newUser=true" marks it as a first
        // enrolment.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("newUser=true"));
        // the page is submitted with the headers the app gave it, and sends the app to its result link
        HttpURLConnection submit = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are turned off so that the Location header, the result link, can be read and
        // handed to the WebView's client by hand.
        submit.setInstanceFollowRedirects(false);
        submit.setRequestMethod("POST");
        // Copies onto the POST the headers the app passed with the page load, so the server sees
        // the request the page would make.
        shadowOf(web).getLastAdditionalHttpHeaders().forEach(submit::setRequestProperty);
        // The client turns the result link into a start of P2PActivity, which
        // getNextStartedActivity then returns.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, submit.getHeaderField("Location"));
        Intent payPeople = shadowOf(page).getNextStartedActivity();
        assertEquals(P2PActivity.class.getName(), payPeople.getComponent().getClassName());
        assertTrue(payPeople.getBooleanExtra("P2P_REGISTERED_USER", false));
        P2PActivity enrolled = (P2PActivity) AppHost.open(payPeople);
        // No activity started by the enrolled Pay People screen shows that the registered flag
        // keeps the enrolment offer from opening again.
        assertNull("no enrolment offered again", shadowOf(enrolled).getNextStartedActivity());
        // Asks the server's own user endpoint for customer 1002, the customer ssmith registered
        // as, so the check does not rest on the app's view of it.
        assertTrue(AppHost.get(server, "/p2p/v1/fis/" + Bank.FIID + "/fiCustomers/1002/user").contains("<Registered>true"));
    }

    @Test
    public void sendMoneyToARecipientMovesTheMoneyAndListsThePayment() throws Exception {
        P2PActivity activity = openPayPeople();
        BigDecimal samBefore = balance("A200");
        P2PSendMoneyFragment send = pickFirstContact(activity);
        enterAmount(send, "25.00");
        // The three delivery speeds are loaded only after the amount is entered, so this also
        // checks that enterAmount took effect.
        assertEquals("fees of the 3 delivery speeds", 3, send.transferSpeeds.size());
        confirm(send);
        // The recipient's account A200 rises by exactly the amount sent.
        assertEquals(samBefore.add(new BigDecimal("25.00")), balance("A200"));
        assertTrue(AppHost.texts(activity).contains("25.00  Completed"));
    }

    @Test
    public void editingAContactSavesTheRecipientAtTheBank() throws Exception {
        P2PActivity activity = openPayPeople();
        ((ListView) payTab(activity).getView()).getChildAt(0).findViewById(R.id.edit_arrow_btn).performClick();
        AppHost.settle(1);
        P2PContactEditFragment edit = (P2PContactEditFragment) payTab(activity);
        edit.tokenInput.setText("sam@new.example");
        ViewGroup form = (ViewGroup) edit.getView();
        // Takes the form's last child as its save button, so a change to the order of the form's
        // views breaks this step.
        form.getChildAt(form.getChildCount() - 1).performClick();
        AppHost.settle(3);
        assertEquals("sam@new.example", bank().recipient(jane(), "R1").email);
        assertTrue("back on the refreshed list", AppHost.texts(activity).contains("sam@new.example"));
    }

    @Test
    public void aLargePaymentIsHeldAndCanBeCancelledFromItsDetail() throws Exception {
        P2PActivity activity = openPayPeople();
        BigDecimal janeBefore = balance("A100");
        // For this amount the bank holds the payment rather than sending it; the "On Hold" text on
        // the list checks that.
        sendHeld(activity, "1500.00");
        assertTrue(AppHost.texts(activity).contains("On Hold"));
        openFirstActivity(activity);
        activity.findViewById(R.id.Btn_CancelPayment).performClick();
        AppHost.settle(3);
        // Found by amount, so each payment within one test needs a distinct amount: 1500, 1200,
        // 1250 and 1300.
        assertEquals("CANCELLED", statusOfPayment("1500"));
        // Cancelling a held payment leaves the sender's balance as it was before the payment.
        assertEquals(janeBefore, balance("A100"));
    }

    @Test
    public void aHeldPaymentIsResolvedOutOfBandAndThenSent() throws Exception {
        BigDecimal samBefore = balance("A200");
        P2PActivity activity = answerHeldPayment("1200.00", "YES");
        assertEquals(samBefore.add(new BigDecimal("1200.00")), balance("A200"));
        assertEquals("COMPLETED", statusOfPayment("1200"));
        assertTrue(AppHost.texts(activity).contains("1200.00"));
    }

    @Test
    public void aHeldPaymentRefusedByTextFails() throws Exception {
        BigDecimal janeBefore = balance("A100");
        P2PActivity activity = answerHeldPayment("1250.00", "NO");
        assertTrue(AppHost.texts(activity).contains("This payment was not approved and will not be sent."));
        assertEquals("FAILED", statusOfPayment("1250"));
        assertEquals(janeBefore, balance("A100"));
    }

    /** Holds a payment of the amount, resolves it later from the activity list and answers the bank's text; back on Pay People. */
    static P2PActivity answerHeldPayment(String amount, String answer) throws Exception {
        Activity more = more("jdoe", "Passw0rd!");
        // The first visit sends the payment, which the bank holds; the second visit, started from
        // the same More activity, lists it for resolving.
        sendHeld(payPeople(more), amount);
        // back in Pay People later, the bank names the held payment to resolve
        P2PActivity activity = payPeople(more);
        openFirstActivity(activity);
        activity.findViewById(R.id.Btn_resolve).performClick();
        AppHost.settle(2);
        // Resolve starts the verification screen for a result; Robolectric records that start
        // without running it, so the test builds the screen itself from the recorded intent.
        ShadowActivity.IntentForResult verify = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(P2POOBPollingActivity.class.getName(), verify.intent.getComponent().getClassName());
        P2POOBPollingActivity polling = Robolectric.buildActivity(P2POOBPollingActivity.class, verify.intent).setup().get();
        // The transaction id rides in the "trnxid_key" extra and is the id that the reply URL
        // names.
        answerTheBanksText(verify.intent.getStringExtra("trnxid_key"), answer);
        AppHost.settleUntil(polling::isFinishing, 15); // the screen asks for the answer every 5 s
        assertTrue("answered", polling.isFinishing());
        // Hands the verification screen's result back to Pay People, as the system would after it
        // finishes.
        shadowOf(activity).receiveResult(verify.intent, Activity.RESULT_OK, shadowOf(polling).getResultIntent());
        AppHost.settle(3);
        return activity;
    }

    @Test
    public void aVerificationTheBankCannotSendAgainEndsOnTheErrorScreenWithThePaymentHeld() throws Exception {
        Activity more = more("jdoe", "Passw0rd!");
        sendHeld(payPeople(more), "1300.00");
        // The activity is built here with a controller, unlike payPeople, so the test can pause
        // and resume it around the verification screen.
        AppHost.press(more, "Pay People");
        org.robolectric.android.controller.ActivityController<P2PActivity> shown = Robolectric.buildActivity(P2PActivity.class,
                shadowOf(more).getNextStartedActivity()).setup();
        P2PActivity activity = shown.get();
        AppHost.settle(3);
        openFirstActivity(activity);
        activity.findViewById(R.id.Btn_resolve).performClick();
        AppHost.settle(2);
        ShadowActivity.IntentForResult verify = shadowOf(activity).getNextStartedActivityForResult();
        // Paused while the verification screen is in front, as happens when that screen covers it
        // on a device.
        shown.pause();
        P2POOBPollingActivity polling = Robolectric.buildActivity(P2POOBPollingActivity.class, verify.intent).setup().get();
        // Ending the sessions makes the bank's resend of the verification text fail.
        bank().closeSessions(jane());
        polling.findViewById(R.id.btn_sendAgain).performClick();
        AppHost.settle(1);
        // The failure dialog is found by the polling activity's class name as its tag; its
        // positive button ends the verification.
        androidx.fragment.app.DialogFragment ask = (androidx.fragment.app.DialogFragment) polling.getSupportFragmentManager()
                .findFragmentByTag(P2POOBPollingActivity.class.getName());
        ((android.app.AlertDialog) ask.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(3);
        assertTrue("the verification ends", polling.isFinishing());
        shadowOf(activity).receiveResult(verify.intent, Activity.RESULT_OK, shadowOf(polling).getResultIntent());
        // Resumed only after the result is delivered, the order the system uses when an activity
        // started for a result finishes.
        shown.resume();
        AppHost.settle(3);
        assertTrue(AppHost.texts(activity), AppHost.texts(activity).contains("It stays on hold; call us to complete it."));
        // Failing to resend does not cancel the payment: the bank keeps it held.
        assertEquals("ON_HOLD", statusOfPayment("1300"));
    }

    @Test
    public void jackHenryZelleFromMoreGetsAZelleTokenForTheCustomer() throws Exception {
        JackHenryZelleActivity zelle = (JackHenryZelleActivity) openFromMore("Zelle");
        AppHost.settle(3);
        ZelleTokenDataContainer token = SessionManager.getInstance().getDataContainer(ZelleTokenDataContainer.class.getName());
        // The token embeds 1001, the customer id of the signed-in user, so the token was issued
        // for that customer.
        assertTrue(token.getToken(), token.getToken().startsWith("zt-1001-"));
        assertNull(zelle.getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment"));
        assertFalse(AppHost.texts(zelle), AppHost.texts(zelle).contains("Please wait"));
    }

    @Test
    public void pridaliaZelleFromMoreOpensTheZellePageWithTheTokenAndAnswersItsBridgeCalls() throws Exception {
        PridaliaZelleActivity zelle = zellePage();
        WebView page = zelle.findViewById(com.pridalia.dps.mobile.sdk.R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.contains("/zelle/web") && url.contains("zt-1001-"));
        // the page asks the app through its "Android" bridge; the answer is run back in the page
        ((JsBridge) shadowOf(page).getJavascriptInterface("Android")).checkPermissions();
        AppHost.settle(1);
        // The bridge's answer is run back in the page as JavaScript, and it carries a "model" key.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"model\""));
    }

    @Test
    public void zellePageScansAQrCodeOnceTheCameraIsAllowed() throws Exception {
        PridaliaZelleActivity zelle = zellePage();
        WebView page = zelle.findViewById(com.pridalia.dps.mobile.sdk.R.id.webView);
        ((JsBridge) shadowOf(page).getJavascriptInterface("Android")).scanQRCode();
        AppHost.settle(1);
        // the user allows the camera at the system's prompt
        ShadowActivity.PermissionsRequest asked = shadowOf(zelle).getLastRequestedPermission();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // new int[n] holds only zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        zelle.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        AppHost.settle(1);
        // Once the camera is allowed, the barcode scanner's CaptureActivity is the next activity
        // started.
        assertEquals(com.journeyapps.barcodescanner.CaptureActivity.class.getName(),
                shadowOf(zelle).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void zellePagePicksAContactOnceContactsAreAllowed() throws Exception {
        PridaliaZelleActivity zelle = zellePage();
        WebView page = zelle.findViewById(com.pridalia.dps.mobile.sdk.R.id.webView);
        // the user has allowed contacts (not the microphone); the page asks for one contact
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        ((JsBridge) shadowOf(page).getJavascriptInterface("Android")).getOneContact();
        AppHost.settle(1);
        assertEquals(android.provider.ContactsContract.Contacts.CONTENT_URI, shadowOf(zelle).getNextStartedActivity().getData());
    }

    @Test
    public void zellePageGetsTheContactsOnceContactsAreAllowed() throws Exception {
        PridaliaZelleActivity zelle = zellePage();
        WebView page = zelle.findViewById(com.pridalia.dps.mobile.sdk.R.id.webView);
        // the user has allowed contacts; the page asks for the contacts list
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        ((JsBridge) shadowOf(page).getJavascriptInterface("Android")).getContacts();
        AppHost.settle(1);
        // String.valueOf keeps a null script from throwing; no contacts were added to the device,
        // so the list the page gets back is empty.
        assertTrue(String.valueOf(shadowOf(page).getLastEvaluatedJavascript()), String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("[]"));
    }

    @Test
    public void zellePageAskingToDismissAPopupKeepsThePageOpen() throws Exception {
        PridaliaZelleActivity zelle = zellePage();
        WebView page = zelle.findViewById(com.pridalia.dps.mobile.sdk.R.id.webView);
        ((JsBridge) shadowOf(page).getJavascriptInterface("Android")).dismissPopup();
        AppHost.settle(1);
        // The same WebView instance is still in the activity, so the page was neither closed nor
        // replaced.
        assertEquals(page, zelle.findViewById(com.pridalia.dps.mobile.sdk.R.id.webView));
    }

    // ---- rules and error paths

    @Test
    public void noConfirmationWithoutAnAmount() throws Exception {
        P2PActivity activity = openPayPeople();
        // The transfer count before the attempt; it must be unchanged afterward, showing that no
        // payment was made.
        int payments = bank().transfers.size();
        P2PSendMoneyFragment send = pickFirstContact(activity);
        send.sendButton.performClick();
        AppHost.settle(1);
        // Without an amount the send button shows no confirmation, so no request reaches the bank.
        assertFalse(send.confirmDialogShowing);
        assertEquals(payments, bank().transfers.size());
    }

    @Test
    public void aPaymentRefusedByTheBankIsShownAsAnError() throws Exception {
        P2PActivity activity = openPayPeople();
        BigDecimal janeBefore = balance("A100");
        P2PSendMoneyFragment send = pickFirstContact(activity);
        enterAmount(send, "30.00");
        // The session is ended after the amount is entered but before the confirmation, so only
        // the send itself is refused.
        bank().closeSessions(jane());
        confirm(send);
        assertTrue(AppHost.texts(activity).contains("Your session has ended. Sign in again."));
        assertEquals(janeBefore, balance("A100"));
    }

    @Test
    public void aRegistrationTheBankCannotCompleteEndsOnTheErrorScreen() throws Exception {
        P2PRegistrationActivity page = registrationPage();
        WebView web = page.findViewById(R.id.p2p_registration_view);
        // Ending ssmith's sessions before the submit makes the bank fail the registration, and the
        // result link then leads to the error screen.
        bank().closeSessions(bank().users.get("ssmith"));
        HttpURLConnection submit = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        submit.setInstanceFollowRedirects(false);
        submit.setRequestMethod("POST");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, submit.getHeaderField("Location"));
        Intent failed = shadowOf(page).getNextStartedActivity();
        assertEquals(P2PRegistrationErrorActivity.class.getName(), failed.getComponent().getClassName());
        P2PRegistrationErrorActivity error = Robolectric.buildActivity(P2PRegistrationErrorActivity.class, failed).setup().get();
        assertTrue(AppHost.texts(error).contains("We could not enroll you in Pay People."));
        // The error screen's button finishes it, which returns the user to the accounts.
        error.findViewById(R.id.Btn_verifyTosummary).performClick();
        AppHost.settle(1);
        assertTrue("back to accounts", error.isFinishing());
    }

    @Test
    public void zelleWithoutASessionShowsTheError() throws Exception {
        Activity more = more("jdoe", "Passw0rd!");
        // The session is ended before the tap, so the token request fails as soon as the screen
        // opens and no token is stored.
        bank().closeSessions(jane());
        JackHenryZelleActivity zelle = (JackHenryZelleActivity) AppHost.tap(more, "Zelle");
        assertTrue(AppHost.texts(zelle).contains("Server Error"));
        assertNull(SessionManager.getInstance().getDataContainer(ZelleTokenDataContainer.class.getName()));
    }

    // ---- helpers: what the user does on the screens

    /** Selects the tab as its tap does (Robolectric's TabHost puts the tab labels outside a TabWidget, where a tap selects nothing). */
    static void showTab(P2PActivity activity, int tag) {
        activity.getTabHostFragment().tabHost.setCurrentTabByTag(activity.getString(tag));
        AppHost.settle(3);
    }

    static Fragment payTab(P2PActivity activity) {
        // The same tag finds whatever fragment the pay tab currently shows: the contact list, the
        // send form or the edit form.
        return activity.getTabHostFragment().getChildFragmentManager()
                .findFragmentByTag(activity.getString(R.string.p2p_pay_tab_tag));
    }

    static P2PSendMoneyFragment pickFirstContact(P2PActivity activity) {
        ListView list = (ListView) payTab(activity).getView();
        // getChildAt(0) is null until the list has laid out a row, so this needs at least one
        // recipient to be shown.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppHost.settle(2);
        return (P2PSendMoneyFragment) payTab(activity);
    }

    static void enterAmount(P2PSendMoneyFragment send, String amount) {
        send.amountEditText.setText(amount);
        // The done action commits the amount, which leads the form to load the delivery speeds and
        // their fees.
        send.amountEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.settle(2);
    }

    static void confirm(P2PSendMoneyFragment send) {
        send.sendButton.performClick();
        AppHost.settle(1);
        // the confirmation, not a progress dialog shown after it
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs lists every dialog shown so far in the test, dismissed ones
            // included, so isShowing together with the confirm button picks the open confirmation.
            if (dialog.isShowing() && dialog.findViewById(R.id.p2p_confirm_popup_confirm_btn) != null) {
                dialog.findViewById(R.id.p2p_confirm_popup_confirm_btn).performClick();
                // Stops after one click so the payment is confirmed only once.
                break;
            }
        }
        AppHost.settle(3);
    }

    static void sendHeld(P2PActivity activity, String amount) {
        P2PSendMoneyFragment send = pickFirstContact(activity);
        enterAmount(send, amount);
        confirm(send);
    }

    /** Opens the first payment of the activities tab (held payments come first). */
    static void openFirstActivity(P2PActivity activity) {
        showTab(activity, R.string.p2p_activities_tab_tag);
        ListView list = activity.findViewById(R.id.payment_history_list);
        // Position 0 is the held payment when there is one, since held payments are listed first.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppHost.settle(2);
    }

    /** The customer's answer to the bank's verification text, as the phone network delivers it. */
    static void answerTheBanksText(String transactionId, String answer) throws Exception {
        // The reply goes straight to the server, outside the app, with the transaction id from the
        // verification intent.
        HttpURLConnection reply = (HttpURLConnection) new URL(server.url() + "/v5/fis/" + Bank.FIID
                + "/transactions/" + transactionId + "/oob/reply").openConnection();
        reply.setRequestMethod("POST");
        reply.setDoOutput(true);
        // The body is the bare answer, "YES" or "NO", encoded in the platform's default charset.
        reply.getOutputStream().write(answer.getBytes());
        // 204 shows that the server accepted the reply; the polling screen learns of it on its
        // next poll.
        assertEquals(204, reply.getResponseCode());
    }

    static String statusOfPayment(String amount) {
        String status = null;
        for (Bank.Transfer t : bank().transfers.values()) {
            // compareTo ignores scale, so "1500" matches a transfer of 1500.00, which equals would
            // not; when several transfers match, the last one seen wins, and null means none
            // matched.
            if (t.amount.compareTo(new BigDecimal(amount)) == 0) {
                status = t.status;
            }
        }
        return status;
    }
}
