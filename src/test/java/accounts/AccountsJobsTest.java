/*
 * Runs the accounts features end to end against a local bank server started once for the class.
 * Each test signs jdoe in through the login screen, drives the app's screens by clicks and by
 * building the activities whose starts Robolectric records, and checks both the texts shown and
 * the records at the bank. The server and its data are shared by every test, so a test that
 * changes an account at the bank puts the changed field back in a finally block. The static
 * helpers open the summary, the preferences and an account's history, find rows by their text and
 * gather a view tree's visible texts for the assertions.
 */
package accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.CheckImageDisplayActivity;
import com.banking.bankinglibrary.activities.fragment.CheckImageDisplayFragment;
import com.banking.bankinglibrary.services.UnSecuredConfigService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import app.listeners.TransactionHistoryFragment;
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler;
import app.navigation.AppNavigator;
import com.banking.core.models.response.HomePageResponseModel;
import com.banking.home.controllers.HomePageController;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;
import com.banking.settings.accountpreferences.views.AccountPreferencesView;
import bankserver.Bank;
import bankserver.BankServer;

/** Part ACCOUNTS: accounts summary, history and search, check image, details, home page, preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class AccountsJobsTest {

    /**
     * Shared by all tests in the class; changes one test makes at the bank stay visible to the
     * next unless it undoes them.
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

    @Test
    public void accountsSummaryShowsTheServersBalances() throws Exception {
        AccountDetailActivity summary = openSummary();
        String shown = AppHost.texts(summary);
        // Each check pairs an account's name with its balance, and the message is the whole shown
        // text, so a failure prints what the screen held.
        assertTrue(shown, shown.contains("EVERYDAY CHECKING x3456") && shown.contains("$2,540.75"));
        assertTrue(shown, shown.contains("RAINY DAY SAVINGS x4321") && shown.contains("$10,250.00"));
        assertTrue(shown, shown.contains("REWARDS CARD x2222") && shown.contains("-$432.10"));
        // the bank's Reg DD notice, which the list's footer shows under deposit accounts once a deposit session is open
        assertEquals("Available balance may not include pending transactions.",
                com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer.getInstance().getRegDDText());
    }

    @Test
    public void tappingAnAccountShowsItsHistoryAndSearchNarrowsIt() throws Exception {
        AccountDetailActivity summary = openSummary();
        TransactionHistoryFragment history = openHistoryOfFirstAccount(summary);
        String shown = texts(history.getView());
        assertTrue(shown, shown.contains("PAYROLL DEPOSIT") && shown.contains("GROCERY MARKET") && shown.contains("COFFEE SHOP"));
        assertTrue("each row's balance after it: " + shown, shown.contains("$2,779.82") && shown.contains("$2,545.50"));

        // The search reaches the app as a new ACTION_SEARCH intent on the summary activity, the
        // way a search query is delivered to an activity.
        summary.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra("query", "grocery"));
        AppHost.settle(2);
        shown = texts(history.getView());
        assertTrue(shown, shown.contains("GROCERY MARKET") && shown.contains("-$84.32"));
        // Only the matching row may stay: the other two payees must be gone, not merely pushed
        // down the list.
        assertFalse(shown, shown.contains("PAYROLL DEPOSIT") || shown.contains("COFFEE SHOP"));

        // A selection is set first so that the logout's reset to -1 shows in the assertion.
        summary.selectedNavigationItem = 0;
        history.logoutIcon.performClick();
        assertEquals("the toolbar's logout resets the menu selection", -1, summary.selectedNavigationItem);
    }

    @Test
    public void withCbsTheHistoryShowsTheAccountsTransactions() throws Exception {
        // Repeats the history steps with CBS switched on; the finally switches it off again so
        // later tests see the default configuration.
        cbs(true);
        try {
            tappingAnAccountShowsItsHistoryAndSearchNarrowsIt();
        } finally {
            cbs(false);
        }
    }

    @Test
    public void tappingACheckShowsItsImage() throws Exception {
        AccountDetailActivity summary = openSummary();
        TransactionHistoryFragment history = openHistoryOfFirstAccount(summary);
        rowShowing(history.getView().findViewById(R.id.transaction_recycler_view), "CHECK 1042").performClick();
        // Robolectric only records the start, so the intent is read from the application's shadow
        // and launched by hand below.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CheckImageDisplayActivity.class.getName(), next.getComponent().getClassName());

        CheckImageDisplayActivity screen = Robolectric.buildActivity(CheckImageDisplayActivity.class, next).setup().get();
        AppHost.settle(3);
        CheckImageDisplayFragment fragment = (CheckImageDisplayFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_checkimagedisplay);
        BitmapDrawable image = (BitmapDrawable) fragment.imageView.getDrawable();
        assertNotNull("front and back shown", image);
        assertEquals(240, image.getBitmap().getHeight());
    }

    @Test
    public void additionalDetailsShowRatesAndPastDue() throws Exception {
        AccountDetailActivity summary = openSummary();
        RecyclerView list = summary.findViewById(R.id.listAccountList);
        // Position 2 is the third summary row, the rewards card, whose details include the
        // past-due fields checked below.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppHost.settle(2);
        TransactionHistoryFragment history = shown(summary, TransactionHistoryFragment.class);
        history.getView().findViewById(R.id.show_additional_account_details_button).performClick();
        AppHost.settle(2);
        String shown = texts(shown(summary, fragments.AdditionalAccountDetailsFragment.class).getView());
        assertTrue(shown, shown.contains("REWARDS CARD x2222") && shown.contains("$5,000.00") && shown.contains("This account is past due."));
        // the labels of the bank's accounts configuration
        assertTrue(shown, shown.contains("Due date") && shown.contains("Past due interest") && shown.contains("Past due date"));
    }

    @Test
    public void homePageShowsTheAccountsCardAndTheFirstAccountsDetails() throws Exception {
        AccountDetailActivity summary = openSummary();
        // As with the check image, the home screen's start is only recorded, so it is built from
        // the recorded intent.
        new AppNavigator().openHomeFlow(summary);
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(HomePageController.class.getName(), next.getComponent().getClassName());
        HomePageController home = Robolectric.buildActivity(HomePageController.class, next).setup().get();
        AppHost.settle(3);
        String shown = AppHost.texts(home);
        assertTrue(shown, shown.contains("Everyday Checking") && shown.contains("$2,540.75"));
        assertTrue(shown, shown.contains("Rainy Day Savings") && shown.contains("Rewards Card") && shown.contains("-$432.10"));
        // The texts helper puts each text on a new line, so this match needs the account name to
        // be the text right after the label.
        assertTrue("details of the first account below the card: " + shown, shown.contains("Additional details\n  EVERYDAY CHECKING x3456"));
        assertEquals("ACCOUNTS", ((HomePageResponseModel.WidgetModel) home.currentSection.widgets.get(0)).getType());

        // Taken before the tap, so the same list is read again once the favourite has been saved.
        RecyclerView favorites = home.accountsWidget.getFavoriteAccountsList();
        try {
            // The row's first child is the control tapped; A101 is the bank's record of Rainy Day
            // Savings.
            rowShowing(home.accountsWidget.getOtherAccountsList(), "Rainy Day Savings").getChildAt(0).performClick();
            AppHost.settle(3);
            assertTrue("a favourite at the bank", server.bank().accounts.get("A101").favorite);
            assertTrue(texts(favorites), texts(favorites).contains("Rainy Day Savings"));
        } finally {
            // Put back for later tests, since the bank's accounts are shared.
            server.bank().accounts.get("A101").favorite = false;
        }
    }

    @Test
    public void hidingAnAccountInPreferencesTakesItOffTheSummary() throws Exception {
        AccountPreferencesController preferences = openPreferences();
        try {
            rowShowing(editRows(preferences), "Rainy Day Savings").findViewById(com.banking.settings.R.id.show_hide).performClick();
            AppHost.settle(3);
            // The toggle must reach the bank, not just change the row on screen.
            assertTrue("hidden at the bank", server.bank().accounts.get("A101").hidden);
            preferences.finish();

            // A new summary opened the way the menu opens it, with ACCOUNTS_CLICKED, loads the
            // accounts again, so the hidden one must be gone.
            Intent menu = new Intent(RuntimeEnvironment.getApplication(), AccountDetailActivity.class).putExtra("ACCOUNTS_CLICKED", true);
            AccountDetailActivity again = Robolectric.buildActivity(AccountDetailActivity.class, menu).setup().get();
            AppHost.settle(3);
            String shown = AppHost.texts(again);
            assertTrue(shown, shown.contains("EVERYDAY CHECKING x3456") && shown.contains("REWARDS CARD x2222"));
            assertFalse(shown, shown.contains("RAINY DAY SAVINGS"));
        } finally {
            server.bank().accounts.get("A101").hidden = false;
        }
    }

    @Test
    public void searchWithoutAMatchSaysSo() throws Exception {
        AccountDetailActivity summary = openSummary();
        TransactionHistoryFragment history = openHistoryOfFirstAccount(summary);
        summary.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra("query", "no such payee"));
        AppHost.settle(2);
        String shown = texts(history.getView());
        assertTrue(shown, shown.contains("No transactions found"));
        assertFalse(shown, shown.contains("GROCERY MARKET"));
    }

    @Test
    public void anEmptyNicknameIsRefusedAndALongOneIsCutToTheLengthTheServerAllows() throws Exception {
        AccountPreferencesController preferences = openPreferences();
        try {
            TextView nickname = rowShowing(editRows(preferences), "Rainy Day Savings").findViewById(com.banking.settings.R.id.pref_account_nickname);
            // the name is saved once, when the user leaves the field
            nickname.requestFocus();
            // Setting the text alone saves nothing; clearing the focus is what sends the name, and
            // settleUntil waits for the refusal text.
            nickname.setText("");
            nickname.clearFocus();
            AppHost.settleUntil(() -> AppHost.texts(preferences).contains("Your changes could not be saved."), 3);
            assertEquals("Rainy Day Savings", server.bank().accounts.get("A101").name);
            // the refusal is read: the row takes its nickname back
            assertTrue(AppHost.texts(preferences), AppHost.texts(preferences).contains("Rainy Day Savings")
                    && AppHost.texts(preferences).contains("Your changes could not be saved."));
            nickname.requestFocus();
            nickname.setText("Rainy day fund for the big trip next summer");
            nickname.clearFocus();
            AppHost.settle(3);
            // The 43-character name is stored cut to its first 30 characters, "Rainy day fund for
            // the big tri".
            assertEquals("Rainy day fund for the big tri", server.bank().accounts.get("A101").name);
            // The row shows the saved name followed by the account's x4321 suffix.
            assertTrue(AppHost.texts(preferences), AppHost.texts(preferences).contains("Rainy day fund for the big tri x4321"));
        } finally {
            server.bank().accounts.get("A101").name = "Rainy Day Savings";
        }
    }

    @Test
    public void droppingAnAccountBelowTheNextKeepsThatOrderAtTheBank() throws Exception {
        AccountPreferencesController preferences = openPreferences();
        try {
            RecyclerView rows = editRows(preferences);
            // The drag is driven through the view's callback: onMove swaps the first two rows, and
            // the order at the bank is checked only after clearView ends the drag.
            swipe.SwipeDragCallback drag = ((AccountPreferencesView) preferences.findViewById(com.banking.settings.R.id.account_preferences_view)).touchCallback;
            RecyclerView.ViewHolder checking = rows.findViewHolderForAdapterPosition(0);
            drag.onMove(rows, checking, rows.findViewHolderForAdapterPosition(1));
            AppHost.settle(1);
            drag.clearView(rows, checking);
            AppHost.settle(3);
            StringBuilder order = new StringBuilder();
            for (Bank.Account a : server.bank().accountsOf(server.bank().users.get("jdoe"))) {
                order.append(a.id).append(' ');
            }
            // A100 was first; moved below the next row, the bank's order for jdoe becomes A101,
            // A100, A102, each id followed by a space.
            assertEquals("A101 A100 A102 ", order.toString());
        } finally {
            // Gives A100 back the sort order 1000 so later tests see the summary in its first
            // order.
            server.bank().accounts.get("A100").sortOrder = 1000;
        }
    }

    /** The app's start fetches the bank's configuration, whose accounts and history come from the Epoxy REST service or not. */
    static void cbs(boolean on) {
        // Replaces the whole epoxyCBSConfiguration entry, then starts the config service again so
        // the app reads the changed configuration.
        server.bank().unsecureConfig.put("epoxyCBSConfiguration", Bank.map("CBS", Bank.map("enabled", on)));
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), UnSecuredConfigService.class));
        AppHost.settle(1);
    }

    /** The account rows once the preferences loaded and Edit was tapped. */
    static RecyclerView editRows(AccountPreferencesController preferences) {
        // The preferences load first; Edit is tapped only after that, and the rows are read after
        // a further settle.
        AppHost.settle(3);
        preferences.findViewById(com.banking.settings.R.id.edit_button).performClick();
        AppHost.settle(2);
        // The rows come from the view's binding, in the edit mode the tap turned on.
        return ((AccountPreferencesView) preferences.findViewById(com.banking.settings.R.id.account_preferences_view)).binding.recyclerView;
    }

    /** jdoe signs in through the login screen and lands on the accounts summary. */
    static AccountDetailActivity openSummary() throws Exception {
        // the history the app keeps is that of a fresh start
        TransactionHistoryHandler.setAccountHistoryData(null);
        // logIn returns the screen the sign-in lands on; for jdoe it must be the summary, or this
        // cast fails.
        return (AccountDetailActivity) AppHost.logIn(server, "jdoe", "Passw0rd!");
    }

    /** The account preferences, as the user opens them: More on the bottom bar, the settings icon, the hub's Account Preferences row. */
    static AccountPreferencesController openPreferences() throws Exception {
        com.google.android.material.bottomnavigation.BottomNavigationView bar = openSummary().findViewById(R.id.bottom_nav_include);
        // Menu item 3 is the bottom bar's More entry; its view is found by the item's id and
        // tapped.
        bar.findViewById(bar.getMenu().getItem(3).getItemId()).performClick();
        // Each tap starts an activity that openStarted opens, and the next tap goes to the screen
        // it returns.
        AppHost.openStarted().findViewById(R.id.settings_icon).performClick();
        android.app.Activity hub = AppHost.openStarted();
        TextView row = hub.findViewById(R.id.account_preferences_row);
        // The row's label is checked so that a changed hub fails here, before the tap.
        assertEquals("Account Preferences", row.getText().toString());
        row.performClick();
        return (AccountPreferencesController) AppHost.openStarted();
    }

    static TransactionHistoryFragment openHistoryOfFirstAccount(AccountDetailActivity summary) {
        RecyclerView list = summary.findViewById(R.id.listAccountList);
        // Tapping row 0 opens the first account's history inside the summary activity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.settle(3);
        return shown(summary, TransactionHistoryFragment.class);
    }

    /**
     * Returns the first fragment of the type that the activity's fragment manager holds, or fails
     * with the type's name instead of returning null.
     */
    static <T extends Fragment> T shown(AccountDetailActivity host, Class<T> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The list row showing the text. */
    static ViewGroup rowShowing(RecyclerView list, String text) {
        // Only the rows laid out as the list's children are searched, so a row outside the
        // laid-out part is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return (ViewGroup) list.getChildAt(i);
            }
        }
        // The message lists every text the list shows, so a failure tells which rows were there.
        throw new AssertionError("no row shows " + text + ": " + texts(list));
    }

    /**
     * Gathers the texts of visible TextViews depth first, each after a newline: a group showing
     * "A" then "B" gives "\nA\nB". A view that is not VISIBLE drops its whole subtree, even
     * children that are themselves visible.
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append('\n').append(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
