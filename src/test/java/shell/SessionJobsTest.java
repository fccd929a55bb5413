/*
 * Checks session behaviour in the app shell against a bank server that is started before and
 * stopped after every test, so each test begins with fresh server state. Tests sign in through
 * AppHost and move through screens from the bottom bar's More page. They read what the app started
 * through next, which drains Robolectric's started-activity queue and keeps the last intent that
 * names a component.
 */
package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.P2PUnregisteredActivity;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.listeners.BillPayFragment;
import bankserver.BankServer;
import session.SessionManager;

/** Part SHELL: links from outside, logout ending the session, a refusal staying a refusal. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    static BankServer server;

    @Before
    public void startBank() throws Exception {
        server = BankServer.start();
    }

    @After
    public void stopBank() {
        BankServer.stop();
    }

    /** Job 2: a link from outside reaches the app through its declared filter and opens the screen it names. */
    @Test
    public void linkFromOutsideOpensItsScreen() {
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        // openLink returns the routing screen, and next then yields the screen the link names.
        assertEquals(DeepLinkActivity.class, AppHost.openLink("stdlink://app/Transfers").getClass());
        assertEquals(TransferActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Job 5: after More, Log out, the login opens, and the next user's Pay People loads their own. */
    @Test
    public void logoutEndsTheSessionAndTheUsersData() {
        Activity landing = AppHost.logIn(server, "jdoe", "Passw0rd!");
        // A registered user's Pay People opens the P2P screen directly.
        assertEquals(P2PActivity.class, payPeople(landing).getClass());
        AppHost.logOut(AppHost.fromBar(landing, "More"));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        // A second user signs in after logout, and the screen opened from next must be the
        // unregistered offer. That shows the first user's P2P state did not carry over.
        payPeople(AppHost.logIn(server, "ssmith", "Secret123"));
        Activity offer = AppHost.open(next());
        assertTrue(AppHost.texts(offer), offer instanceof P2PUnregisteredActivity && !AppHost.texts(offer).contains("Please wait"));
    }

    /** Job 5: an e-bill enrolment the bank refuses (wrong account number) shows the bank's message; the user stays. */
    @Test
    public void refusalShowsItsMessageAndTheUserStays() {
        Activity more = AppHost.fromBar(AppHost.logIn(server, "jdoe", "Passw0rd!"), "More");
        ShellJobsTest.click(more.getWindow().getDecorView(), "Pay Bills");
        BillPayFragment pay = (BillPayFragment) ((BillPayActivity) AppHost.openStarted()).paymentFragmentHost;
        // Calls the banner's listener directly to open the bottom sheet of bills.
        pay.unpaidBannerListener.onClick(pay.bannerLayout);
        RecyclerView bills = pay.sheetDialog.findViewById(R.id.bottom_sheet_content);
        // The sheet's list gets a manual measure and layout so its first child exists to click.
        bills.measure(0, 0);
        bills.layout(0, 0, 480, 800);
        bills.getChildAt(0).performClick();
        Activity ebill = AppHost.openStarted();
        // clickMenuItem returns true only when the menu item was found and handled.
        assertTrue(shadowOf(ebill).clickMenuItem(R.id.ebill_update_info_item));
        Activity form = AppHost.openStarted();
        ((TextView) form.findViewById("accountNumber".hashCode())).setText("999999");
        form.findViewById(R.id.ebill_enrollment_form_submit_button).performClick();
        AppHost.settle(3);
        assertTrue(AppHost.texts(form), AppHost.texts(form).contains("That account number does not match this payee."));
        // After the refusal the form stays open, the session stays active, and no screen has been
        // started.
        assertTrue(!form.isFinishing() && SessionManager.getInstance().isLoggedIn());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Pay People as the More page, reached from the screen's bottom bar, opens it. */
    static Activity payPeople(Activity screen) {
        // ShellJobsTest.click demands exactly one view showing the text, so a duplicate "Pay
        // People" label fails here.
        Activity more = AppHost.fromBar(screen, "More");
        ShellJobsTest.click(more.getWindow().getDecorView(), "Pay People");
        return AppHost.openStarted();
    }

    /**
     * Drains the whole queue and keeps the last intent that names a component. For a queue of
     * login and then an intent without a component, login is returned. The test fails if nothing
     * qualifies.
     */
    static Intent next() {
        Intent last = null;
        for (Intent n; (n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = n.getComponent() == null ? last : n;
        }
        assertTrue("a screen opened", last != null);
        return last;
    }
}
