/*
 * Drives the crypto screens end to end against one local bank server started for the class. Each
 * test signs in through AppHost and reaches trading from More, then builds each following screen
 * from the intent the previous screen started, read from its shadow. Assertions check what the
 * screens show, collected with rowTexts or AppHost.texts, and what the server holds afterwards.
 * The checking balance is read straight from the server's in-memory bank, and the bitcoin quantity
 * over HTTP with the app's session. Trade tests read both balances just before trading and compare
 * the differences.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.math.BigDecimal;

import app.banking.transactions.TransactionsFragment;
import com.banking.AppHost;
import com.banking.home.controllers.HomePageController;
import bindings.CryptoRegistrationBinding;
import com.banking.nydig.flow.buy.controller.CryptoBuyController;
import com.banking.nydig.flow.registration.controller.CryptoRegistrationController;
import com.banking.nydig.flow.sell.controller.CryptoSellController;
import com.banking.nydig.flow.trade.controller.CryptoTradeController;
import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController;
import com.banking.nydig.flow.tradedashboard.view.CryptoTradeDashboardView;
import com.banking.nydig.flow.transactiondetail.controller.CryptoTransactionDetailController;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bankserver.BankServer;

/** Part CRYPTO: bitcoin trading through NYDIG. */
@RunWith(RobolectricTestRunner.class)
public class CryptoJobsTest {

    /**
     * Set once in startBank and read by every helper below, so all tests of the class talk to the
     * same server.
     */
    static BankServer server;

    @BeforeClass
    public static void startBank() throws Exception {
        // as on a device, Retrofit answers the app's commands on the main thread
        System.setProperty("java.vm.name", "Dalvik");
        server = BankServer.start();
    }

    @AfterClass
    public static void stopBank() {
        BankServer.stop();
    }

    /** jdoe signs in through the login screen and opens bitcoin trading from More. */
    static CryptoTradeController openTrading() throws Exception {
        // The cast throws a ClassCastException if More's Crypto item opens any other screen.
        return (CryptoTradeController) fromMore("jdoe", "Passw0rd!", "Crypto");
    }

    /** Signs in through the login screen and taps the item on More; returns the screen it opens. */
    static android.app.Activity fromMore(String user, String password, String label) {
        // Closes the server sessions of ssmith when jdoe signs in, and of jdoe for any other user,
        // so the other user's session does not linger beside the new one.
        server.bank().closeSessions(server.bank().users.get("jdoe".equals(user) ? "ssmith" : "jdoe"));
        // Each step opens the screen the previous one started: logIn lands on a screen (or stays
        // on login), fromBar taps More, and tap presses the label there. A step that starts
        // nothing yields null, and the next call fails on it.
        return AppHost.tap(AppHost.fromBar(AppHost.logIn(server, user, password), "More"), label);
    }

    static CryptoTradeDashboardView dashboard(CryptoTradeController trade) {
        return trade.findViewById(com.banking.nydig.R.id.trade_dashboard_view);
    }

    @Test
    public void dashboardShowsThePriceAndItsChange() throws Exception {
        // The assertion message is the whole screen text, so a failure shows what was there
        // instead.
        CryptoTradeController trade = openTrading();
        String shown = AppHost.texts(trade);
        assertTrue(shown, shown.contains("Bitcoin price") && shown.contains("$40,000.00") && shown.contains("2.04%"));
    }

    /** Job 1: the home page hosts the crypto balance, with the value and quantity the bank holds, also after the phone is turned. */
    @Test
    public void homePageShowsTheBitcoinBalance() throws Exception {
        // As in fromMore, only the signing-in user's sessions should remain open.
        server.bank().closeSessions(server.bank().users.get("ssmith"));
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        org.robolectric.android.controller.ActivityController<HomePageController> home =
                Robolectric.buildActivity(HomePageController.class).setup();
        AppHost.settle(3);
        BigDecimal quantity = bitcoin();
        // The expected line is quantity times the $40,000.00 price in US format, then the quantity
        // as a double: for 0.01 bitcoin it reads "$400.00 (0.01 BTC)".
        String value = java.text.NumberFormat.getCurrencyInstance(java.util.Locale.US).format(quantity.multiply(new BigDecimal("40000")));
        String shown = AppHost.texts(home.get());
        assertTrue(shown, shown.contains(value + " (" + quantity.doubleValue() + " BTC)"));
        // recreate tears the activity down and builds a new instance as a configuration change
        // does, so the new instance must show the balance again once settled.
        home.recreate();
        AppHost.settle(3);
        shown = AppHost.texts(home.get());
        assertTrue(shown, shown.contains(value + " (" + quantity.doubleValue() + " BTC)"));
    }

    @Test
    public void aNewCustomerSignsUpAndThenTrades() throws Exception {
        android.app.Activity trade = fromMore("ssmith", "Secret123", "Crypto");
        // For this user the trade screen must itself start registration, read next from its
        // shadow.
        Intent signUp = shadowOf(trade).getNextStartedActivity();
        assertEquals(CryptoRegistrationController.class.getName(), signUp.getComponent().getClassName());
        CryptoRegistrationController registration = Robolectric.buildActivity(CryptoRegistrationController.class, signUp).setup().get();
        AppHost.settle(3);
        CryptoRegistrationBinding form = registration.activityBinding.cryptoRegistrationView.getBinding();
        assertTrue(AppHost.texts(registration), AppHost.texts(registration).contains("Are you 18 or older?"));
        assertEquals("By signing up you accept the terms. Read more", form.signupDisclaimer.getText().toString());
        android.text.Spanned disclaimer = (android.text.Spanned) form.signupDisclaimer.getText();
        // Clicking the first clickable span of the disclaimer must replace the text with the full
        // disclaimer, checked by its opening words.
        disclaimer.getSpans(0, disclaimer.length(), android.text.style.ClickableSpan.class)[0].onClick(form.signupDisclaimer);
        assertTrue(form.signupDisclaimer.getText().toString(), form.signupDisclaimer.getText().toString().startsWith("Bitcoin is not a deposit"));
        // With both questions answered, the sign-up press must start the trade screen, and the
        // server must then list the new crypto user.
        form.ageYesOption.performClick();
        form.backupWithholdingNoOption.performClick();
        form.signupButton.performClick();
        AppHost.settle(3);
        Intent trading = shadowOf(registration).getNextStartedActivity();
        assertEquals(CryptoTradeController.class.getName(), trading.getComponent().getClassName());
        // AppHost.get sends the app's current session id, so this reads the server's view for the
        // user who just signed up.
        assertTrue(AppHost.get(server, "/v1/epoxy/crypto-currency-users").contains("\"id\":\"BTC-1002\""));
        // No bitcoin yet: the bank marks the customer not sell-eligible and the screen says so
        CryptoTradeController restricted = Robolectric.buildActivity(CryptoTradeController.class, trading).setup().get();
        // the notice's own dialog: the dashboard's loading dialog may be made after it
        androidx.fragment.app.FragmentManager fm = restricted.getSupportFragmentManager();
        // Polls a second at a time, for up to ten seconds, until the notice fragment exists.
        AppHost.settleUntil(() -> fm.findFragmentByTag("RoundedCornerDialog") != null, 10);
        androidx.fragment.app.DialogFragment notice = (androidx.fragment.app.DialogFragment) fm.findFragmentByTag("RoundedCornerDialog");
        // rowTexts takes every TextView in the dialog, visible or not, each followed by a |.
        String shown = rowTexts(notice.requireDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Selling is not available."));
    }

    @Test
    public void tradingAfterSignInShowsTheNydigNoticeFirst() throws Exception {
        server.bank().closeSessions(server.bank().users.get("ssmith"));
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        // With the should-show-speedbump extra true the notice must appear with its Continue
        // button; a second screen built with it false must have no such fragment at all.
        Intent afterSignIn = new Intent(RuntimeEnvironment.getApplication(), CryptoTradeController.class)
                .putExtra("should-show-speedbump", true);
        CryptoTradeController trade = Robolectric.buildActivity(CryptoTradeController.class, afterSignIn).setup().get();
        AppHost.settle(3);
        androidx.fragment.app.DialogFragment notice = (androidx.fragment.app.DialogFragment)
                trade.getSupportFragmentManager().findFragmentByTag("RoundedCornerDialog");
        String shown = rowTexts(notice.requireDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Bitcoin services are provided by NYDIG.") && shown.contains("Continue"));
        Intent again = new Intent(RuntimeEnvironment.getApplication(), CryptoTradeController.class)
                .putExtra("should-show-speedbump", false);
        CryptoTradeController back = Robolectric.buildActivity(CryptoTradeController.class, again).setup().get();
        AppHost.settle(3);
        assertNull(back.getSupportFragmentManager().findFragmentByTag("RoundedCornerDialog"));
    }

    @Test
    public void buyingBitcoinTakesTheAmountFromCheckingAndAddsIt() throws Exception {
        // Both balances are read before trading so that the assertions below measure only this
        // purchase.
        BigDecimal checking = checking();
        BigDecimal bitcoin = bitcoin();
        // 10000 cents is $100.00, and the server's quote on the review must include $1.50.
        CryptoTradeConfirmController confirm = buy(openTrading(), "10000");
        String quote = AppHost.texts(confirm);
        assertTrue(quote, quote.contains("$1.50"));
        confirm.view.binding.confirmButton.performClick();
        AppHost.settle(3);
        // $100.00 leaves checking, and the 0.0024625 added equals (100.00 − 1.50) / 40,000.
        // BigDecimal.equals counts scale, so checking compares with a two-place "100.00", and the
        // bitcoin side strips trailing zeros on both sides.
        assertEquals(checking.subtract(new BigDecimal("100.00")), checking());
        assertEquals(bitcoin.add(new BigDecimal("0.0024625")).stripTrailingZeros(), bitcoin());
    }

    /** From the dashboard's Buy: the amount typed (in cents), Next, and the review with the server's quote. */
    static CryptoTradeConfirmController buy(CryptoTradeController trade, String cents) throws Exception {
        CryptoBuyController buy = buyScreen(trade);
        // The amount is typed as cents; settling lets the screen react to the text before Next is
        // pressed.
        buy.view.viewBinding.etAmountInput.setText(cents);
        AppHost.settle(1);
        buy.view.viewBinding.nextButton.performClick();
        // Next makes the buy screen start the review, which confirmScreen reads from the buy
        // screen's shadow.
        return confirmScreen(buy);
    }

    /** The dashboard's Buy opens the buy screen. */
    static CryptoBuyController buyScreen(CryptoTradeController trade) {
        dashboard(trade).getViewBinding().buyButton.performClick();
        // The buy button must make the trade screen start the buy screen, whose intent builds the
        // screen returned.
        Intent buyIntent = shadowOf(trade).getNextStartedActivity();
        assertEquals(CryptoBuyController.class.getName(), buyIntent.getComponent().getClassName());
        CryptoBuyController buy = Robolectric.buildActivity(CryptoBuyController.class, buyIntent).setup().get();
        AppHost.settle(1);
        return buy;
    }

    @Test
    public void aPurchaseBelowTheMinimumCannotContinue() throws Exception {
        CryptoBuyController buy = buyScreen(openTrading());
        // 500 cents is $5.00, under the $10.00 minimum, so Next stays disabled and the minimum
        // error shows.
        buy.view.viewBinding.etAmountInput.setText("500");
        AppHost.settle(1);
        assertFalse(buy.view.viewBinding.nextButton.isEnabled());
        assertTrue(AppHost.texts(buy), buy.view.viewBinding.minimumErrorText.isShown()
                && "Must be at least $10.00".contentEquals(buy.view.viewBinding.minimumErrorText.getText()));
        // 450000 cents ($4,500.00) is above the checking balance, so the balance error shows
        // instead and Next stays disabled.
        buy.view.viewBinding.etAmountInput.setText("450000");
        AppHost.settle(1);
        assertFalse(buy.view.viewBinding.nextButton.isEnabled());
        assertTrue(AppHost.texts(buy), buy.view.viewBinding.balanceErrorText.isShown() && AppHost.texts(buy).contains("more than the available balance"));
        // the maximum, still above the checking balance
        buy.view.viewBinding.etAmountInput.setText("500000");
        AppHost.settle(1);
        assertFalse(buy.view.viewBinding.nextButton.isEnabled());
        assertTrue(AppHost.texts(buy), buy.view.viewBinding.balanceErrorText.isShown());
    }

    /** The buy screen's from-account sheet lists the checking accounts; one open when the system rebuilds the screen is closed, not left empty. */
    @Test
    public void accountSheetIsClosedWhenTheBuyScreenIsRestored() throws Exception {
        CryptoBuyController buy = buyScreen(openTrading());
        // The info icon opens the from-account sheet, which is then found by its fragment tag.
        buy.view.viewBinding.infoIcon.performClick();
        AppHost.settle(1);
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                buy.getSupportFragmentManager().findFragmentByTag("CHECKING_ACCOUNT_SELECTOR_DIALOG_TAG");
        String shown = rowTexts(sheet.requireDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Everyday Checking"));
        // AppHost.restore saves the buy screen's state and builds a new screen of its class from
        // it; the restored fragment manager must hold no sheet.
        CryptoBuyController restored = AppHost.restore(buy).get();
        assertNull(restored.getSupportFragmentManager().findFragmentByTag("CHECKING_ACCOUNT_SELECTOR_DIALOG_TAG"));
    }

    @Test
    public void sellingBitcoinPaysTheProceedsIntoChecking() throws Exception {
        CryptoTradeController trade = openTrading();
        // Read after signing in and before the sale, so only the sale is measured.
        BigDecimal checking = checking();
        BigDecimal bitcoin = bitcoin();
        dashboard(trade).getViewBinding().sellButton.performClick();
        Intent sellIntent = shadowOf(trade).getNextStartedActivity();
        assertEquals(CryptoSellController.class.getName(), sellIntent.getComponent().getClassName());
        CryptoSellController sell = Robolectric.buildActivity(CryptoSellController.class, sellIntent).setup().get();
        AppHost.settle(1);
        // 40000 cents is $400.00, which at $40,000.00 is the 0.01 bitcoin removed below; the
        // $394.00 paid into checking is $6.00 less.
        sell.view.viewBinding.etAmountInput.setText("40000");
        AppHost.settle(1);
        sell.view.viewBinding.nextButton.performClick();
        CryptoTradeConfirmController confirm = confirmScreen(sell);
        confirm.view.binding.confirmButton.performClick();
        AppHost.settle(3);
        assertEquals(checking.add(new BigDecimal("394.00")), checking());
        assertEquals(bitcoin.subtract(new BigDecimal("0.01")).stripTrailingZeros(), bitcoin());
    }

    @Test
    public void tradesAreListedWithTheirReceipt() throws Exception {
        CryptoTradeController trade = openTrading();
        // A $25.00 buy (2500 cents) ensures at least one trade is listed before the list is read.
        buy(trade, "2500").view.binding.confirmButton.performClick();
        AppHost.settle(3);
        RecyclerView list = tradesList(trade);
        View row = list.getChildAt(0);
        // Keeps the first dollar amount in the row: (?s) lets . cross line breaks, the lazy prefix
        // stops at the first $, and the rest is dropped. For "Bought|$25.00|…" it gives "$25.00";
        // a row with no $ is kept whole.
        String amount = rowTexts(row).replaceAll("(?s).*?(\\$[0-9,.]+).*", "$1");
        assertTrue(rowTexts(row), rowTexts(row).contains("Bought") || rowTexts(row).contains("Sold"));
        // Tapping the row must start the detail screen, whose receipt repeats the row's amount.
        row.performClick();
        Intent detail = shadowOf(trade).getNextStartedActivity();
        assertEquals(CryptoTransactionDetailController.class.getName(), detail.getComponent().getClassName());
        CryptoTransactionDetailController receipt = Robolectric.buildActivity(CryptoTransactionDetailController.class, detail).setup().get();
        AppHost.settle(2);
        String shown = AppHost.texts(receipt);
        assertTrue(shown, shown.contains("Receipt") && shown.contains(amount) && shown.contains("0000123456"));
        // The receipt's bitcoin trade link must lead back to the trade screen.
        receipt.view.viewBinding.bitcoinTrade.performClick();
        assertEquals(CryptoTradeController.class.getName(), shadowOf(receipt).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSaleReceiptShowsTheNetProceeds() throws Exception {
        CryptoTradeController trade = openTrading();
        dashboard(trade).getViewBinding().sellButton.performClick();
        CryptoSellController sell = Robolectric.buildActivity(CryptoSellController.class, shadowOf(trade).getNextStartedActivity()).setup().get();
        AppHost.settle(1);
        sell.view.viewBinding.etAmountInput.setText("40000");
        AppHost.settle(1);
        sell.view.viewBinding.nextButton.performClick();
        confirmScreen(sell).view.binding.confirmButton.performClick();
        AppHost.settle(3);
        RecyclerView list = tradesList(trade);
        int row = 0;
        // Other trades may sit above the sale, so rows are walked until one mentions Sold.
        while (!rowTexts(list.getChildAt(row)).contains("Sold")) {
            row++;
        }
        list.getChildAt(row).performClick();
        CryptoTransactionDetailController receipt = Robolectric.buildActivity(CryptoTransactionDetailController.class, shadowOf(trade).getNextStartedActivity()).setup().get();
        AppHost.settle(2);
        // The net proceeds are the $400.00 sold less $6.00, as in the sale test above.
        assertEquals("$394.00", receipt.view.detailLayout.details.totalValue.getText().toString());
    }

    /** Leaves the receipt shown after a trade for the trade screen still open, and gives its trades tab's list. */
    static RecyclerView tradesList(CryptoTradeController trade) {
        // Draining the trade screen's started intents keeps the post-trade receipt from being
        // taken as the start caused by a later row tap.
        while (shadowOf(trade).getNextStartedActivity() != null) {
            // the receipt shown after the trade
        }
        // Tab 1 (the second tab) of the first shown TabLayout is selected; settling lets its
        // fragment load its list.
        find(trade.getWindow().getDecorView(), TabLayout.class).getTabAt(1).select();
        AppHost.settle(2);
        RecyclerView list = null;
        // The last TransactionsFragment among the screen's fragments gives the list, which stays
        // null when none is attached.
        for (androidx.fragment.app.Fragment tab : trade.getSupportFragmentManager().getFragments()) {
            if (tab instanceof TransactionsFragment) {
                list = ((TransactionsFragment) tab).binding.transactionsList;
            }
        }
        return list;
    }

    /**
     * Unlike AppHost.texts, this walks hidden views and empty texts too, appending each TextView's
     * text and a | in depth-first order.
     */
    static String rowTexts(View row) {
        StringBuilder out = new StringBuilder();
        if (row instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) row).getText()).append('|');
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                out.append(rowTexts(((ViewGroup) row).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    static <T> T find(View view, Class<T> type) {
        // isShown needs the view and all its ancestors visible; a hidden match is passed over, but
        // its children are still searched.
        if (type.isInstance(view) && view.isShown()) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static BigDecimal checking() {
        // Read straight from the server's in-memory bank, so no session or HTTP call is involved.
        return server.bank().accounts.get("A100").balance;
    }

    /** The bitcoin the server holds for jdoe. */
    static BigDecimal bitcoin() throws Exception {
        // Sent with the app's current session id, so some user must be signed in.
        String account = AppHost.get(server, "/v1/epoxy/crypto-currency-accounts?accountId=BTC-1001");
        // The pattern also takes exponent forms such as 2.4625E-3, which BigDecimal parses;
        // stripping trailing zeros lets equals ignore scale.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"quantity\":([0-9.E-]+)").matcher(account);
        assertTrue(account, m.find());
        return new BigDecimal(m.group(1)).stripTrailingZeros();
    }

    /** The review screen the trade screen asked for, with the quote the server gave. */
    static CryptoTradeConfirmController confirmScreen(android.app.Activity from) {
        // The review is the next start recorded for the given screen, so Next must already have
        // been pressed there; two seconds let the quote load.
        Intent review = shadowOf(from).getNextStartedActivity();
        assertEquals(CryptoTradeConfirmController.class.getName(), review.getComponent().getClassName());
        CryptoTradeConfirmController confirm = Robolectric.buildActivity(CryptoTradeConfirmController.class, review).setup().get();
        AppHost.settle(2);
        return confirm;
    }
}
