/*
 * Robolectric tests that walk a signed-in user through the bill pay screens and check both what
 * the screens show and what a local BankServer records. The server is started once before all
 * tests and stopped after them, so every test and helper uses the same server and its bank data.
 * Each test signs in through AppHost, taps views to move between screens, and builds each next
 * activity from the intent the previous one started. Results that flow back between screens built
 * this way are handed over by hand with onActivityResult or receiveResult. The server's state is
 * then read through Bank objects or its HTTP endpoints.
 */
package billpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayAddPayeeActivity;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentActivity;
import com.banking.bankinglibrary.activities.BillPayConfirmationActivity;
import com.banking.bankinglibrary.activities.BillPayDisclosuresActivity;
import com.banking.bankinglibrary.activities.BillPayEBillEnrollmentActivity;
import com.banking.bankinglibrary.activities.BillPayEditPayeeDetailsActivity;
import com.banking.bankinglibrary.activities.BillPayEditPaymentActivity;
import com.banking.bankinglibrary.activities.BillPayExpeditedCheckPaymentAddressActivity;
import com.banking.bankinglibrary.activities.BillPayManageEBillActivity;
import com.banking.bankinglibrary.activities.BillPayPayeeHistoryActivity;
import com.banking.bankinglibrary.activities.BillPayPayeeOptionsActivity;
import com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity;
import com.banking.bankinglibrary.activities.BillPayRegistrationActivity;
import com.banking.bankinglibrary.activities.ScheduledAutomaticPaymentActivity;
import com.banking.bankinglibrary.activities.fragment.BillPayScheduledPaymentsFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import app.listeners.BillPayFragment;
import bankserver.Bank;
import bankserver.BankServer;

/** Part BILLPAY: bill pay hub, payments, scheduled payments, payees, e-bills. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1000dp")
public class BillPayJobsTest {

    /**
     * Shared by every test and helper; it holds a value only between startBank and stopBank.
     */
    static BankServer server;

    /**
     * Runs once before any test, so every test assumes the same bank data is already served.
     */
    @BeforeClass
    public static void startBank() throws Exception {
        server = BankServer.start();
    }

    /**
     * Runs once after all tests and goes through the static stop method rather than the field.
     */
    @AfterClass
    public static void stopBank() {
        BankServer.stop();
    }

    /** Taps Pay Bills in the bottom bar of the More page, reached from the landing page; Bill Pay is started, not yet opened. */
    static void tapPayBills(android.app.Activity landing) {
        // fromBar moves from the landing page to the More page, and the bottom bar is looked up
        // inside that page's included layout.
        com.google.android.material.bottomnavigation.BottomNavigationView bar = AppHost.fromBar(landing, "More").findViewById(R.id.bottom_nav_include);
        // Menu item index 2 is the third entry, which the method comment calls Pay Bills. Clicking
        // its view fires the bar's own selection listener, as a real tap would.
        bar.findViewById(bar.getMenu().getItem(2).getItemId()).performClick();
        // Only lets posted work run. The Bill Pay activity is started but not built, so the caller
        // must build it from the application's next started intent.
        AppHost.settle(1);
    }

    /** Signs the user in through the login screen and opens Bill Pay from the More page's bottom bar. */
    static BillPayActivity payBills(String user, String password) {
        // Chains sign-in, the More page and Pay Bills. The cast assumes Pay Bills lands on the
        // hub, but users who still have to register or accept the terms get a hub that finishes at
        // once and starts another screen.
        return (BillPayActivity) AppHost.fromBar(AppHost.fromBar(AppHost.logIn(server, user, password), "More"), "Pay Bills");
    }

    /** Picks the first payee on the Pay tab and types the amount. */
    static BillPayFragment payFirstPayee(BillPayActivity hub, String amount) {
        // paymentFragmentHost holds the Pay tab's fragment, which keeps the payee picker sheet and
        // the form fields.
        BillPayFragment pay = (BillPayFragment) hub.paymentFragmentHost;
        // Tapping the payee name opens a bottom sheet, kept in sheetDialog, whose list holds the
        // payees.
        pay.getView().findViewById(R.id.bill_pay_payee_name).performClick();
        ((ListView) pay.sheetDialog.findViewById(R.id.bottom_sheet_content)).performItemClick(null, 0, 0);
        // Gives work started by the payee selection time to finish before the amount is typed.
        AppHost.settle(3);
        ((TextView) pay.getView().findViewById(R.id.bill_pay_amount)).setText(amount);
        return pay;
    }

    @Test
    public void hubShowsPayeesAndScheduledPayments() throws Exception {
        // texts gathers the visible text of the hub, which this test then searches as one string.
        String texts = AppHost.texts(payBills("jdoe", "Passw0rd!"));
        // Expects the three tab titles in this order on consecutive lines, each indented by two
        // spaces as texts lays them out. Other tests rely on this order: pager item 0 is Pay, 1
        // Scheduled and 2 Payees.
        assertTrue(texts, texts.contains("Pay\n  Scheduled\n  Payees"));
        // Two payee nicknames and a masked account ending must all be visible.
        assertTrue(texts, texts.contains("Electric") && texts.contains("Water") && texts.contains("*4433"));
        for (Bank.Payment p : server.bank().paymentsOf(server.bank().users.get("jdoe"))) {
            // Each payment that is not cancelled must show its amount. toPlainString avoids
            // exponent forms such as 1E+2, which would never match the screen. Cancelled payments
            // may be missing.
            assertTrue(p.amount + " listed: " + texts, "CANCELLED".equals(p.status) || texts.contains(p.amount.toPlainString()));
        }
    }

    @Test
    public void paymentIsScheduledAndConfirmed() throws Exception {
        BillPayActivity hub = payBills("jdoe", "Passw0rd!");
        // Picks the first payee and types 42.50, an amount no other check here expects, so the new
        // payment can be found by amount.
        BillPayFragment pay = payFirstPayee(hub, "42.50");
        ((TextView) pay.getView().findViewById(R.id.payment_memo_text)).setText("June bill");
        // The pay button opens a confirmation dialog and sends nothing yet, so the dialog is
        // fetched as the latest shown.
        pay.getView().findViewById(R.id.bill_pay_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(hub), AppHost.texts(hub).contains("Electric"));
        // The dialog labels its date as a delivery date, and the next lines check that it matches
        // the date on the form.
        assertEquals("Deliver by", ((TextView) confirm.findViewById(R.id.bill_pay_dialog_date_label)).getText().toString());
        String deliverBy = ((TextView) confirm.findViewById(R.id.bill_pay_dialog_date_value)).getText().toString();
        assertEquals(deliverBy, ((TextView) pay.getView().findViewById(R.id.bill_pay_date)).getText().toString());
        // Only the positive button sends the payment to the server.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(3);

        // getNextStartedActivity consumes the recorded intent, so this is the one started by
        // confirming.
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(BillPayConfirmationActivity.class.getName(), next.getComponent().getClassName());
        // The extra key contains a space and must be spelled exactly so.
        assertEquals("Everyday Checking", next.getStringExtra("from Account"));
        Bank.Payment made = null;
        for (Bank.Payment p : server.bank().paymentsOf(server.bank().users.get("jdoe"))) {
            // compareTo is used because BigDecimal.equals also compares scale: 42.5 and 42.50 are
            // unequal by equals but compare as 0.
            if (new BigDecimal("42.50").compareTo(p.amount) == 0) {
                made = p;
            }
        }
        // The first payee is expected to be P1, paid from account A100.
        assertTrue("payment on the server", made != null && "P1".equals(made.payeeId) && "A100".equals(made.fromAccountId));
        assertEquals("June bill", made.memo);
        java.time.LocalDate arrives = made.date;
        // Counts business days forward from the send date. The update adds 1 only when the day
        // just stepped onto is Monday to Friday (getValue 1 to 5). Sent on a Thursday: Friday
        // counts 1, Saturday and Sunday count 0, Monday counts 2, so the loop stops on Monday.
        for (int days = 0; days < 2; days += arrives.getDayOfWeek().getValue() < 6 ? 1 : 0) {
            arrives = arrives.plusDays(1);
        }
        // java.sql.Date.valueOf turns the LocalDate into a Date so the default-locale MEDIUM
        // format matches what the screen showed.
        assertEquals("delivered two business days after it is sent",
                java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(java.sql.Date.valueOf(arrives)), deliverBy);

        // setup runs create, start and resume on a screen built from the intent the hub started.
        BillPayConfirmationActivity done = Robolectric.buildActivity(BillPayConfirmationActivity.class, next).setup().get();
        AppHost.settle(1);
        String texts = AppHost.texts(done);
        // The confirmation number appears as C followed by the server's payment id.
        assertTrue(texts, texts.contains("42.50") && texts.contains("C" + made.id) && texts.contains("Everyday Checking"));
        // The visible button is a terminal_button nested inside the layout included for viewing
        // scheduled payments.
        done.findViewById(R.id.bill_pay_confirmation_screen_view_scheduled_payments_btn).findViewById(R.id.terminal_button).performClick();
        // Result code 103 is what the hub reacts to by switching tabs.
        assertEquals(103, shadowOf(done).getResultCode());
        // The confirmation screen was built apart from the hub, so its result is handed over by
        // hand, with 102 as the request code.
        hub.onActivityResult(102, 103, shadowOf(done).getResultIntent());
        AppHost.settle(3);
        // Page 1 is the Scheduled tab, where the new 42.50 payment must now be listed.
        assertEquals(1, hub.pager.getCurrentItem());
        assertTrue(AppHost.texts(hub).contains("42.50"));
    }

    /** The details screen of the scheduled payment PM1, opened from its row in the hub's scheduled list. */
    static BillPayPaymentDetailsActivity openScheduledPayment() throws Exception {
        BillPayActivity hub = payBills("jdoe", "Passw0rd!");
        BillPayScheduledPaymentsFragment scheduled = null;
        for (androidx.fragment.app.Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof BillPayScheduledPaymentsFragment) {
                scheduled = (BillPayScheduledPaymentsFragment) f;
            }
        }
        int row = 0;
        // Finds PM1's position in the fragment's cached rows so the click hits its row whatever
        // the sort order.
        while (!"PM1".equals(scheduled.cache.items.get(row).payment.getPaymentId())) {
            row++;
        }
        // Passes the row as both position and id, and the list's click listener starts the details
        // screen.
        scheduled.listView.performItemClick(null, row, row);
        BillPayPaymentDetailsActivity screen = Robolectric.buildActivity(BillPayPaymentDetailsActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        AppHost.settle(1);
        return screen;
    }

    @Test
    public void scheduledPaymentIsShownEditedAndCancelled() throws Exception {
        // Sets a memo on the server before the screens load it, so the later update can be shown
        // to keep it.
        server.bank().payments.get("PM1").memo = "Rent";
        BillPayPaymentDetailsActivity details = openScheduledPayment();
        String texts = AppHost.texts(details);
        assertTrue(texts, texts.contains("City Power and Light") && texts.contains("75.40") && texts.contains("Everyday Checking"));

        // The edit button starts the edit screen, and the intent is checked before the screen is
        // built.
        details.findViewById(R.id.edit_payment_btn).performClick();
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(BillPayEditPaymentActivity.class.getName(), edit.getComponent().getClassName());
        BillPayEditPaymentActivity screen = Robolectric.buildActivity(BillPayEditPaymentActivity.class, edit).setup().get();
        AppHost.settle(3);
        // Before editing, the date is labelled as the send date, not the delivery date.
        assertEquals("Send on", ((TextView) screen.findViewById(R.id.bill_pay_date_label)).getText().toString());
        TextView date = screen.findViewById(R.id.bill_pay_date);
        // Before any change, the field shows the server's date with a zero-padded day and no
        // weekday.
        assertEquals("the day it is sent", java.time.format.DateTimeFormatter.ofPattern("MMM dd, yyyy", java.util.Locale.US)
                .format(server.bank().payments.get("PM1").date), date.getText().toString());
        screen.findViewById(R.id.bill_pay_date).performClick();
        // The picker fragment is added asynchronously, so this waits for its tag, bounded by 2.
        AppHost.settleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("DatePickerFragment") != null, 2);
        android.app.Dialog picker = ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DatePickerFragment")).getDialog();
        java.time.LocalDate later = server.bank().payments.get("PM1").date.plusDays(7);
        ((android.widget.DatePicker) ((android.view.ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0))
                .updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        // Dismissing the picker applies the chosen date to the form.
        picker.dismiss();
        // After a pick, the field switches to a format with the weekday and an unpadded day.
        assertEquals(java.time.format.DateTimeFormatter.ofPattern("EEE, MMM d, yyyy", java.util.Locale.US).format(later), date.getText().toString());
        TextView amount = screen.findViewById(R.id.bill_pay_amount);
        // The form must be loaded: amount prefilled, payee nickname shown and no loading message
        // left.
        assertTrue(amount.getText() + "", amount.getText().toString().contains("75.40")
                && AppHost.texts(screen).contains(server.bank().payees.get("P1").nickname) && !AppHost.texts(screen).contains("Please wait"));
        // An empty amount must be caught on the form: an error on the field and no confirmation
        // dialog.
        amount.setText("");
        screen.findViewById(R.id.update_payment_btn).performClick();
        assertEquals("Enter an amount.", amount.getError().toString());
        // The latest dialog is then still the date picker, which has no amount view.
        assertTrue("no confirmation asked", ShadowDialog.getLatestDialog().findViewById(R.id.bill_pay_dialog_amount_value) == null);
        amount.setText("80.00");
        screen.findViewById(R.id.update_payment_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation restates the form's date under the Send on label.
        assertEquals("Send on " + date.getText(), ((TextView) confirm.findViewById(R.id.bill_pay_dialog_date_label)).getText() + " "
                + ((TextView) confirm.findViewById(R.id.bill_pay_dialog_date_value)).getText());
        // Confirming sends the update, and the following checks read the server directly.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(3);
        assertEquals(0, new BigDecimal("80.00").compareTo(server.bank().payments.get("PM1").amount));
        // The update must keep the memo set at the start even though this screen never edited it.
        assertEquals("Rent", server.bank().payments.get("PM1").memo);
        assertEquals(later, server.bank().payments.get("PM1").date);
        // Result code 205 is what the edit screen reports on a successful update before finishing.
        assertEquals(205, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // Cancelling asks first, through a dialog fragment tagged with the details fragment's
        // class name.
        details.findViewById(R.id.bill_pay_details_cancel_button).performClick();
        AppHost.settle(1);
        androidx.fragment.app.DialogFragment ask = (androidx.fragment.app.DialogFragment) details.getSupportFragmentManager()
                .findFragmentByTag(com.banking.bankinglibrary.activities.fragment.BillPayPaymentDetailsFragment.class.getName());
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(3);
        // The payment stays on the server with status CANCELLED rather than being removed.
        assertEquals("CANCELLED", server.bank().payments.get("PM1").status);
        assertTrue("the details screen closes", details.isFinishing());
    }

    @Test
    public void disclosuresAreAcceptedBeforeBillPayOpens() throws Exception {
        // This user has not accepted the terms, so the hub finishes at once and starts the
        // disclosures screen.
        BillPayActivity hub = payBills("ssmith", "Secret123");
        assertTrue(hub.isFinishing());
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(BillPayDisclosuresActivity.class.getName(), next.getComponent().getClassName());

        BillPayDisclosuresActivity terms = Robolectric.buildActivity(BillPayDisclosuresActivity.class, next).setup().get();
        AppHost.settle(3);
        android.webkit.WebView page = terms.findViewById(R.id.bp_disclosure_webview);
        // The terms page is loaded from the server path of the current terms document.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/billpay/v1/disclosures/BP-TERMS-2.html"));
        terms.findViewById(R.id.bp_disclosure_accept).performClick();
        AppHost.settle(3);
        // Accepting starts the hub again.
        assertEquals(BillPayActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        // After acceptance, the server's customer record at this path includes a loginId element.
        assertTrue(AppHost.get(server, "/billpay/v1/fis/" + Bank.FIID + "/fiCustomers/1002").contains("<loginId>"));
    }

    @Test
    public void payeeIsEditedAndItsHistoryShown() throws Exception {
        BillPayActivity hub = payBills("jdoe", "Passw0rd!");
        ListView payees = hub.findViewById(R.id.existing_payee_list);
        // Opens the options screen for the first payee.
        payees.performItemClick(null, 0, 0);
        Intent options = shadowOf(hub).getNextStartedActivity();
        assertEquals(BillPayPayeeOptionsActivity.class.getName(), options.getComponent().getClassName());
        BillPayPayeeOptionsActivity screen = Robolectric.buildActivity(BillPayPayeeOptionsActivity.class, options).setup().get();
        assertTrue(AppHost.texts(screen).contains("Electric"));

        // Edits nickname, state, zip and phone. The street and city are left as stored.
        screen.findViewById(R.id.bill_pay_payee_option_edit).performClick();
        BillPayEditPayeeDetailsActivity edit = Robolectric.buildActivity(BillPayEditPayeeDetailsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((TextView) edit.findViewById(R.id.edit_payee_nickname_editText)).setText("Power bill");
        ((TextView) edit.findViewById(R.id.edit_payee_address_state_textView)).setText("Illinois");
        ((TextView) edit.findViewById(R.id.edit_payee_address_zip_editText)).setText("62701");
        ((TextView) edit.findViewById(R.id.edit_payee_address_phone_editText)).setText("2175550100");
        edit.findViewById(R.id.edit_payee_fab_btn).performClick();
        AppHost.settle(3);
        Bank.Payee saved = server.bank().payees.get("P1");
        assertEquals("Power bill", saved.nickname);
        // The state typed as a full name is stored as its abbreviation, and the address is rebuilt
        // as street, city, state and zip.
        assertEquals("1 Main St, Springfield, IL 62701", saved.address);
        assertTrue(edit.isFinishing());

        // The options screen is still alive, so its history button can be used after the edit
        // screen finishes.
        screen.findViewById(R.id.bill_pay_payee_option_history).performClick();
        BillPayPayeeHistoryActivity history = Robolectric.buildActivity(BillPayPayeeHistoryActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        AppHost.settle(3);
        String texts = AppHost.texts(history);
        // The history must be loaded, and each P1 payment that is not cancelled must show its
        // amount.
        assertTrue(texts, !texts.contains("Please wait"));
        for (Bank.Payment p : server.bank().paymentsOf(server.bank().users.get("jdoe"))) {
            if ("P1".equals(p.payeeId) && !"CANCELLED".equals(p.status)) {
                assertTrue(p.amount + " in " + texts, texts.contains(p.amount.toPlainString()));
            }
        }

        // Moves the hub to the Payees tab so the switch back to the Pay tab below is visible.
        hub.pager.setCurrentItem(2);
        screen.findViewById(R.id.bill_pay_payee_option_pay).performClick();
        // Hands the options screen's result to the hub under the same intent and request code 112,
        // as the framework would.
        shadowOf(hub).receiveResult(options, 112, shadowOf(screen).getResultIntent());
        AppHost.settle(3);
        // The hub must switch to the Pay tab with P1 already picked.
        assertTrue("the Pay tab, payee P1", hub.pager.getCurrentItem() == 0 && "P1".equals(((BillPayFragment) hub.paymentFragmentHost).selectedPayee.getPayeeId()));
    }

    @Test
    public void payeeIsFoundPickedAndAdded() throws Exception {
        // Takes the tap path instead of payBills so the hub is held in an ActivityController,
        // which the test later pauses, stops, restarts and destroys.
        tapPayBills(AppHost.logIn(server, "jdoe", "Passw0rd!"));
        org.robolectric.android.controller.ActivityController<BillPayActivity> shown = Robolectric.buildActivity(BillPayActivity.class,
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        AppHost.settle(3);
        BillPayActivity hub = shown.get();
        ((TextView) hub.findViewById(R.id.find_payee_search_editor)).setText("veri");
        AppHost.settle(5);
        assertTrue(AppHost.texts(hub), AppHost.texts(hub).contains("Verizon Wireless"));
        ((ListView) hub.findViewById(R.id.common_payees_list)).performItemClick(null, 0, 0);
        Intent add = shadowOf(hub).getNextStartedActivity();
        assertEquals(BillPayAddPayeeActivity.class.getName(), add.getComponent().getClassName());
        // Pauses and stops the hub, as it would be while the add form covers it.
        shown.pause().stop();

        BillPayAddPayeeActivity form = Robolectric.buildActivity(BillPayAddPayeeActivity.class, add).setup().get();
        ((TextView) form.findViewById(R.id.addpayee_account_number)).setText("5550001");
        ((TextView) form.findViewById(R.id.addpayee_nickname)).setText("Wireless");
        // Submits with the account number and nickname filled in.
        form.findViewById(R.id.addpayee_submit).performClick();
        AppHost.settle(3);
        Bank.Payee added = null;
        for (Bank.Payee p : server.bank().payeesOf(server.bank().users.get("jdoe"))) {
            if ("Verizon Wireless".equals(p.name)) {
                added = p;
            }
        }
        assertTrue("payee on the server", added != null && "5550001".equals(added.accountNumber) && "Wireless".equals(added.nickname));
        // On success, the form starts the hub again with a flag saying a payee was added, then
        // finishes.
        Intent back = shadowOf(form).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("from_add_payee", false));
        assertTrue(form.isFinishing());

        try {
            // newIntent hands the flag to the existing hub, and restart and resume bring it back
            // to the front.
            shown.newIntent(back).restart().resume();
            AppHost.settle(1);
            String texts = AppHost.texts(hub);
            // Both the new nickname and an existing payee must be listed on their own indented
            // lines.
            assertTrue("the Payees tab lists the new payee: " + texts, texts.contains("\n  Wireless") && texts.contains("\n  Electric"));
            ((BillPayFragment) hub.paymentFragmentHost).getView().findViewById(R.id.bill_pay_payee_name).performClick();
            AppHost.settle(1);
            assertTrue(AppHost.texts(hub), AppHost.texts(hub).contains("\n  Wireless"));
        } finally {
            // Destroys the hub even if an assertion failed, so no running activity leaks into
            // later tests.
            shown.pause().stop().destroy();
        }
    }

    @Test
    public void billPayIsSignedUpForOnTheRegistrationPage() throws Exception {
        AppHost.logIn(server, "kjones", "Kim4Jones").findViewById(R.id.btn_txtme).performClick(); // the bank asks for a code sent to the phone
        AppHost.settle(3);
        // openStarted builds the code-entry screen that the tap started.
        android.app.Activity verify = AppHost.openStarted();
        ((TextView) verify.findViewById(R.id.edit_code)).setText(server.bank().users.get("kjones").oneTimeCode);
        verify.findViewById(R.id.btn_verify_code).performClick();
        // Waits up to 8 for the next screen, then goes through More to Pay Bills.
        BillPayActivity hub = (BillPayActivity) AppHost.fromBar(AppHost.fromBar(AppHost.openWhenStarted(8), "More"), "Pay Bills");
        // This user is not signed up, so the hub finishes and starts registration.
        assertTrue(hub.isFinishing());
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(BillPayRegistrationActivity.class.getName(), next.getComponent().getClassName());

        BillPayRegistrationActivity signUp = Robolectric.buildActivity(BillPayRegistrationActivity.class, next).setup().get();
        android.webkit.WebView page = signUp.findViewById(R.id.billpay_registration_view);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page URL must point at the server's registration path with its query parameters.
        assertTrue(url, url.startsWith(server.url() + "/billpay/v1/registration/") && url.contains("/register?source=ANDROID&newUser=true&productName=billpay"));
        String path = android.net.Uri.parse(url).getPath();
        // Fetches the sign-up form and reads its hidden ticket field, which the post below sends
        // back.
        java.util.regex.Matcher ticket = java.util.regex.Pattern.compile("name=\"ticket\" value=\"([^\"]+)\"").matcher(AppHost.get(server, path));
        assertTrue("sign-up form", ticket.find());
        // setDoOutput(true) makes HttpURLConnection send a POST with the written body.
        java.net.HttpURLConnection form = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        form.setDoOutput(true);
        form.getOutputStream().write(("ticket=" + ticket.group(1)).getBytes());
        String answer = new String(form.getInputStream().readAllBytes());
        // The server answers with a redirect to a custom-scheme link that the app's WebView client
        // recognises.
        java.util.regex.Matcher outcome = java.util.regex.Pattern.compile("url=(cma://BPReg-\\w+)").matcher(answer);
        assertTrue(answer, outcome.find());

        // The client must claim the custom link (return true) and react by starting the hub with a
        // success flag.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, outcome.group(1)));
        Intent back = shadowOf(signUp).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("bill_pay_registration_success", false));
        assertTrue(signUp.isFinishing());
        // Reopening the hub now leads to the terms screen, not to registration again.
        BillPayActivity again = (BillPayActivity) AppHost.open(back);
        assertEquals("signed up, the terms come next", BillPayDisclosuresActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void overnightCheckIsOfferedOnThePaymentDateAndItsAddressAsked() throws Exception {
        BillPayActivity hub = payBills("jdoe", "Passw0rd!");
        // Picks the first payee with 60.00, an amount this test then uses to find the payment.
        BillPayFragment pay = payFirstPayee(hub, "60.00");
        // Tapping the date opens a sheet of delivery options shown in a RecyclerView.
        pay.getView().findViewById(R.id.bill_pay_date).performClick();
        androidx.recyclerview.widget.RecyclerView options = pay.sheetDialog.findViewById(R.id.bottom_sheet_content);
        // RecyclerView creates no children until measured and laid out, so getChildAt would
        // otherwise return null.
        options.measure(0, 0);
        options.layout(0, 0, 480, 800);
        String offered = AppHost.texts(hub);
        assertTrue(offered, offered.contains("Expedited electronic") && offered.contains("Overnight check") && offered.contains("$14.95"));
        // Choosing overnight check starts the address screen for a result instead of changing the
        // date at once.
        options.getChildAt(2).performClick(); // standard, expedited electronic, overnight check
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(BillPayExpeditedCheckPaymentAddressActivity.class.getName(), ask.intent.getComponent().getClassName());
        BillPayExpeditedCheckPaymentAddressActivity screen = Robolectric.buildActivity(BillPayExpeditedCheckPaymentAddressActivity.class, ask.intent).setup().get();
        ((TextView) screen.findViewById(R.id.overnight_check_address_line1)).setText("1 Main St");
        ((TextView) screen.findViewById(R.id.overnight_check_address_city)).setText("Springfield");
        ((TextView) screen.findViewById(R.id.overnight_check_address_state)).setText("Illinois");
        ((TextView) screen.findViewById(R.id.overnight_check_address_zip)).setText("62701");
        ((TextView) screen.findViewById(R.id.overnight_check_address_phone)).setText("2175550100");
        screen.findViewById(R.id.overnight_check_address_done_button).performClick();

        // Done finishes the screen with RESULT_OK and the address as a parcelable extra.
        assertTrue(screen.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
        com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress address = shadowOf(screen).getResultIntent().getParcelableExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS");
        assertEquals("1 Main St", address.line1);
        assertEquals("62701", address.zip);

        // Hands the address to the hub under the intent it was started with, which the fragment
        // uses to match the request.
        shadowOf(hub).receiveResult(ask.intent, android.app.Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        pay.getView().findViewById(R.id.bill_pay_button).performClick();
        String confirm = AppHost.texts(hub);
        assertTrue(confirm, confirm.contains("Overnight check") && confirm.contains("$14.95") && confirm.contains("1 Main St"));
        ((AlertDialog) AppHost.showing(R.id.bill_pay_dialog_amount_value)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits, bounded by 5, until the confirmation screen is started. peek leaves the intent in
        // place for the build below.
        AppHost.settleUntil(() -> BillPayConfirmationActivity.class.getName().equals(shadowOf(hub).peekNextStartedActivity().getComponent().getClassName()), 5);
        Bank.Payment made = null;
        for (Bank.Payment p : server.bank().paymentsOf(server.bank().users.get("jdoe"))) {
            // Keeps the last payment of 60.00 found on the server.
            made = new BigDecimal("60.00").compareTo(p.amount) == 0 ? p : made;
        }
        java.time.LocalDate sent = java.time.LocalDate.now();
        // Moves a Saturday or Sunday forward to Monday (getValue 6 or 7).
        while (sent.getDayOfWeek().getValue() > 5) {
            sent = sent.plusDays(1);
        }
        assertTrue("sent on the option's payment date", made != null && sent.equals(made.date));
        // Overnight delivery is the next day, except on Friday, which adds 3 to reach Monday.
        java.time.LocalDate arrives = sent.plusDays(sent.getDayOfWeek().getValue() == 5 ? 3 : 1);
        // DOTALL lets .*? cross lines, and the lazy match stops at this payment's own closing tag,
        // so the checks below look at this payment alone.
        java.util.regex.Matcher kept = java.util.regex.Pattern.compile("<id>" + made.id + "</id>.*?</payment>", java.util.regex.Pattern.DOTALL).matcher(AppHost.get(server, "/billpay/v1/payments"));
        assertTrue("method, fee, address and the option's delivery date kept", kept.find() && kept.group().contains("<deliveryFee>14.95</deliveryFee>")
                && kept.group().contains("<address1>1 Main St</address1>") && kept.group().contains("<expectedDeliveryDate>" + arrives + "<"));
        // Builds the confirmation screen from the intent peeked above, now consumed.
        String done = AppHost.texts(Robolectric.buildActivity(BillPayConfirmationActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get());
        assertTrue(done, done.contains("OVERNIGHT_CHECK") && done.contains("$14.95") && done.contains("1 Main St"));
    }

    /** The e-bill screen of the unpaid water bill, opened from the hub's unpaid e-bill banner. */
    static org.robolectric.android.controller.ActivityController<BillPayManageEBillActivity> openUnpaidEBill() throws Exception {
        BillPayActivity hub = payBills("jdoe", "Passw0rd!");
        BillPayFragment pay = (BillPayFragment) hub.paymentFragmentHost;
        // The banner must count exactly one unpaid e-bill.
        assertTrue(AppHost.texts(hub), AppHost.texts(hub).contains("1 unpaid e-bill"));
        // Calls the banner's listener directly with the banner view, which opens a sheet of unpaid
        // bills.
        pay.unpaidBannerListener.onClick(pay.bannerLayout);
        androidx.recyclerview.widget.RecyclerView bills = pay.sheetDialog.findViewById(R.id.bottom_sheet_content);
        // Lays out the RecyclerView so its first child exists to be clicked.
        bills.measure(0, 0);
        bills.layout(0, 0, 480, 800);
        bills.getChildAt(0).performClick();
        Intent manage = shadowOf(hub).getNextStartedActivity();
        assertEquals(BillPayManageEBillActivity.class.getName(), manage.getComponent().getClassName());
        return Robolectric.buildActivity(BillPayManageEBillActivity.class, manage).setup();
    }

    @Test
    public void unpaidEBillIsViewedEnrolledFiledAndStopped() throws Exception {
        org.robolectric.android.controller.ActivityController<BillPayManageEBillActivity> shown = openUnpaidEBill();
        BillPayManageEBillActivity screen = shown.get();
        String texts = AppHost.texts(screen);
        // The screen shows the bill's payee, amount and due label.
        assertTrue(texts, texts.contains("Water") && texts.contains("64.18") && texts.contains("Payment due"));
        // The minimum due is shown as well as the full amount.
        assertTrue("the minimum due: " + texts, texts.contains("$20.00"));

        // Registers an activity with a filter for http VIEW intents so the package manager can
        // resolve the bill link.
        ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.ViewerActivity");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(viewer, web);
        // Viewing the bill starts a VIEW intent for the bill's PDF on the server.
        screen.findViewById(R.id.ebill_view_bill_button).performClick();
        AppHost.settle(3);
        Intent bill = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bill.getAction());
        assertTrue(bill.getDataString(), bill.getDataString().endsWith("/billpay/v1/ebills/EB1.pdf"));
        // The file served at that path starts with the %PDF signature.
        assertTrue(AppHost.get(server, bill.getData().getPath()).startsWith("%PDF"));

        // The menu item for updating e-bill info starts the enrolment form.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.ebill_update_info_item));
        Intent enrol = shadowOf(screen).getNextStartedActivity();
        assertEquals(BillPayEBillEnrollmentActivity.class.getName(), enrol.getComponent().getClassName());
        BillPayEBillEnrollmentActivity form = Robolectric.buildActivity(BillPayEBillEnrollmentActivity.class, enrol).setup().get();
        AppHost.settle(3);
        // The form must show the biller's name and must not report a load failure.
        assertTrue(AppHost.texts(form), AppHost.texts(form).contains("Metro Water") && !AppHost.texts(form).contains("could not be loaded"));
        // The form builds its fields at run time and tags each layout with the hash code of the
        // field name.
        com.google.android.material.textfield.TextInputLayout field =
                form.getWindow().getDecorView().findViewWithTag("accountNumber".hashCode());
        assertEquals("Account number on your bill", field.getHint().toString());
        ((TextView) form.findViewById("accountNumber".hashCode())).setText("554433");
        form.findViewById(R.id.ebill_enrollment_form_submit_button).performClick();
        AppHost.settle(3);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());

        // Filing the bill asks first, through a dialog fragment tagged with the e-bill fragment's
        // class name.
        screen.findViewById(R.id.file_ebill_button).performClick();
        AppHost.settle(1);
        androidx.fragment.app.DialogFragment ask = (androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(com.banking.bankinglibrary.activities.fragment.BillPayManageEBillFragment.class.getName());
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(3);
        assertTrue(screen.isFinishing());
        // After filing, the server's e-bill list is empty.
        assertTrue(AppHost.get(server, "/billpay/v1/ebills").equals("<eBills></eBills>"));
        // The filed screen has finished, so it is paused and stopped before a fresh one is built.
        shown.pause().stop();

        // Builds a second screen from the same intent to test stopping the e-bill.
        BillPayManageEBillActivity again = Robolectric.buildActivity(BillPayManageEBillActivity.class, screen.getIntent()).setup().get();
        assertTrue(shadowOf(again).clickMenuItem(R.id.ebill_stop_bill_item));
        AppHost.settle(1);
        androidx.fragment.app.DialogFragment stop = (androidx.fragment.app.DialogFragment) again.getSupportFragmentManager()
                .findFragmentByTag(com.banking.bankinglibrary.activities.fragment.BillPayManageEBillFragment.class.getName());
        ((AlertDialog) stop.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(3);
        // Result code 107 is what the screen reports after stopping e-bills.
        assertEquals(107, shadowOf(again).getResultCode());
        // No payee may still have an active e-bill status on the server.
        assertTrue(!AppHost.get(server, "/billpay/v1/payees").contains("<eBillStatus>ACTIVE"));
    }

    @Test
    public void payrailzItemOnTheMorePageOpensThePayrailzPage() throws Exception {
        // Taps the item by its label on the More page and gets the screen it opens.
        androidx.fragment.app.FragmentActivity page = (androidx.fragment.app.FragmentActivity) AppHost.tap(AppHost.fromBar(AppHost.logIn(server, "jdoe", "Passw0rd!"), "More"), "Payrailz");
        assertEquals(com.banking.bankinglibrary.activities.SSOBrowserActivity.class, page.getClass());
        assertTrue(AppHost.texts(page), !AppHost.texts(page).contains("Please wait"));
        // Keeps the last web view fragment of the expected class found.
        app.banking.payrailz.PayrailzWebViewFragment payrailz = null;
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.banking.payrailz.PayrailzWebViewFragment) {
                payrailz = (app.banking.payrailz.PayrailzWebViewFragment) f;
            }
        }
        org.robolectric.shadows.ShadowWebView web = shadowOf(payrailz.webView);
        assertEquals(server.url() + "/sso/payrailz", web.getLastLoadedUrl());
        // The session id is sent as an extra header on the page load.
        assertEquals(session.SessionManager.get().sessionId, web.getLastAdditionalHttpHeaders().get("intuit_sessionId"));
        // The page needs JavaScript and DOM storage turned on.
        assertTrue(payrailz.webView.getSettings().getJavaScriptEnabled() && payrailz.webView.getSettings().getDomStorageEnabled());
        java.net.URLConnection sso = new java.net.URL(web.getLastLoadedUrl()).openConnection();
        // Sends the same headers on a plain connection to see the page the WebView would receive.
        web.getLastAdditionalHttpHeaders().forEach(sso::setRequestProperty);
        String html = new String(sso.getInputStream().readAllBytes());
        // The page greets the user by first name and lists the P1 nickname.
        assertTrue(html, html.contains("Pay bills, " + server.bank().users.get("jdoe").firstName) && html.contains(server.bank().payees.get("P1").nickname));
        // Each JavaScript bridge must be registered under its exact name with the expected class.
        assertTrue(web.getJavascriptInterface("PayrailzGetContacts") instanceof com.banking.bankinglibrary.sso.payrailz.PayrailzWebViewConnect.GetContacts);
        assertTrue(web.getJavascriptInterface("PayrailzPickContact") instanceof com.banking.bankinglibrary.sso.payrailz.PayrailzWebViewConnect.PickContact);
        assertTrue(web.getJavascriptInterface("PayrailzPrintHtml") instanceof com.banking.bankinglibrary.sso.payrailz.PayrailzWebViewConnect.PrintHtml);
    }

    // ---- rules the jobs rest on

    @Test
    public void payeeAddedByHandNeedsItsAccountNumber() throws Exception {
        BillPayActivity hub = payBills("jdoe", "Passw0rd!");
        ((TextView) hub.findViewById(R.id.find_payee_search_editor)).setText("Green Lawn Care");
        AppHost.settle(3);
        hub.findViewById(R.id.add_payee_button).performClick();
        AppHost.settle(1);
        Intent add = shadowOf(hub).getNextStartedActivity();
        assertEquals("Green Lawn Care", add.getStringExtra("add_payee_add_name"));
        BillPayAddPayeeActivity form = Robolectric.buildActivity(BillPayAddPayeeActivity.class, add).setup().get();
        assertEquals("Green Lawn Care", ((TextView) form.findViewById(R.id.addpayee_name)).getText().toString());
        // Counts the user's payees so a refused submit can be shown to add none.
        int before = server.bank().payeesOf(server.bank().users.get("jdoe")).size();

        // Submitting without an account number shows an error and sends nothing.
        form.findViewById(R.id.addpayee_submit).performClick();
        AppHost.settle(3);
        assertEquals("Enter your account number with this payee.", ((TextView) form.findViewById(R.id.addpayee_error)).getText().toString());
        assertEquals(before, server.bank().payeesOf(server.bank().users.get("jdoe")).size());

        ((TextView) form.findViewById(R.id.addpayee_account_number)).setText("88-1234");
        form.findViewById(R.id.addpayee_submit).performClick();
        AppHost.settle(3);
        assertTrue(form.isFinishing());
        Bank.Payee added = null;
        for (Bank.Payee p : server.bank().payeesOf(server.bank().users.get("jdoe"))) {
            if ("Green Lawn Care".equals(p.name)) {
                added = p;
            }
        }
        assertTrue("payee on the server", added != null && "88-1234".equals(added.accountNumber));
    }

    @Test
    public void paymentWithoutPayeeOrAmountIsRefusedOnTheForm() throws Exception {
        BillPayActivity hub = payBills("jdoe", "Passw0rd!");
        BillPayFragment pay = (BillPayFragment) hub.paymentFragmentHost;
        // Counts every payment on the bank, so any new payment would show.
        int before = server.bank().payments.size();
        pay.getView().findViewById(R.id.bill_pay_button).performClick();
        // With no payee chosen, the error goes on the payee field.
        assertEquals("Choose a payee.", ((TextView) pay.getView().findViewById(R.id.bill_pay_payee_name)).getError().toString());

        pay.getView().findViewById(R.id.bill_pay_payee_name).performClick();
        ((ListView) pay.sheetDialog.findViewById(R.id.bottom_sheet_content)).performItemClick(null, 0, 0);
        AppHost.settle(3);
        pay.getView().findViewById(R.id.bill_pay_button).performClick();
        assertEquals("Enter an amount.", ((TextView) pay.getView().findViewById(R.id.bill_pay_amount)).getError().toString());
        // Checks every dialog shown so far, since the payee sheet was shown after any confirmation
        // could have been.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue("no confirmation asked", shown.findViewById(R.id.bill_pay_dialog_amount_value) == null);
        }
        // Lets any request that was started finish before the count is compared.
        AppHost.settle(1);
        assertEquals(before, server.bank().payments.size());
    }

    @Test
    public void automaticPaymentIsSetUpFromThePayeeOptionsAndListed() throws Exception {
        BillPayActivity hub = payBills("jdoe", "Passw0rd!");
        ((ListView) hub.findViewById(R.id.existing_payee_list)).performItemClick(null, 0, 0);
        BillPayPayeeOptionsActivity options = Robolectric.buildActivity(BillPayPayeeOptionsActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // The automatic payment option starts its form after work that settle(3) allows for.
        options.findViewById(R.id.bill_pay_payee_option_automatic).performClick();
        AppHost.settle(3);
        Intent form = shadowOf(options).getNextStartedActivity();
        assertEquals(BillPayAutomaticPaymentActivity.class.getName(), form.getComponent().getClassName());
        // AppHost.open builds the form from the intent. The loading message must be gone first.
        BillPayAutomaticPaymentActivity auto = (BillPayAutomaticPaymentActivity) AppHost.open(form);
        assertTrue(AppHost.texts(auto), !AppHost.texts(auto).contains("Please wait"));
        // Taps the amount row before typing, as a user would.
        auto.findViewById(R.id.auto_pay_amount_layout).performClick();
        ((TextView) auto.findViewById(R.id.auto_pay_amount)).setText("35.00");
        auto.findViewById(R.id.auto_pay_setup_button).performClick();
        AppHost.settle(3);

        // Setting up starts the list of automatic payments and finishes the form.
        Intent list = shadowOf(auto).getNextStartedActivity();
        assertEquals(ScheduledAutomaticPaymentActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(auto.isFinishing());
        // Closes the open screens before the list is opened.
        AppHost.closeScreens();
        ScheduledAutomaticPaymentActivity rules = (ScheduledAutomaticPaymentActivity) AppHost.open(list);
        assertTrue(AppHost.texts(rules), AppHost.texts(rules).contains("35.00"));
        String held = AppHost.get(server, "/billpay/v1/payees/P1/paymentRules");
        // The new rule is stored with the amount and a monthly frequency.
        assertTrue(held, held.contains("<amount>35.00</amount>") && held.contains("MONTHLY"));
        java.util.regex.Matcher start = java.util.regex.Pattern.compile("<startDate>([^<]+)</startDate>").matcher(held);
        // The rule's start date must be no later than seven days from today.
        assertTrue(held, start.find() && !java.time.LocalDate.parse(start.group(1)).isAfter(java.time.LocalDate.now().plusDays(7)));

        ((ListView) rules.findViewById(R.id.automatic_payment_list)).performItemClick(null, 0, 0);
        BillPayAutomaticPaymentActivity shown = (BillPayAutomaticPaymentActivity) AppHost.open(shadowOf(rules).getNextStartedActivity());
        shown.findViewById(R.id.auto_pay_delete_button).performClick();
        AppHost.settle(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(3);
        assertTrue(shown.isFinishing());
        // After deletion, the payee's rule list is empty once surrounding whitespace is trimmed.
        assertEquals("<paymentRules></paymentRules>", AppHost.get(server, "/billpay/v1/payees/P1/paymentRules").trim());
    }

    @Test
    public void automaticPaymentWithoutAmountIsNotSent() throws Exception {
        BillPayActivity hub = payBills("jdoe", "Passw0rd!");
        ((ListView) hub.findViewById(R.id.existing_payee_list)).performItemClick(null, 0, 0);
        // Builds the form's intent directly from the payee extra that the options screen would
        // have received.
        Intent form = new Intent(hub, BillPayAutomaticPaymentActivity.class)
                .putExtra("selected_payee", shadowOf(hub).getNextStartedActivity().<android.os.Parcelable>getParcelableExtra("selected_payee"));
        // Snapshots the rules so a refused setup can be shown to change nothing on the server.
        String before = AppHost.get(server, "/billpay/v1/payees/P1/paymentRules");
        BillPayAutomaticPaymentActivity auto = (BillPayAutomaticPaymentActivity) AppHost.open(form);
        auto.findViewById(R.id.auto_pay_setup_button).performClick();
        AppHost.settle(1);
        // Setup without an amount is refused on the form with a minimum-amount message.
        assertTrue(AppHost.texts(auto), AppHost.texts(auto).contains("Please enter an amount of at least $0.01."));
        assertEquals(before, AppHost.get(server, "/billpay/v1/payees/P1/paymentRules"));
    }
}
