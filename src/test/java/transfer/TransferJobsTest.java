/*
 * Robolectric tests that drive the app's transfer screens the way a user would and then check both
 * what the screens show and what the bank behind them recorded. A BankServer is started before
 * each test and held in a static field, because the static helpers here read it as well. The
 * SessionManager singleton and the cached subscriptions are cleared at the same point so that no
 * test inherits another's session. Helpers sign a user in, open Transfers from the bottom bar, tap
 * rows of the sheets and dialogs, and let queued work run through AppHost.settle. Assertions
 * compare shown texts with balances, recipients and scheduled transfers held in server.bank().
 * Personal tests use jdoe and run against the Epoxy service unless sampleBank() switches to the
 * XML gateway first. Business tests use pbiz and run under the mcc005 resource qualifier.
 */
package transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AddIntraFIRecipientActivity;
import com.banking.bankinglibrary.activities.SRTEditSubscriptionActivity;
import com.banking.bankinglibrary.activities.SRTViewActivity;
import com.banking.bankinglibrary.activities.StepUpAuthenticationActivity;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.activities.TransferDetailActivity;
import com.banking.bankinglibrary.activities.fragment.SRTEditSubscriptionFragment;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientsResponse;
import com.banking.bankinglibrary.utils.TransferUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.listeners.BusinessTransferFragment;
import app.schedule.transfer.ScheduleTransferAdapter;
import bankserver.Bank;
import bankserver.BankServer;
import session.SessionManager;

/** Part TRANSFER: transfers between own accounts, to other members, scheduled transfers. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {

    /**
     * Reassigned by startBank before every test; the static helpers below reach the bank through
     * it.
     */
    static BankServer server;

    /**
     * Runs once, before any test class code touches Retrofit.
     */
    @BeforeClass
    public static void mainThreadReplies() throws Exception {
        // Retrofit hands replies to the main thread on Android only; it tells Android by this name.
        String vm = System.getProperty("java.vm.name");
        // The property is swapped only for the class initialisation below and is put back in the
        // finally block, whether or not that initialisation throws.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // With initialize set to true, Class.forName runs the class's static initialisers now,
            // while the VM name reads as Dalvik. If the class was already initialised earlier in
            // this JVM, the call has no effect.
            Class.forName("retrofit2.Platform", true, TransferJobsTest.class.getClassLoader());
        } finally {
            // Restores the real name so that other code reading the property sees the actual VM.
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Runs before every test, so each test starts with a newly started bank and an emptied app
     * session.
     */
    @Before
    public void startBank() throws Exception {
        // The bank's configuration edits below, and those made by sampleBank and businessScreen,
        // apply to this instance only.
        server = BankServer.start();
        // this bank's accounts and transfers are served by the Epoxy REST service
        server.bank().unsecureConfig.put("epoxyCBSConfiguration", Bank.map("CBS", Bank.map("enabled", true)));
        // a fresh start of the app: nothing of an earlier test's session is cached
        TransferUtils.clearCachedSubscriptions();
        // Cached recipients and account details are dropped so the screens fetch them from the new
        // bank rather than reuse an earlier test's lists.
        SessionManager.getInstance().removeData(EpoxyIntraFIRecipientsResponse.class.getName());
        SessionManager.getInstance().removeData(AccountDetailsDataContainer.class.getName());
        // Resets the mode flag so that a personal sign-in starts in personal mode, whatever an
        // earlier test left behind.
        SessionManager.getInstance().businessMode = false;
        // an earlier test's business form leaves the event bus
        AppHost.closeScreens();
    }

    /**
     * Runs once after every test in the class has finished.
     */
    @AfterClass
    public static void stopBank() {
        BankServer.stop();
    }

    /** The user signs in through the login screen and taps Transfers on the bottom bar. */
    static TransferActivity transfersOf(String user) throws Exception {
        // Signs in with the password stored for that user in the bank, then opens Transfers from
        // the bar. The cast fails with ClassCastException if the bar opens some other activity.
        return (TransferActivity) AppHost.fromBar(AppHost.logIn(server, user, server.bank().users.get(user).password), "Transfers");
    }

    /** The sample bank as it ships: accounts and transfers through the XML gateway, not the Epoxy service. */
    static void sampleBank() {
        // Overwrites the setting that startBank put in place. The tests that use it call it before
        // signing in.
        server.bank().unsecureConfig.put("epoxyCBSConfiguration", Bank.map("CBS", Bank.map("enabled", false)));
    }

    /** Taps a row of the from/to sheet, opened by tapping the row. */
    static void choose(TransferActivity screen, int row, String text) {
        // The tap opens a sheet, and one settle lets it appear before the sheet's list is looked
        // up.
        screen.findViewById(row).performClick();
        AppHost.settle(1);
        // AppHost.showing finds the dialog whose views include the id; the list is then fetched
        // from that dialog, and the row is tapped by its visible text.
        tapRow(AppHost.showing(R.id.list).findViewById(R.id.list), text);
    }

    /** Taps the row of a sheet's list that shows the text. */
    static void tapRow(RecyclerView list, String text) {
        // rowShowing lays the list out before searching it, so rows that are not yet bound can
        // still be found.
        rowShowing(list, text).performClick();
        AppHost.settle(1);
    }

    /**
     * Collects the text of every visible TextView under the view, depth first, with each text
     * followed by a newline. For example, a row holding a visible "Sam" and a gone "x1234" yields
     * "Sam\n".
     */
    static String shownTexts(View view) {
        // Only the view's own visibility is checked: an invisible or gone view hides its whole
        // subtree, but alpha and position off screen are ignored.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // The builder starts with the view's own text when the view is a TextView, so that text
        // comes before the text of any children.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        // Children are visited in index order, so the output follows the order of the layout's
        // children.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(shownTexts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Opens the amount row, types into its field and taps Transfer. After the settle, either the
     * confirmation or an error dialog is up.
     */
    static void enterAmount(TransferActivity screen, String amount) {
        // The amount field is set directly; the row is tapped first to open the entry.
        screen.findViewById(R.id.tr_amount_row).performClick();
        ((TextView) screen.findViewById(R.id.tfrAmntEditTxt)).setText(amount);
        // The settle of two lets the validation run and the resulting dialog show before the
        // caller inspects the screen.
        screen.findViewById(R.id.Btn_TransferAmt).performClick();
        AppHost.settle(2);
    }

    /**
     * Taps the positive button of whichever dialog holds android.R.id.button1, then settles so the
     * request and the screens that follow can complete.
     */
    static void confirm() {
        // The cast needs an android.app.AlertDialog; the detail screen's androidx dialog is tapped
        // inline further down instead.
        Dialog dialog = AppHost.showing(android.R.id.button1);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three settles give the transfer request, its reply and the screen update room to run
        // before the assertions.
        AppHost.settle(3);
    }

    /**
     * Reads the balance that the app has cached in the session, not the server's figure, so it
     * shows whether the app refreshed after a transfer. It throws NullPointerException when the
     * account is not cached.
     */
    static String available(String accountId) {
        return account(accountId).getAvailableBalance();
    }

    /**
     * A100 starts at 2540.75 (see emptyAmountAndAmountOverTheBalanceAreRefused), so 125.00 leaves
     * 2415.75, and A101 ends at 10375.00.
     */
    @Test
    public void transferBetweenOwnAccountsMovesTheMoneyAndShowsTheDetail() throws Exception {
        TransferActivity screen = transfersOf("jdoe");
        choose(screen, R.id.tr_from_row, "Everyday Checking");
        choose(screen, R.id.tr_to_row, "Rainy Day Savings");
        enterAmount(screen, "125.00");
        // The confirmation dialog's texts are read before it is confirmed, so the amount shown to
        // the user is checked as well as the amount booked.
        String confirmation = AppHost.texts(screen);
        assertTrue(confirmation, confirmation.contains("Confirm transfer") && confirmation.contains("$125.00"));
        confirm();

        // Balances are compared as plain strings, so the scale matters: 2415.75 must carry exactly
        // two decimals.
        assertEquals("2415.75", server.bank().accounts.get("A100").balance.toPlainString());
        assertEquals("10375.00", server.bank().accounts.get("A101").balance.toPlainString());
        // The app's cached copy has to match the server's, which means the transfer triggered a
        // refresh of the account list.
        assertEquals("2415.75", available("A100"));
        // No progress text may remain on screen once the transfer has finished.
        assertTrue(AppHost.texts(screen), !AppHost.texts(screen).contains("Please wait"));
        // Robolectric only records the started intent; the detail activity is built from it by
        // hand on the next lines.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransferDetailActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views are filled
        // before they are read.
        TransferDetailActivity detail = Robolectric.buildActivity(TransferDetailActivity.class, next).setup().get();
        String shown = AppHost.texts(detail);
        assertTrue(shown, shown.contains("Your transfer is complete. Confirmation number X") && shown.contains("Rainy Day Savings x4321")
                && shown.contains("$125.00"));
        // the bar's Accounts item opens the summary, with the new balances
        shown = AppHost.texts(AppHost.fromBar(screen, "Accounts"));
        assertTrue(shown, shown.contains("EVERYDAY CHECKING x3456") && shown.contains("$2,415.75"));
    }

    /**
     * No amount is typed here: choosing the payoff option makes the app fill in the amount,
     * 432.10. A100 falls from 2540.75 to 2108.65 and A102 is cleared.
     */
    @Test
    public void loanPayoffAsksForThePayoffAmountAndPaysTheLoanOff() throws Exception {
        TransferActivity screen = transfersOf("jdoe");
        choose(screen, R.id.tr_from_row, "Everyday Checking");
        choose(screen, R.id.tr_to_row, "Rewards Card");
        // Opens the sheet of loan payment options.
        screen.findViewById(R.id.tr_transfer_type).performClick();
        AppHost.settle(1);
        android.widget.ListView options = AppHost.showing(R.id.list).findViewById(R.id.list);
        int row = 0;
        // The loop has no bound of its own, so the option must be present in the list. The enum
        // constant is compared by reference.
        while (options.getItemAtPosition(row) != TransferUtils.LoanOverpaymentDisplayOption.PAYOFF) {
            row++;
        }
        // Clicks the matching item with no view, passing the position as the id as well.
        options.performItemClick(null, row, row);
        AppHost.settle(1);
        // Transfer is tapped straight after the option is chosen, without going through the amount
        // entry.
        screen.findViewById(R.id.Btn_TransferAmt).performClick();
        AppHost.settle(2);
        // The dialog shows the payoff amount that the app filled in, formatted as currency.
        assertEquals("$432.10", ((TextView) AppHost.showing(R.id.Txt_DialogAmount).findViewById(R.id.Txt_DialogAmount)).getText().toString());
        confirm();

        // 2540.75 - 432.10 = 2108.65; the loan's balance becomes exactly 0.00.
        assertEquals("2108.65", server.bank().accounts.get("A100").balance.toPlainString());
        assertEquals("0.00", server.bank().accounts.get("A102").balance.toPlainString());
    }

    /**
     * Runs on the XML gateway: 40.00 leaves A100 at 2500.75 and raises Sam's A200 from 820.00 to
     * 860.00.
     */
    @Test
    public void transferToAnotherMemberLandsInTheirAccount() throws Exception {
        // Must come before sign-in, which is where the app fetches the accounts and recipients.
        sampleBank();
        TransferActivity screen = transfersOf("jdoe");
        choose(screen, R.id.tr_from_row, "Everyday Checking");
        choose(screen, R.id.tr_to_row, "Sam");
        enterAmount(screen, "40.00");
        confirm();

        // Both sides are checked in the server's book, not on the screen.
        assertEquals("2500.75", server.bank().accounts.get("A100").balance.toPlainString());
        assertEquals("860.00", server.bank().accounts.get("A200").balance.toPlainString());
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The screen that follows receives the recipient's nickname as an intent extra.
        assertEquals("Sam", next.getStringExtra("RECIPIENTNICKNAME"));
    }

    /**
     * The add-recipient page is a WebView. The test posts the page's form itself and then hands
     * the reply's redirect to the page's client, as the WebView would do.
     */
    @Test
    public void recipientAddedOnTheBanksPageIsLoadedAndChosen() throws Exception {
        sampleBank();
        TransferActivity screen = transfersOf("jdoe");
        choose(screen, R.id.tr_from_row, "Everyday Checking");
        choose(screen, R.id.tr_to_row, "Add a recipient");
        // The add screen is launched for a result with request code 99, and that result later
        // comes back to this screen.
        ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(99, add.requestCode);
        AddIntraFIRecipientActivity adding = Robolectric.buildActivity(AddIntraFIRecipientActivity.class, add.intent).setup().get();
        WebView web = adding.findViewById(R.id.add_recipient_web_view);
        // The WebView has to be pointed at the bank's add page on this test's server.
        assertEquals(server.url() + "/transfers/recipients/add", shadowOf(web).getLastLoadedUrl());
        // the page's form is sent with the headers the app gave the page; its answer link goes to the app
        HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the reply's Location header can be read and passed to the
        // app instead.
        form.setInstanceFollowRedirects(false);
        // Each extra header that the activity gave the WebView is copied onto the form request, so
        // the server sees the same headers the page would send.
        shadowOf(web).getLastAdditionalHttpHeaders().forEach(form::setRequestProperty);
        // Asking for output switches HttpURLConnection from GET to POST.
        form.setDoOutput(true);
        // Writing the body and then reading a header on the next line is what sends the request.
        form.getOutputStream().write("firstName=Sam&lastName=Smith&accountNumber=0000999000&nickname=Sam+savings".getBytes("UTF-8"));
        // The app's WebViewClient receives the redirect target, as it would when the page
        // navigates, and finishes the add screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, form.getHeaderField("Location"));

        assertTrue(adding.isFinishing());
        // The add screen finishes with result code 3 and puts the new recipient's id in the result
        // intent; that id is looked up in the bank.
        assertEquals(3, shadowOf(adding).getResultCode());
        Bank.Recipient added = server.bank().recipients.get(shadowOf(adding).getResultIntent().getStringExtra("ADD_INTRA_FI_RECIPIENT_ID_KEY"));
        assertEquals("Sam savings", added.nickname);
        // Hands the add screen's result back to the transfer screen under the intent it was
        // started with.
        shadowOf(screen).receiveResult(add.intent, 3, shadowOf(adding).getResultIntent());
        AppHost.settle(2);
        // Only the to-recipient layout is searched, so a match elsewhere on the screen cannot pass
        // this check.
        assertTrue(AppHost.texts(screen), shownTexts(screen.findViewById(R.id.tr_to_recipient_layout)).contains("Sam savings"));
        enterAmount(screen, "15.00");
        confirm();
        // The 15.00 is booked into A201, the account behind the newly added recipient.
        assertEquals("3015.00", server.bank().accounts.get("A201").balance.toPlainString());
    }

    /**
     * Runs on the Epoxy service because sampleBank is not called. The page's cancel link closes
     * the screen with result code 2, and the bank's recipients stay as they were.
     */
    @Test
    public void cancelOnTheAddRecipientPageAddsNothing() throws Exception {
        TransferActivity screen = transfersOf("jdoe");
        choose(screen, R.id.tr_from_row, "Everyday Checking");
        choose(screen, R.id.tr_to_row, "Add a recipient");
        // Counted before the add screen runs, so the count covers anything that screen might add.
        int recipients = server.bank().recipients.size();
        AddIntraFIRecipientActivity adding = Robolectric.buildActivity(AddIntraFIRecipientActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        WebView web = adding.findViewById(R.id.add_recipient_web_view);
        // The cancel answer is given as an app link without loading any page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "cma://?response=cancel");
        assertTrue(adding.isFinishing());
        // Result code 2 is what the add screen sets for the cancel link.
        assertEquals(2, shadowOf(adding).getResultCode());
        assertEquals(recipients, server.bank().recipients.size());
    }

    /**
     * Swiping Sam's row reveals its remove button. After confirming, R1 is gone from the bank and
     * a reopened sheet no longer lists Sam.
     */
    @Test
    public void recipientIsRemovedFromTheToList() throws Exception {
        sampleBank();
        TransferActivity screen = transfersOf("jdoe");
        choose(screen, R.id.tr_from_row, "Everyday Checking");
        screen.findViewById(R.id.tr_to_row).performClick();
        AppHost.settle(1);
        RecyclerView list = AppHost.showing(R.id.list).findViewById(R.id.list);
        ((app.adapters.TransferAccountsAdapter) list.getAdapter()).onSwiped(list.getChildViewHolder(rowShowing(list, "Sam")), 16);
        AppHost.settle(1);
        // The row is looked up again after the swipe, because the swipe may rebind it.
        rowShowing(list, "Sam").findViewById(R.id.recipient_remove_btn).performClick();
        AppHost.settle(1);
        assertEquals("Remove Sam from your recipients?", shownMessage());
        confirm();
        // The recipient with key R1 is Sam, and it must be gone from the bank's map.
        assertTrue(!server.bank().recipients.containsKey("R1"));
        AppHost.settle(2);
        screen.findViewById(R.id.tr_to_row).performClick();
        AppHost.settle(2);
        // Dialogs already shown stay in ShadowDialog's record, so the loop keeps the last dialog
        // that is still showing and holds a list, which is the reopened sheet.
        RecyclerView sheet = null;
        // If no dialog matches, sheet stays null and listed() throws NullPointerException.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            sheet = d.isShowing() && d.findViewById(R.id.list) != null ? d.findViewById(R.id.list) : sheet;
        }
        String rows = listed(sheet);
        // "Sam\n" matches only a row text that is exactly Sam, since shownTexts ends each text
        // with a newline; "Sam savings" would not match.
        assertTrue(rows, rows.contains("Rainy Day Savings") && !rows.contains("Sam\n"));
    }

    /** The texts of a list's rows, laid out as on a phone screen. */
    static String listed(RecyclerView list) {
        // The list is given an exact width of 480 and a height of at most 4000 so that
        // RecyclerView creates and binds child views. Rows that fall beyond 4000 pixels get no
        // child and are not listed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        return shownTexts(list);
    }

    /**
     * Returns the first laid-out child whose texts contain the text as a substring, so "Sam" would
     * also match a row reading "Sam savings" if that row comes first.
     */
    static View rowShowing(RecyclerView list, String text) {
        listed(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // shownTexts is called afresh for each child, so a hidden part of a row cannot give a
            // match.
            if (shownTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The error shows the whole list's text, so a failure reveals which rows were actually
        // there.
        throw new AssertionError("no row " + text + " in " + shownTexts(list));
    }

    /**
     * A301 is added to pbiz before sign-in. A300 starts at 48250.00, so 300.00 leaves 47950.00,
     * and A301 goes from 1200.00 to 1500.00.
     */
    @Test
    @Config(qualifiers = "mcc005")
    public void businessTransferQuotesTheFeeThenMovesTheMoney() throws Exception {
        // The account is added before businessForm signs in, which is when the TIN sheet gets its
        // accounts.
        server.bank().addAccount("A301", "0000300301", "Lee Hardware Payroll", "CHECKING", "DEPOSIT", server.bank().users.get("pbiz"), "1200.00");
        BusinessTransferFragment form = businessForm("A300", "A301", null, "300.00");
        android.app.Activity screen = form.requireActivity();
        String confirmation = AppHost.texts(screen);
        assertTrue(confirmation, confirmation.contains("$300.00") && confirmation.contains("Lee Hardware Payroll"));
        confirm();

        // 48250.00 - 300.00 = 47950.00, with no fee taken from either account.
        assertEquals("47950.00", server.bank().accounts.get("A300").balance.toPlainString());
        assertEquals("1500.00", server.bank().accounts.get("A301").balance.toPlainString());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransferDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen's text is passed in the displayRegEMessage extra, and the detail must
        // then display that same text.
        assertTrue(next.getStringExtra("displayRegEMessage"), next.getStringExtra("displayRegEMessage").startsWith("Your transfer is complete."));
        TransferDetailActivity detail = Robolectric.buildActivity(TransferDetailActivity.class, next).setup().get();
        assertTrue(AppHost.texts(detail), AppHost.texts(detail).contains(next.getStringExtra("displayRegEMessage")));
    }

    /**
     * The paydown amount equals the line's balance of -500.00, so A300 falls to 47750.00 and A302
     * reaches 0.00.
     */
    @Test
    @Config(qualifiers = "mcc005")
    public void businessLineOfCreditPaydownMatchingTheQuotedPayoffPaysTheLineDown() throws Exception {
        server.bank().addAccount("A302", "0000300302", "Lee Hardware Credit Line", "LINE_OF_CREDIT_LOAN", "LOAN", server.bank().users.get("pbiz"), "-500.00");
        BusinessTransferFragment form = businessForm("A300", "A302", TransferUtils.LoanOverpaymentDisplayOption.LOC_PAYDOWN, "500.00");
        String confirmation = AppHost.texts(form.requireActivity());
        assertTrue(confirmation, confirmation.contains("$500.00") && confirmation.contains("Line of credit paydown"));
        confirm();

        // 48250.00 - 500.00 = 47750.00.
        assertEquals("47750.00", server.bank().accounts.get("A300").balance.toPlainString());
        assertEquals("0.00", server.bank().accounts.get("A302").balance.toPlainString());
        assertEquals(TransferDetailActivity.class.getName(), shadowOf(form.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The app is restored while the business confirmation is up: the form comes back, the confirmation closed, nothing sent. */
    @Test
    @Config(qualifiers = "mcc005")
    public void businessConfirmationIsClosedWhenTheAppIsRestored() throws Exception {
        // The form is filled and Transfer tapped, so the confirmation is up when the app is
        // restored.
        server.bank().addAccount("A301", "0000300301", "Lee Hardware Payroll", "CHECKING", "DEPOSIT", server.bank().users.get("pbiz"), "1200.00");
        TransferActivity screen = (TransferActivity) businessForm("A300", "A301", null, "300.00").requireActivity();
        // AppHost.restore returns a controller for the recreated activity; the original screen is
        // not used after this.
        org.robolectric.android.controller.ActivityController<TransferActivity> restored = AppHost.restore(screen);
        assertEquals(null, restored.get().getSupportFragmentManager().findFragmentByTag("ConfirmTransferDialog"));
        // A300 still holds its opening 48250.00, so nothing was sent during or after the restore.
        assertEquals("48250.00", server.bank().accounts.get("A300").balance.toPlainString());
        // The recreated activity is taken through pause, stop and destroy before the test ends.
        restored.pause().stop().destroy();
    }

    /** The app is restored while the business TIN sheet is up: the form comes back with the sheet closed. */
    @Test
    @Config(qualifiers = "mcc005")
    public void businessTinSheetIsClosedWhenTheAppIsRestored() throws Exception {
        // Tapping the from row opens the TIN sheet, which is up when the app is restored.
        BusinessTransferFragment form = businessScreen();
        form.fromAccountRow.performClick();
        AppHost.settle(1);
        // The restored activity may keep the sheet's fragment under its tag without having it
        // added, and the check below accepts that case too.
        org.robolectric.android.controller.ActivityController<TransferActivity> restored = AppHost.restore((TransferActivity) form.requireActivity());
        androidx.fragment.app.Fragment sheet = restored.get().getSupportFragmentManager().findFragmentByTag("TRANSFER_TIN_ACCT_CHOOSER_DIALOG");
        assertTrue(sheet == null || !sheet.isAdded());
        restored.pause().stop().destroy();
    }

    /** pbiz's business transfer form: accounts as tapped in the TIN sheet, a loan option from its sheet, the amount, Transfer. */
    static BusinessTransferFragment businessForm(String from, String to, TransferUtils.LoanOverpaymentDisplayOption option, String amount) throws Exception {
        // Each account is chosen through the TIN sheet in turn: first from, then to.
        BusinessTransferFragment form = businessScreen();
        chooseInTin(form, form.fromAccountRow, from);
        chooseInTin(form, form.toAccountRow, to);
        // A null option skips the loan option sheet, as a plain transfer does.
        if (option != null) {
            form.transferTypeRow.performClick();
            AppHost.settle(1);
            android.widget.ListView options = AppHost.showing(R.id.list).findViewById(R.id.list);
            int row = 0;
            while (options.getItemAtPosition(row) != option) {
                row++;
            }
            options.performItemClick(null, row, row);
            AppHost.settle(1);
        }
        // The amount is set directly on the form's control, with no amount row in between, and
        // Transfer is tapped right away.
        form.amountControl.setText(amount);
        form.transferButton.performClick();
        AppHost.settle(2);
        return form;
    }

    /**
     * The entered 100.00 is below the loan's 500.00 payoff, so the app asks a second question
     * before paying. Two confirms are therefore needed, and A300 pays the whole 500.00.
     */
    @Test
    @Config(qualifiers = "mcc005")
    public void businessLoanPayoffAsksToPayTheQuotedPayoffAndPaysTheLoanOff() throws Exception {
        server.bank().addAccount("A302", "0000300302", "Lee Hardware Loan", "INSTALLMENT_LOAN", "LOAN", server.bank().users.get("pbiz"), "-500.00");
        BusinessTransferFragment form = businessForm("A300", "A302", TransferUtils.LoanOverpaymentDisplayOption.PAYOFF, "100.00");
        // The first confirm answers the transfer confirmation; the payoff question appears only
        // after it.
        confirm();
        // The question puts the entered amount next to the quoted payoff.
        assertTrue(AppHost.texts(form.requireActivity()), AppHost.texts(form.requireActivity()).contains("Pay off $100.00 with $500.00?"));
        confirm();

        // 48250.00 - 500.00 = 47750.00: the quoted payoff is debited, not the 100.00 that was
        // entered.
        assertEquals("47750.00", server.bank().accounts.get("A300").balance.toPlainString());
        assertEquals("0.00", server.bank().accounts.get("A302").balance.toPlainString());
    }

    /**
     * An amount of 0.00 is refused with the minimum message and nothing is booked.
     */
    @Test
    @Config(qualifiers = "mcc005")
    public void businessTransferUnderTheMinimumIsRefused() throws Exception {
        server.bank().addAccount("A301", "0000300301", "Lee Hardware Payroll", "CHECKING", "DEPOSIT", server.bank().users.get("pbiz"), "1200.00");
        // No confirm follows: the refusal appears instead of the confirmation.
        BusinessTransferFragment form = businessForm("A300", "A301", null, "0.00");
        assertTrue(AppHost.texts(form.requireActivity()), AppHost.texts(form.requireActivity()).contains("Please enter an amount of at least $0.01."));
        // A300 keeps its opening 48250.00.
        assertEquals("48250.00", server.bank().accounts.get("A300").balance.toPlainString());
    }

    /** pbiz signs in with the business profile (the bank's configurable login page) and taps Transfers on the bottom bar. */
    @SuppressWarnings("unchecked")
    static BusinessTransferFragment businessScreen() throws Exception {
        ((java.util.Map<String, Object>) server.bank().unsecureConfig.get("fISpecificConfiguration"))
                .put("universalControls", Bank.map("loginConfig", Bank.map("enabled", true)));
        // English labels are given for the login button and both fields, keyed by en_US. The cast
        // above assumes the bank already holds fISpecificConfiguration as a map, and throws
        // NullPointerException if it does not.
        server.bank().unsecureConfig.put("loginPageConfiguration", Bank.map("loginButtonLabelsMap", Bank.map("en_US", "Log in"),
                "passwordLabelsMap", Bank.map("en_US", "Password"), "userNameLabelMap", Bank.map("en_US", "User ID")));
        // Signs in with pbiz's password and opens Transfers from the bar. The configuration edits
        // above have to be in place before this sign-in.
        TransferActivity screen = (TransferActivity) AppHost.fromBar(AppHost.logIn(server, "pbiz", "Busin3ss!"), "Transfers");
        // The business form is assumed to be the first fragment in the activity's manager; the
        // cast fails if it is not.
        return (BusinessTransferFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    /** Taps the from or to row, the company's TIN in the sheet, then the account's row under it. */
    static void chooseInTin(BusinessTransferFragment form, View row, String accountId) {
        // The tap opens the TIN sheet, and one settle lets it show.
        row.performClick();
        AppHost.settle(1);
        // The same list first shows the TINs and then, after a TIN is tapped, the accounts under
        // it.
        RecyclerView tins = AppHost.showing(R.id.tin_choice_recycler_view).findViewById(R.id.tin_choice_recycler_view);
        tapRow(tins, "Lee Hardware LLC");
        // The extra settle lets the accounts expand under the TIN before the account row is
        // searched.
        AppHost.settle(1);
        // The account's row is found by its name in the bank, so the accountId must be a key in
        // server.bank().accounts.
        tapRow(tins, server.bank().accounts.get(accountId).name);
    }

    /**
     * With A301 added, pbiz has two accounts under one TIN. The sheet must list the TIN once and
     * each account once, and choosing the operating account fills the from row.
     */
    @Test
    @Config(qualifiers = "mcc005")
    public void businessTinIsChosenAndItsAccountIsTakenAsTheSource() throws Exception {
        server.bank().addAccount("A301", "0000300301", "Lee Hardware Payroll", "CHECKING", "DEPOSIT", server.bank().users.get("pbiz"), "1200.00");
        BusinessTransferFragment form = businessScreen();
        form.fromAccountRow.performClick();
        AppHost.settle(1);
        RecyclerView tins = AppHost.showing(R.id.tin_choice_recycler_view).findViewById(R.id.tin_choice_recycler_view);
        tapRow(tins, "Lee Hardware LLC");
        AppHost.settle(1);
        // the company's TIN is listed once, its two accounts under it
        String sheet = listed(tins);
        // Splitting with limit -1 keeps trailing empty parts, so the count of parts minus one is
        // the number of occurrences. For example, "X\na\n" split on "X" gives two parts, which is
        // one occurrence.
        assertEquals(sheet, 1, sheet.split("Lee Hardware LLC", -1).length - 1);
        assertEquals(sheet, 1, sheet.split("Lee Hardware Payroll", -1).length - 1);
        tapRow(tins, "Lee Hardware Operating");
        // The from row shows the account name together with its masked number.
        assertTrue(shownTexts(form.fromAccountRow), shownTexts(form.fromAccountRow).contains("Lee Hardware Operating x0300"));
    }

    /**
     * Looks up the account in the session's cached account details by its identifier. It returns
     * null when no account matches and throws NullPointerException when nothing is cached.
     */
    static com.banking.bankinglibrary.model.datacontainer.common.Account account(String accountId) {
        // The container is read under the class name of AccountDetailsDataContainer, the same key
        // that startBank removes.
        AccountDetailsDataContainer accounts = SessionManager.getInstance()
                .getDataContainer(AccountDetailsDataContainer.class.getName());
        for (com.banking.bankinglibrary.model.datacontainer.common.Account a : accounts.getList()) {
            if (accountId.equals(a.getAcctIdentifier())) {
                return a;
            }
        }
        // A null result makes available() throw NullPointerException.
        return null;
    }

    /**
     * A monthly Rent transfer of 50.00 is created in the bank a week ahead, then cancelled from
     * the Scheduled tab by swiping its row and confirming.
     */
    @Test
    public void scheduledTransfersAreListedAndOneIsDeleted() throws Exception {
        sampleBank();
        // The returned Transfer object is checked at the end, so the cancel has to change its
        // status in place.
        Bank.Transfer rent = server.bank().scheduleTransfer(server.bank().users.get("jdoe"), "A100", "A101",
                new java.math.BigDecimal("50.00"), java.time.LocalDate.now().plusDays(7), "MONTHLY", "Rent");
        TransferActivity screen = transfersOf("jdoe");
        ((ViewPager2) screen.findViewById(R.id.transfer_view_pager)).setCurrentItem(1, false);
        // Page 1 of the pager is the Scheduled tab; it is set without animation, and the settle
        // lets its list load.
        AppHost.settle(2);
        RecyclerView list = screen.findViewById(R.id.schedule_transfer_list);
        // The row has to show the amount, the frequency, the source account's name and the memo.
        String row = shownTexts(list);
        assertTrue(row, row.contains("50.00") && row.contains("Monthly") && row.contains("Everyday Checking") && row.contains("Rent"));

        ((ScheduleTransferAdapter) list.getAdapter()).onItemSwipe(list.findViewHolderForAdapterPosition(0), 16);
        // The adapter's swipe callback is called directly with direction 16, which shows the
        // remove button on row 0.
        AppHost.settle(1);
        // The view holder is looked up again after the swipe, since the swipe may rebind the row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.transfer_remove_btn).performClick();
        AppHost.settle(1);
        assertTrue(AppHost.texts(screen).contains("Cancel this scheduled transfer?"));
        confirm();
        // The cancel changes the transfer's status in the bank rather than removing it from the
        // bank.
        assertEquals("CANCELLED", rent.status);
    }

    /**
     * Opening the Rent row launches its detail for a result. That result has to reach the tab and
     * drop the row.
     */
    @Test
    public void scheduledTransferCancelledFromItsDetailLeavesTheList() throws Exception {
        sampleBank();
        server.bank().scheduleTransfer(server.bank().users.get("jdoe"), "A100", "A101",
                new java.math.BigDecimal("50.00"), java.time.LocalDate.now().plusDays(7), "MONTHLY", "Rent");
        TransferActivity screen = transfersOf("jdoe");
        ((ViewPager2) screen.findViewById(R.id.transfer_view_pager)).setCurrentItem(1, false);
        AppHost.settle(2);
        RecyclerView list = screen.findViewById(R.id.schedule_transfer_list);
        // Tapping the row launches SRTViewActivity for a result; Robolectric only records the
        // launch.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The request code is kept so the detail's result can be handed back under it.
        ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        SRTViewActivity detail = Robolectric.buildActivity(SRTViewActivity.class, open.intent).setup().get();
        AppHost.settle(1);
        // The first fragment's root view is taken as a ViewGroup whose last child is the cancel
        // button.
        android.view.ViewGroup details = (android.view.ViewGroup) detail.getSupportFragmentManager().getFragments().get(0).requireView();
        // the detail screen's last button cancels the transfer; Yes confirms
        details.getChildAt(details.getChildCount() - 1).performClick();
        AppHost.settle(1);
        ((androidx.appcompat.app.AlertDialog) AppHost.showing(android.R.id.button1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // That dialog is an androidx AlertDialog, which is why confirm() could not be used for it.
        AppHost.settle(3);
        assertTrue(detail.isFinishing());
        // The detail's result code and intent are passed to the screen's activity result registry
        // under the original request code, as the platform would pass them.
        screen.getActivityResultRegistry().dispatchResult(open.requestCode, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        AppHost.settle(2);
        assertTrue(shownTexts(list), !shownTexts(list).contains("Rent"));
    }

    /**
     * The detail's Edit button opens the edit form for a result. An emptied amount is refused;
     * 80.00 is then saved with result code 104, and the detail passes 104 on.
     */
    @Test
    public void scheduledTransferIsEditedFromItsDetail() throws Exception {
        sampleBank();
        server.bank().scheduleTransfer(server.bank().users.get("jdoe"), "A100", "A101",
                new java.math.BigDecimal("50.00"), java.time.LocalDate.now().plusDays(7), "MONTHLY", "Rent");
        TransferActivity screen = transfersOf("jdoe");
        ((ViewPager2) screen.findViewById(R.id.transfer_view_pager)).setCurrentItem(1, false);
        AppHost.settle(2);
        ((RecyclerView) screen.findViewById(R.id.schedule_transfer_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        SRTViewActivity detail = Robolectric.buildActivity(SRTViewActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        AppHost.settle(1);
        java.util.ArrayList<View> edit = new java.util.ArrayList<>();
        // findViewsWithText matches text containing "Edit" in any case, so the first match found
        // in the view tree is tapped.
        detail.getWindow().getDecorView().findViewsWithText(edit, "Edit", View.FIND_VIEWS_WITH_TEXT);
        edit.get(0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        SRTEditSubscriptionActivity editing = Robolectric.buildActivity(SRTEditSubscriptionActivity.class, open.intent).setup().get();
        AppHost.settle(1);
        SRTEditSubscriptionFragment form = (SRTEditSubscriptionFragment) editing.getSupportFragmentManager().getFragments().get(0);
        // The form opens filled with the transfer's amount and memo, with the to account at
        // position 1 of its list.
        assertEquals("50.00 Rent 1", form.amount.getText() + " " + form.memo.getText() + " " + form.toAccount.getSelectedItemPosition());
        // an emptied amount is refused by the form, as the transfer form does; the transfer stays
        form.amount.setText("");
        // With the amount emptied, Schedule shows the minimum message instead of a confirmation.
        form.schedule.performClick();
        AppHost.settle(1);
        assertEquals("Please enter an amount of at least $0.01.", shownMessage());
        // The refusal dialog is dismissed so that the next dialog found is the confirmation.
        AppHost.showing(android.R.id.button1).dismiss();
        form.amount.setText("80.00");
        form.schedule.performClick();
        AppHost.settle(1);
        confirm();

        // The edit screen finishes with 104 after a saved change.
        assertEquals(104, shadowOf(editing).getResultCode());
        java.util.List<Bank.Transfer> scheduled = server.bank().scheduledTransfers(server.bank().users.get("jdoe"));
        assertEquals(1, scheduled.size());
        Bank.Transfer t = scheduled.get(0);
        assertEquals("A100 A101 80.00 MONTHLY Rent " + java.time.LocalDate.now().plusDays(7),
                t.fromAccountId + " " + t.toAccountId + " " + t.amount.toPlainString() + " " + t.frequency + " " + t.memo + " " + t.date);
        // 104 is passed to the detail's registry with no intent; the detail must then finish with
        // the same code.
        detail.getActivityResultRegistry().dispatchResult(open.requestCode, 104, null);
        assertEquals(104, shadowOf(detail).getResultCode());
    }

    /**
     * A 75.00 monthly transfer is built in the create form, with its frequency and start date set
     * on a second screen. After it is saved with result 103, it appears in the tab.
     */
    @Test
    public void monthlyTransferIsScheduledFromTheScheduledTab() throws Exception {
        sampleBank();
        TransferActivity screen = transfersOf("jdoe");
        ((ViewPager2) screen.findViewById(R.id.transfer_view_pager)).setCurrentItem(1, false);
        AppHost.settle(2);
        screen.findViewById(R.id.schedule_transfer_btn).performClick();
        ShadowActivity.IntentForResult create = shadowOf(screen).getNextStartedActivityForResult();
        SRTEditSubscriptionActivity edit = Robolectric.buildActivity(SRTEditSubscriptionActivity.class, create.intent).setup().get();
        AppHost.settle(1);
        SRTEditSubscriptionFragment form = (SRTEditSubscriptionFragment) edit.getSupportFragmentManager().getFragments().get(0);
        // The spinner positions 0 and 1 give A100 and A101, as the assertion below shows.
        form.fromAccount.setSelection(0);
        form.toAccount.setSelection(1);
        form.amount.setText("75.00");
        form.memo.setText("Savings plan");

        // The summary row opens another SRTEditSubscriptionActivity, launched for a result, to set
        // the repeat and the date.
        form.summary.performClick();
        ShadowActivity.IntentForResult configure = shadowOf(edit).getNextStartedActivityForResult();
        SRTEditSubscriptionActivity config = Robolectric.buildActivity(SRTEditSubscriptionActivity.class, configure.intent).setup().get();
        AppHost.settle(1);
        // The frequency sheet lists the choices by label, and Monthly is tapped by its text.
        config.findViewById(R.id.repeat_frequency_row).performClick();
        AppHost.settle(1);
        tapRow(AppHost.showing(R.id.srt_config_sheet_list).findViewById(R.id.srt_config_sheet_list), "Monthly");
        config.findViewById(R.id.srt_config_date_row).performClick();
        AppHost.settle(1);
        // A date ten days ahead keeps the start in the future whatever today is.
        java.time.LocalDate start = java.time.LocalDate.now().plusDays(10);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) AppHost.showing(android.R.id.button1);
        // DatePickerDialog counts months from 0, so one is subtracted: a start date in March,
        // month 3, is passed as 2.
        picker.updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(1);
        config.findViewById(R.id.srt_config_done_button).performClick();
        // The config screen's result code and intent are handed back to the form that launched it,
        // and the settle applies them.
        shadowOf(edit).receiveResult(configure.intent, shadowOf(config).getResultCode(), shadowOf(config).getResultIntent());
        AppHost.settle(1);

        form.schedule.performClick();
        AppHost.settle(1);
        confirm();

        java.util.List<Bank.Transfer> scheduled = server.bank().scheduledTransfers(server.bank().users.get("jdoe"));
        assertEquals(1, scheduled.size());
        Bank.Transfer t = scheduled.get(0);
        assertEquals("A100 A101 75.00 MONTHLY Savings plan " + start,
                t.fromAccountId + " " + t.toAccountId + " " + t.amount.toPlainString() + " " + t.frequency + " " + t.memo + " " + t.date);
        // The create form finishes with 103 after a new transfer is scheduled.
        assertEquals(103, shadowOf(edit).getResultCode());
        // the edit screen finished with 103: the result goes to the list fragment that opened it
        screen.getActivityResultRegistry().dispatchResult(create.requestCode, 103, shadowOf(edit).getResultIntent());
        AppHost.settle(2);
        assertTrue(AppHost.texts(screen), shownTexts(screen.findViewById(R.id.schedule_transfer_list)).contains("Savings plan"));
    }

    /**
     * A 1200.00 transfer to Sam opens the step-up check at the bank's /stepup/transfer address
     * after confirming, and Sam's A200 stays at 820.00.
     */
    @Test
    public void largeTransferToAMemberAsksForTheStepUpCheck() throws Exception {
        sampleBank();
        TransferActivity screen = transfersOf("jdoe");
        choose(screen, R.id.tr_from_row, "Everyday Checking");
        choose(screen, R.id.tr_to_row, "Sam");
        enterAmount(screen, "1200.00");
        confirm();

        // The step-up screen is the next activity started, where the transfer detail would
        // otherwise come.
        Intent stepUp = shadowOf(screen).getNextStartedActivity();
        assertEquals(StepUpAuthenticationActivity.class.getName(), stepUp.getComponent().getClassName());
        assertEquals(server.url() + "/stepup/transfer", stepUp.getStringExtra("KEY_SSO_REQUEST_URL"));
        // Nothing has been booked yet: A200 keeps its 820.00.
        assertEquals("820.00", server.bank().accounts.get("A200").balance.toPlainString());
    }

    /**
     * 0.00 gives the minimum message and 5000.00 is more than A100's 2540.75. Both are refused
     * before anything is booked.
     */
    @Test
    public void emptyAmountAndAmountOverTheBalanceAreRefused() throws Exception {
        TransferActivity screen = transfersOf("jdoe");
        choose(screen, R.id.tr_from_row, "Everyday Checking");
        choose(screen, R.id.tr_to_row, "Rainy Day Savings");
        // 0.00 is below the 0.01 minimum, so the minimum message appears in place of a
        // confirmation.
        enterAmount(screen, "0.00");
        assertEquals("Please enter an amount of at least $0.01.", shownMessage());
        AppHost.showing(android.R.id.button1).dismiss();
        // The second entry reuses the same screen and choices after the first refusal has been
        // dismissed.
        enterAmount(screen, "5000.00");
        assertEquals("The amount exceeds the available balance.", shownMessage());
        // A100 still holds its opening 2540.75.
        assertEquals("2540.75", server.bank().accounts.get("A100").balance.toPlainString());
    }

    /**
     * Returns the message of the AlertDialog that holds button1, and fails the test if that dialog
     * is not showing.
     */
    static String shownMessage() {
        Dialog dialog = AppHost.showing(android.R.id.button1);
        assertTrue(dialog.isShowing());
        // String.valueOf turns a null message into the text "null", so a dialog with no message
        // fails the comparisons instead of throwing.
        return String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
    }
}
