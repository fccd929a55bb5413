/*
 * Drives the app's business-user screens under Robolectric against a BankServer started once for
 * the class, then checks both what the screens show and what the server's bank object holds after
 * each step. Before each test the bank's unsecure config is set to the configurable login page
 * with universal controls turned on. After each test, if the SessionManager still reports a login,
 * the user logs out through the More menu of the screen kept in landing. Shared helpers sign pbiz
 * in and open a More item, find list rows by approval id or by shown name, and approve an item
 * with a synthesised swipe, a tap and a dialog confirmation. Each step runs in the same order:
 * act, let AppHost.settle run the pending work, then assert.
 */
package business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ApprovalsActivity;
import com.banking.bankinglibrary.activities.SecurityCodeActivity;
import com.banking.bankinglibrary.activities.UserAccessActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import app.approvals.ApprovalItem;

import bankserver.Bank;
import bankserver.BankServer;
import bankserver.BusinessOperations;

/** Part BUSINESS: business user jobs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc005")
public class BusinessJobsTest {

    /**
     * Shared by every test: setup and assertions read and change its bank object directly, so
     * state such as removed approvals or changed sub-users stays in place for tests that run later
     * in the class.
     */
    static BankServer server;

    @BeforeClass
    public static void startBank() throws Exception {
        // Set before the server and app code run, so any code that reads the java.vm.name property
        // sees the Android runtime's name rather than the desktop JVM's.
        System.setProperty("java.vm.name", "Dalvik");
        // The returned server backs every sign-in, and the URLs built later from server.url() and
        // BankServer.TLS_PORT point at it.
        server = BankServer.start();
    }

    /** The bank signs in on its configurable login page, which offers to remember the user ID. */
    @Before
    @SuppressWarnings("unchecked")
    public void configurableLoginPage() {
        ((java.util.Map<String, Object>) server.bank().unsecureConfig.get("fISpecificConfiguration"))
                .put("universalControls", Bank.map("loginConfig", Bank.map("enabled", true)));
        // Bank.map takes alternating keys and values, so this builds the login page's label maps
        // keyed by en_US, plus the rememberMeEnabled flag and its link label. The put replaces any
        // earlier value before each test, and savedUsers depends on this remember-me option.
        server.bank().unsecureConfig.put("loginPageConfiguration", Bank.map("loginButtonLabelsMap", Bank.map("en_US", "Log in"),
                "passwordLabelsMap", Bank.map("en_US", "Password"), "userNameLabelMap", Bank.map("en_US", "User ID"),
                "rememberMeEnabled", true, "rememberMeLinkLabelMap", Bank.map("en_US", "Remember me")));
    }

    /** The screen the test's sign-in landed on, from whose bar the user logs out. */
    static Activity landing;

    /** Each test ends with the user logged out. */
    @After
    public void logOutAtTheEnd() {
        // Checks the app's session singleton rather than the server. A test that never signed in,
        // or one that already logged out, as savedUsers does, skips the logout.
        if (session.SessionManager.getInstance().loggedIn) {
            // landing must be the screen from the latest sign-in, so that the More tab can be
            // reached from its bar.
            logOut(landing);
        }
    }

    /** Signs pbiz in through the login screen and opens a More menu item as the user taps it. */
    static android.app.Activity openFromMore(String label) {
        // Kept in landing so the @After step can log out from this screen's bar.
        landing = AppHost.logIn(server, "pbiz", "Busin3ss!");
        // fromBar opens the More tab from landing's bottom bar, and tap picks the item by its
        // label and returns the activity that item starts.
        return AppHost.tap(AppHost.fromBar(landing, "More"), label);
    }

    /** The list row showing the approval item with this id. */
    static View row(ListView list, String id) {
        // Only the children currently laid out are searched, so a row scrolled off screen is not
        // found; scrollTo runs first for that reason. Children whose tag is not an ApprovalItem,
        // such as headers, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object tag = list.getChildAt(i).getTag();
            if (tag instanceof ApprovalItem && id.equals(((ApprovalItem) tag).getId())) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test with the id in the message.
        throw new AssertionError("no row " + id);
    }

    /**
     * Builds one MotionEvent at (x, y) with the given down time and event time and no meta state,
     * and sends it through dispatchTouchEvent so the view's touch listeners see it. The event is
     * then recycled and must not be used again.
     */
    static void touch(View v, int action, float x, float y, long down, long at) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Scrolls the list to the item's row and gives the row. */
    static View scrollTo(ListView list, String id) {
        // Walks every adapter position, not just the visible children, and casts each item to
        // ApprovalItem, so any other item type throws. The loop does not break, so if an id
        // appears twice the last position is the one selected.
        for (int i = 0; i < list.getCount(); i++) {
            if (id.equals(((ApprovalItem) list.getItemAtPosition(i)).getId())) {
                list.setSelection(i);
            }
        }
        // Lets the selection take effect and the list lay out its rows before row searches the
        // visible children.
        AppHost.settle(1);
        return row(list, id);
    }

    /** Swipes the item's row open, taps its approve action, then the row, and confirms. */
    static void approve(android.app.Activity screen, String id) {
        ListView list = screen.findViewById(R.id.approval_list);
        View row = scrollTo(list, id);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        // y is the row's vertical centre in screen coordinates. For example, a row at screen y 400
        // with height 120 gives y 460.
        float y = at[1] + row.getHeight() / 2f;
        // All four events share the down time t, so the list reads them as one gesture, with event
        // times 10 ms apart.
        long t = SystemClock.uptimeMillis();
        // The finger moves from 300 px right of the row's left edge to 20 px, a leftward drag of
        // 280 px in steps of 100, 100 and 80. The list has to take this as the swipe that shows
        // the row's actions.
        touch(list, MotionEvent.ACTION_DOWN, at[0] + 300, y, t, t);
        touch(list, MotionEvent.ACTION_MOVE, at[0] + 200, y, t, t + 10);
        touch(list, MotionEvent.ACTION_MOVE, at[0] + 100, y, t, t + 20);
        touch(list, MotionEvent.ACTION_UP, at[0] + 20, y, t, t + 30);
        // After settling, the row is looked up again because the list may have rebound its
        // children during the swipe.
        AppHost.settle(1);
        row = row(list, id);
        View approve = row.findViewById(R.id.payment_approve_txtview);
        // Shows that the swipe really opened the row before the approve action is tapped.
        assertEquals(View.VISIBLE, approve.getVisibility());
        // The approve view gets only an ACTION_UP at its local point (1, 1), so this step relies
        // on the view acting on the up event alone.
        touch(approve, MotionEvent.ACTION_UP, 1, 1, t, t + 40);
        // Fires the list's item click listener with the row's adapter position and id 0, as a tap
        // on the row would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        // The latest AlertDialog is the confirmation raised by the taps, and its positive button
        // confirms the approval.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the approval request time to reach the server and the screen time to refresh
        // before callers assert.
        AppHost.settle(3);
    }

    @Test
    public void approvingFromTheMoreMenuRemovesTheItem() throws Exception {
        android.app.Activity screen = openFromMore("Approvals");
        assertTrue(screen instanceof ApprovalsActivity);
        // Lets the approvals list load from the server before its text is read.
        AppHost.settle(2);
        // The screen text is also the failure message, so a failure shows what the screen held.
        assertTrue(AppHost.texts(screen), AppHost.texts(screen).contains("Payroll run"));
        // AP4 is checked for its head-count line before AP1 is approved. scrollTo finds it by
        // adapter position even when it is off screen.
        View template = scrollTo(screen.findViewById(R.id.approval_list), "AP4");
        assertEquals("2 Domestic wire recipients", ((android.widget.TextView) template.findViewById(R.id.template_info_head_count)).getText().toString());
        approve(screen, "AP1");
        // Checking the server's approvals map shows the approval reached the bank, not just the
        // list.
        assertFalse(server.bank().approvals.containsKey("AP1"));
        String shown = AppHost.texts(screen);
        assertFalse(shown, shown.contains("Payroll run"));
        assertTrue(shown, shown.contains("Supplier wire"));
        assertEquals("Payment Approved!", ((android.widget.TextView) screen.findViewById(R.id.payment_approval_text)).getText().toString());
    }

    @Test
    public void approvingAnItemYouCreatedIsRefused() throws Exception {
        android.app.Activity screen = openFromMore("Approvals");
        AppHost.settle(2);
        // Goes through the same swipe, tap and confirmation as a normal approval. The refusal has
        // to come afterwards, from the app or the server.
        approve(screen, "AP2");
        // AP2 is still held on the server, and the screen shows the refusal text.
        assertTrue(server.bank().approvals.containsKey("AP2"));
        assertTrue(AppHost.texts(screen), AppHost.texts(screen).contains("You can't approve a payment you created."));
    }

    /** The row of the user access list showing this name. */
    static View userRow(ListView list, String name) {
        // Matches rows by shown text rather than by tag. findViewsWithText does a case-insensitive
        // containment match, so the first laid-out row whose text contains name is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            // A fresh list for each child means found only reflects that row.
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void puttingAUserOnHoldFromTheMoreMenuIsKept() throws Exception {
        android.app.Activity screen = openFromMore("User Access");
        assertTrue(screen instanceof UserAccessActivity);
        AppHost.settle(2);
        String shown = AppHost.texts(screen);
        assertTrue(shown, shown.contains("Alex Park") && shown.contains("Robin Cole"));
        ListView list = screen.findViewById(R.id.user_list);
        // The row is found by the name shown, while the server keeps the same user under the id
        // SU1, which the later assertions read.
        android.widget.CompoundButton access = userRow(list, "Alex Park").findViewById(R.id.user_access_switch);
        assertTrue(access.isChecked());
        // performClick toggles the switch and fires its listeners, which send the change to the
        // server.
        access.performClick();
        AppHost.settle(3);
        // The server's SU1 record must have both access switched off and status ON_HOLD.
        assertEquals(false, server.bank().subUsers.get("SU1").get("access"));
        assertEquals("ON_HOLD", server.bank().subUsers.get("SU1").get("status"));
        // The row is looked up again after settling, since the list may have rebuilt its children.
        assertFalse(((android.widget.CompoundButton) userRow(list, "Alex Park").findViewById(R.id.user_access_switch)).isChecked());
        assertEquals("On hold", ((android.widget.TextView) userRow(list, "Alex Park").findViewById(R.id.user_access_status)).getText().toString());
    }

    @Test
    public void accessCodeFromTheUserMenuShowsTheCodeTheServerIssued() throws Exception {
        android.app.Activity screen = openFromMore("User Access");
        AppHost.settle(2);
        ListView list = screen.findViewById(R.id.user_list);
        // Tapping the options icon shows a PopupMenu, which ShadowPopupMenu returns as the latest
        // one shown.
        userRow(list, "Alex Park").findViewById(R.id.user_options_menu).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // Items 1 and 2 are the detail and reset actions the test uses.
        assertTrue(menu.getMenu().findItem(1) != null && menu.getMenu().findItem(2) != null);
        // Runs menu item 8 as if the user chose it. The server then stores an accessCode on SU1,
        // and the screen shows that code followed by the validity line.
        menu.getMenu().performIdentifierAction(8, 0);
        AppHost.settle(3);
        Object code = server.bank().subUsers.get("SU1").get("accessCode");
        // code != null is checked first, so a missing code fails instead of matching the text
        // "null".
        assertTrue(AppHost.texts(screen), code != null && AppHost.texts(screen).contains(code + "\n\nThe code is valid for 24 hours."));

        // Item 1 starts the user detail screen; openStarted builds the activity the app started so
        // its WebView can be read.
        menu.getMenu().performIdentifierAction(1, 0);
        android.webkit.WebView page = AppHost.openStarted().findViewById(R.id.userDetailWebView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("https://127.0.0.1:" + BankServer.TLS_PORT + "/app/m?appcode=BBEntitlementsPrintView.Page", url);
        // the bank's page redirects to itself, and the app names the user in its cookie as the page follows
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        // The page is fetched straight from the server with the WebView's extra headers and the
        // cookie the app set for url. The server then answers for the same user the app named.
        java.net.URLConnection detail = new java.net.URL(server.url() + "/app/m?appcode=BBEntitlementsPrintView.Page").openConnection();
        // getLastAdditionalHttpHeaders gives the headers passed with the last loadUrl, and each
        // one is copied onto the request.
        shadowOf(page).getLastAdditionalHttpHeaders().forEach(detail::setRequestProperty);
        detail.setRequestProperty("Cookie", android.webkit.CookieManager.getInstance().getCookie(url));
        String shown = new String(detail.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(shown, shown.contains("Alex Park") && shown.contains("Access: on"));
    }

    /** pbiz signed in without the business sign-in (the bank's plain login page) is offered neither Approvals nor User Access. */
    @Test
    @SuppressWarnings("unchecked")
    public void aSignInThatIsNotTheBusinessOneOffersNoApprovals() throws Exception {
        ((java.util.Map<String, Object>) server.bank().unsecureConfig.get("fISpecificConfiguration")).remove("universalControls");
        // universalControls was removed just above, so this sign-in uses the bank's plain login
        // page. The next @Before puts it back.
        landing = AppHost.logIn(server, "pbiz", "Busin3ss!");
        String more = AppHost.texts(AppHost.fromBar(landing, "More"));
        // Requiring Locations shows the More menu was actually read, so the missing items are
        // truly absent rather than the screen being empty.
        assertTrue(more, more.contains("Locations") && !more.contains("Approvals") && !more.contains("User Access"));
    }

    @Test
    public void resetPasswordAndUnlockGoesToTheChosenPhoneAndUnlocks() throws Exception {
        android.app.Activity screen = openFromMore("User Access");
        AppHost.settle(2);
        userRow(screen.findViewById(R.id.user_list), "Robin Cole").findViewById(R.id.user_options_menu).performClick();
        // Item 2 is reset password and unlock. Its dialog lists phones, and clickOnItem(0) picks
        // the first one.
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppHost.settle(3);
        // The server records where the reset was sent and clears SU2's lock.
        assertEquals("SMS-SU2", server.bank().subUsers.get("SU2").get("passwordResetTo"));
        assertEquals(false, server.bank().subUsers.get("SU2").get("locked"));
        assertTrue(AppHost.texts(screen), AppHost.texts(screen).contains("The password was reset and sent to 555") && AppHost.texts(screen).contains(" by SMS."));
    }

    /**
     * Types the code into the field and presses continue, then settles so the check against the
     * server can return.
     */
    static void enterCode(SecurityCodeActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.enter_security_code)).setText(code);
        screen.findViewById(R.id.btn_vip_token_continue).performClick();
        AppHost.settle(3);
    }

    /**
     * pbiz, signed in by typing the user ID and password, approves the wire above the company's
     * confirmation amount; the bank asks for a confirmation, given with the token's code (a wrong one is
     * refused first) on the screens the list opens, whose results Android hands back to their callers.
     * pbiz signed in on another phone first, which the bank told to sign in again as the business user.
     */
    @Test
    public void securityCodeFromTheTokenConfirmsAHeldApproval() throws Exception {
        // A second client posts pbiz's credentials to the token endpoint with a different offering
        // id. setDoOutput makes the request a POST, and getResponseCode sends it.
        java.net.HttpURLConnection otherPhone = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/v1/fis/00516/oauth/authToken").openConnection();
        otherPhone.setRequestProperty("intuit_offeringid", "another-phone");
        otherPhone.setDoOutput(true);
        otherPhone.getOutputStream().write("userName=pbiz&password=Busin3ss!".getBytes("UTF-8"));
        // The bank answers 401 to this other phone, as the javadoc above describes.
        assertEquals(401, otherPhone.getResponseCode());
        Activity screen = openFromMore("Approvals");
        AppHost.settle(2);
        approve(screen, "AP3");
        // AP3 stays held, because it needs confirmation, and the list has started a confirmation
        // screen.
        assertTrue(server.bank().approvals.containsKey("AP3"));
        Intent toConfirm = shadowOf(screen).getNextStartedActivity();
        Activity confirm = AppHost.open(toConfirm);
        confirm.findViewById(R.id.btn_enter_security_code).performClick();
        Intent toCode = shadowOf(confirm).getNextStartedActivity();
        SecurityCodeActivity code = (SecurityCodeActivity) AppHost.open(toCode);
        // The code the server expects right now for pbiz.
        String right = BusinessOperations.tokenCode(server.bank().users.get("pbiz"));
        // Sends a wrong six-digit code: 123456, unless that is the right code, in which case
        // 654321.
        enterCode(code, right.equals("123456") ? "654321" : "123456");
        // A wrong code keeps the code screen open and shows the error.
        assertFalse(code.isFinishing());
        assertTrue(AppHost.texts(code).contains("The security code is not correct."));
        // tokenCode is asked again, so the code entered is current at the moment of entry.
        enterCode(code, BusinessOperations.tokenCode(server.bank().users.get("pbiz")));
        assertTrue(code.isFinishing());
        // The code screen's result code and intent are handed to confirm as its activity result,
        // matched by toCode. The inner result must be delivered first, because confirm finishes
        // only after it receives this result.
        shadowOf(confirm).receiveResult(toCode, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        assertTrue(confirm.isFinishing());
        // confirm's result then goes back to the list the same way, which completes the approval
        // on the server.
        shadowOf(screen).receiveResult(toConfirm, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        AppHost.settle(3);
        assertFalse(server.bank().approvals.containsKey("AP3"));
        String shown = AppHost.texts(screen);
        assertFalse(shown, shown.contains("Equipment purchase"));
        assertEquals("Payment Approved!", ((android.widget.TextView) screen.findViewById(R.id.payment_approval_text)).getText().toString());
    }

    /** The phone is turned on the confirmation screen the list opens: the ways to confirm are still offered. */
    @Test
    public void turningThePhoneKeepsTheWaysToConfirmAHeldApproval() throws Exception {
        // Puts AP5 straight into the server's approvals, with pbiz as approver and 30000.00 as
        // amount. This gives the test its own held item, whatever other tests did with AP3.
        server.bank().approvals.put("AP5", Bank.map("approver", "pbiz", "kind", "payment", "approvalItemId", "AP5", "approvalType", "DOMESTIC_WIRE",
                "name", "Truck purchase", "type", "DOMESTIC_WIRE", "amount", 30000.00, "description", "Wire from A300", "createdBy", "SU1"));
        Activity screen = openFromMore("Approvals");
        AppHost.settle(2);
        approve(screen, "AP5");
        // The confirmation activity is built from the intent the list started, and its controller
        // is kept so recreate can be called.
        org.robolectric.android.controller.ActivityController<com.banking.bankinglibrary.activities.ApprovalOOBActivity> confirm =
                org.robolectric.Robolectric.buildActivity(com.banking.bankinglibrary.activities.ApprovalOOBActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        AppHost.settle(3);
        assertTrue(confirm.get().findViewById(R.id.btn_enter_security_code) != null);
        // recreate destroys the activity and rebuilds it as a configuration change would, and
        // confirm.get() then returns the new instance.
        confirm.recreate();
        AppHost.settle(3);
        assertTrue(confirm.get().findViewById(R.id.btn_enter_security_code) != null);
    }

    /** The app is restored while pbiz's company sheet is up: the accounts come back with the sheet closed. */
    @Test
    public void aRestoredCompanySheetIsClosed() throws Exception {
        // landing is set so the @After step can log out.
        Activity accounts = landing = AppHost.logIn(server, "pbiz", "Busin3ss!");
        AppHost.settle(2);
        // Tapping the TIN row opens the dialog fragment tagged TIN_CHOICE_DIALOG.
        accounts.findViewById(R.id.account_tin_layout).performClick();
        AppHost.settle(1);
        assertTrue(((androidx.fragment.app.FragmentActivity) accounts).getSupportFragmentManager().findFragmentByTag("TIN_CHOICE_DIALOG") != null);
        // AppHost.restore returns a controller for the activity rebuilt from accounts' saved
        // state.
        org.robolectric.android.controller.ActivityController<Activity> restored = AppHost.restore(accounts);
        androidx.fragment.app.Fragment sheet = ((androidx.fragment.app.FragmentActivity) restored.get()).getSupportFragmentManager().findFragmentByTag("TIN_CHOICE_DIALOG");
        // A fragment that is absent or not added both count as a closed sheet.
        assertTrue(sheet == null || !sheet.isAdded());
        // Tears the restored activity down so it does not outlive the test.
        restored.pause().stop().destroy();
    }

    /** A private and a business user sign in on this device with the user ID kept, and each logs out. */
    static void savedUsers() {
        // Passing true keeps the user ID on the device. jdoe signs in first, then pbiz, and each
        // logs out at once, so both are saved and no session is left open.
        logOut(AppHost.logIn(server, "jdoe", "Passw0rd!", true));
        logOut(AppHost.logIn(server, "pbiz", "Busin3ss!", true));
    }

    /** The user logs out from More, reached from the bar of the screen the sign-in landed on, and confirms, which ends the app's session. */
    static void logOut(Activity landing) {
        // AppHost.logOut takes the More screen and confirms the logout.
        AppHost.logOut(AppHost.fromBar(landing, "More"));
    }

    /**
     * Returns the chooser sheet found by its fragment tag, or null when the login screen shows
     * none. Any other fragment type under that tag makes the cast throw.
     */
    static app.transfer.ui.ChooseUserSheet chooser(Activity login) {
        return (app.transfer.ui.ChooseUserSheet) ((androidx.fragment.app.FragmentActivity) login)
                .getSupportFragmentManager().findFragmentByTag("ChooseUserBottomSheetDialogFragment");
    }

    @Test
    public void choosingTheBusinessUserAtLoginSignsInWithTheCompanysTins() throws Exception {
        savedUsers();
        // With both users logged out, no business customer or TIN data remains in the session, so
        // the values read later come from this sign-in.
        assertTrue(session.SessionManager.getInstance().businessCustomer == null && session.SessionManager.getInstance().tinAccountsDataContainer == null);
        bankserver.Bank.User pbiz = server.bank().users.get("pbiz");
        // Ends pbiz's sessions on the server, so isLoggedIn afterwards proves a new sign-in
        // happened.
        server.bank().closeSessions(pbiz);
        Activity login = AppHost.openLogin();
        // Choosing the business user in the sheet fills the user ID field.
        chooser(login).requireView().findViewById(R.id.business_user).performClick();
        AppHost.settle(1);
        // The field masks what it shows, so getUnmaskedText is compared.
        assertEquals("pbiz", ((com.banking.bankinglibrary.components.EditTextMasking) login.findViewById(R.id.Edt_UserId)).getUnmaskedText());
        ((android.widget.TextView) login.findViewById(R.id.Edt_Password)).setText("Busin3ss!");
        login.findViewById(R.id.Btn_Login).performClick();
        // Waits for the activity started after login, passing 8 to AppHost.openWhenStarted.
        landing = AppHost.openWhenStarted(8);
        assertTrue(server.bank().isLoggedIn(pbiz));

        Activity transfers = AppHost.fromBar(landing, "Transfers");
        // Opening the from-account row lists the company's TINs, and their text is then read from
        // the screen.
        transfers.findViewById(R.id.business_transfer_from_row).performClick();
        AppHost.settle(1);
        String tins = AppHost.texts(transfers);
        assertTrue(tins, tins.contains("Lee Hardware LLC"));
    }

    @Test
    public void removingASavedUserEndsTheChoice() throws Exception {
        savedUsers();
        Activity login = AppHost.openLogin();
        View sheet = chooser(login).requireView();
        // delete_user puts the sheet into removal, retail_user picks the user to remove, and the
        // dialog's positive button confirms it.
        sheet.findViewById(R.id.delete_user).performClick();
        sheet.findViewById(R.id.retail_user).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(1);
        // The login screen is opened again. With one saved user removed, no chooser sheet appears
        // and switch_user is GONE.
        login = AppHost.openLogin();
        assertEquals(null, chooser(login));
        assertEquals(View.GONE, login.findViewById(R.id.switch_user).getVisibility());
    }
}
