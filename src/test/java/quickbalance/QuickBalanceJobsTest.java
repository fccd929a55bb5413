/*
 * Robolectric tests that sign a user in against a bank server started once for the class, turn
 * quick balance on through the settings screens, and then check the widget, the swipe on the login
 * screen, the account sorting screen, a revoked token and the watch link. Most tests begin with
 * turnOnQuickBalance, which logs jdoe in and leaves the quick balance token and on-flag in
 * PreferenceStore for later calls to read. Watch stands in for the Wearable API client: it hands a
 * message to a newly created MobileMessageListenerService and keeps what the service sends back.
 * Tests poll for those replies, settling the app between reads.
 */
package quickbalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.QuickAccessActivity;
import com.banking.bankinglibrary.activities.QuickBalanceActivity;
import com.banking.bankinglibrary.activities.QuickBalanceSettingsActivity;
import com.banking.bankinglibrary.activities.QuickBalanceSortingActivity;
import com.banking.bankinglibrary.activities.SplashActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.PreferenceStore;
import com.banking.bankinglibrary.wearplugin.services.MobileMessageListenerService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataRequest;
import java.lang.reflect.Type;
import bankserver.BankServer;

/** Part QBWEAR: quick balance before login, its settings and widget, the watch. */
@RunWith(RobolectricTestRunner.class)
public class QuickBalanceJobsTest {

    /**
     * One server shared by every test in the class, started before the first test and stopped
     * after the last.
     */
    static BankServer server;

    @BeforeClass
    public static void startBank() throws Exception {
        server = BankServer.start();
    }

    @AfterClass
    public static void stopBank() {
        BankServer.stop();
    }

    /** Quick access, as the signed-in user opens it from the screen given: its bar's More, the settings icon, then the Settings hub's quick balance row. */
    static QuickAccessActivity quickAccess(android.app.Activity landing) {
        // Each hop clicks, settles so the click's start request is posted, then opens the screen
        // the app asked for with AppHost.openStarted.
        android.app.Activity more = AppHost.fromBar(landing, "More");
        more.findViewById(R.id.settings_icon).performClick();
        AppHost.settle(1);
        AppHost.openStarted().findViewById(R.id.quick_balance_row).performClick();
        AppHost.settle(1);
        // The cast fails with ClassCastException if the quick balance row started any other
        // screen.
        return (QuickAccessActivity) AppHost.openStarted();
    }

    /** jdoe signs in through the login screen and turns quick balance on from Quick access -> This device. */
    static QuickBalanceSettingsActivity turnOnQuickBalance() throws Exception {
        // Logs in anew on each call, so a test that calls this and then quickAccess again signs in
        // twice.
        QuickAccessActivity access = quickAccess(AppHost.logIn(server, "jdoe", "Passw0rd!"));
        access.findViewById(R.id.qb_current_device_row).performClick();
        // The device row's start request is read rather than opened at once, so the test can first
        // check that it targets the settings screen.
        Intent next = shadowOf(access).getNextStartedActivity();
        assertEquals(QuickBalanceSettingsActivity.class.getName(), next.getComponent().getClassName());
        QuickBalanceSettingsActivity settings = (QuickBalanceSettingsActivity) AppHost.open(next);
        // Tapping the switch turns quick balance on; the settle gives the token request and the
        // widget update time to finish before callers read PreferenceStore.
        settings.findViewById(R.id.btn_qb_switch).performClick();
        AppHost.settle(3);
        return settings;
    }

    /** Job 2: quick balance turned on gets a token and updates the widget, and a placed widget shows the accounts and balances. */
    @Test
    public void turningQuickBalanceOnGetsATokenAndFillsTheWidget() throws Exception {
        QuickBalanceSettingsActivity settings = turnOnQuickBalance();
        assertTrue(PreferenceStore.getString("qb_oauth_token").startsWith("qb-"));
        assertTrue(PreferenceStore.getBoolean("is_quickbalance_on"));
        assertTrue(((android.widget.CompoundButton) settings.findViewById(R.id.btn_qb_switch)).isChecked());
        // Index 0 takes the first broadcast of this test to be the widget update; any earlier
        // broadcast would shift it.
        Intent update = shadowOf(settings.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.banking.bankinglibrary.widget.action.UPDATE", update.getAction());
        org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(settings));
        // Places a widget of the provider with this layout; the provider fills it asynchronously,
        // hence the settle before getViewFor.
        int widget = widgets.createWidget(com.banking.bankinglibrary.widget.QuickBalanceWidgetProvider.class, R.layout.quick_balance_widget_current_balance_layout);
        AppHost.settle(3);
        View shown = widgets.getViewFor(widget);
        // one account a line (the card too once another test has shown it)
        assertTrue(((android.widget.TextView) shown.findViewById(R.id.text_outstanding)).getText().toString().startsWith("Everyday Checking\nRainy Day Savings"));
        assertTrue(((android.widget.TextView) shown.findViewById(R.id.text_outstanding_val)).getText().toString().startsWith("$2,540.75\n$10,250.00"));

        // turned off, the widget shows the balances no longer
        settings.findViewById(R.id.btn_qb_switch).performClick();
        AppHost.settle(1);
        shown = widgets.getViewFor(widget);
        // Joining both texts and comparing with "" checks that the name view and the value view
        // are both empty.
        assertEquals("", ((android.widget.TextView) shown.findViewById(R.id.text_outstanding)).getText().toString()
                + ((android.widget.TextView) shown.findViewById(R.id.text_outstanding_val)).getText());
    }

    /** After a real login, Quick access shows quick balance as on for this user. */
    @Test
    public void quickAccessAfterLoginShowsQuickBalanceOn() throws Exception {
        turnOnQuickBalance();
        // A fresh login, so the state is read by a newly opened Quick access rather than by the
        // settings screen that changed it.
        QuickAccessActivity access = quickAccess(AppHost.logIn(server, "jdoe", "Passw0rd!"));
        assertEquals("On", ((android.widget.TextView) access.findViewById(R.id.qb_current_device_state)).getText().toString());
        // "Please wait" left in the screen's text would mean the state had not finished loading.
        assertTrue(AppHost.texts(access), !AppHost.texts(access).contains("Please wait"));
    }

    @Test
    public void swipeDownOnLoginShowsBalances() throws Exception {
        turnOnQuickBalance();
        // With jdoe's server sessions closed, the balances shown after the swipe have to come
        // without a signed-in session.
        server.bank().closeSessions(server.bank().users.get("jdoe"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, startApp()).setup().get();
        long t = SystemClock.uptimeMillis();
        // Down at y 200, move to 400, up at 600 within 100 ms: a 400-pixel downward drag with 3
        // pixels of sideways drift, which the login screen must take as a swipe down and answer by
        // starting QuickBalanceActivity.
        login.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        login.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 202, 400, 0));
        login.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 203, 600, 0));
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(QuickBalanceActivity.class.getName(), open.getComponent().getClassName());
        QuickBalanceActivity qb = Robolectric.buildActivity(QuickBalanceActivity.class, open).setup().get();
        AppHost.settle(3);
        String shown = AppHost.texts(qb);
        assertTrue(shown, shown.contains("Everyday Checking") && shown.contains("2,540.75"));
    }

    @Test
    public void showingTheCardInQuickBalanceIsSavedOnTheServer() throws Exception {
        turnOnQuickBalance();
        QuickAccessActivity access = quickAccess(AppHost.logIn(server, "jdoe", "Passw0rd!"));
        // The sort option starts the sorting screen; the test builds it from that start request.
        access.findViewById(R.id.qb_sort_option).performClick();
        Intent next = shadowOf(access).getNextStartedActivity();
        QuickBalanceSortingActivity sorting = Robolectric.buildActivity(QuickBalanceSortingActivity.class, next).setup().get();
        AppHost.settle(3);
        // Before any change the server lists A102 with quickBalanceEnabled false, which the later
        // checks expect to flip.
        assertTrue(qbAccounts().contains("<id>A102</id>"));
        assertTrue(qbAccounts().contains("<quickBalanceEnabled>false</quickBalanceEnabled></account>"));
        // Calling the menu handler directly puts the list into sorting mode, where each row shows
        // its enabled switch.
        sorting.onActionItemSelected(R.id.qb_start_sorting);
        RecyclerView list = sorting.findViewById(R.id.sorting_list);
        // A RecyclerView creates no child rows until it is measured and laid out; 480 by 2000
        // pixels leaves room for at least three rows, so getChildAt(2) exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // The third row is taken to be A102; tapping its switch enables it, and done sorting saves
        // the change to the server.
        list.getChildAt(2).findViewById(R.id.account_enabled_switch).performClick();
        sorting.onActionItemSelected(R.id.qb_done_sorting);
        AppHost.settle(3);
        assertTrue(qbAccounts().contains("<id>A102</id><displayName>Rewards Card</displayName>"));
        assertFalse(qbAccounts().contains("<quickBalanceEnabled>false</quickBalanceEnabled>"));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsAsksForANewLogin() throws Exception {
        turnOnQuickBalance();
        // Overwrites the stored token with one the server does not know; the activity is built
        // with no extras and reads the token itself.
        PreferenceStore.putString("qb_oauth_token", "qb-revoked");
        QuickBalanceActivity qb = Robolectric.buildActivity(QuickBalanceActivity.class).setup().get();
        AppHost.settle(3);
        String shown = AppHost.texts(qb);
        assertTrue(shown, shown.contains("Your Quick Balance access has expired. Log in to turn it on again."));
        assertFalse(shown.contains("Everyday Checking"));
    }

    /** Job 3: the watch asks for permission; with quick balance on, the phone sends it the balances. */
    @Test
    public void theWatchGetsTheBalancesOnceAllowed() throws Exception {
        turnOnQuickBalance();
        Watch watch = new Watch();
        // With quick balance on, the permission request makes the phone put the balances as a data
        // item at /sendBalance.
        watch.send("/setPermission");
        DataMap sent = watch.sentData("/sendBalance");
        assertTrue(sent.toString(), sent.toString().contains("Everyday Checking") && sent.toString().contains("2540.75"));
    }

    /** The watch is told what keeps the balance from it: no permission given yet, a token the bank no longer knows. */
    @Test
    public void theWatchIsToldWhyItGetsNoBalance() throws Exception {
        turnOnQuickBalance();
        Watch watch = new Watch();
        watch.send("/getBalance");
        // The phone answers /getBalance with a /setPermission message, formatted by enqueue as
        // path, space and the payload's integer.
        assertEquals("/setPermission 9", watch.sentMessage("/setPermission"));
        PreferenceStore.putString("qb_oauth_token", "qb-revoked");
        watch.send("/setPermission");
        // sentMessage throws if no /sendError message arrives within its retries, so this call is
        // itself the check.
        watch.sentMessage("/sendError");
        assertFalse(watch.data.containsKey("/sendBalance"));
    }

    /** A fresh phone service answers the watch's /ping once the configuration has loaded from the bank. */
    @Test
    public void theWatchsPingIsAnsweredOnceTheConfigurationLoads() throws Exception {
        // No turnOnQuickBalance here: /ping is answered once the configuration loads, whether or
        // not quick balance was set up.
        Watch watch = new Watch();
        watch.send("/ping");
        assertEquals("/setPermission 9", watch.sentMessage("/setPermission"));
    }

    /**
     * The watch at the other end of the phone's Wearable link: it delivers a message to the app's
     * listener service and answers the service's calls on its client with one connected node,
     * keeping what the phone sends it.
     */
    static final class Watch extends GoogleApiClient {
        /**
         * Thread-safe collections, since enqueue may run on a thread other than the test's while
         * sentMessage and sentData read them.
         */
        final java.util.List<String> messages = new java.util.concurrent.CopyOnWriteArrayList<>();
        /**
         * Data items the phone put, keyed by their URI path and decoded back into a DataMap.
         */
        final java.util.Map<String, DataMap> data = new java.util.concurrent.ConcurrentHashMap<>();

        void send(String path) {
            // A new service instance for each message, with this Watch swapped in as its client so
            // every Wearable call the service makes lands in enqueue.
            MobileMessageListenerService service = Robolectric.buildService(MobileMessageListenerService.class).create().get();
            service.apiClient = this;
            // The message carries no data; its source id matches the one node that enqueue reports
            // as connected.
            service.onMessageReceived(new MessageEvent() {
                public int getRequestId() { return 1; }
                public String getPath() { return path; }
                public byte[] getData() { return null; }
                public String getSourceNodeId() { return "watch-1"; }
            });
        }

        /** The first message the phone sent at the path, as "path value". */
        String sentMessage(String path) {
            // Up to 10 scans with a one-unit settle after each; matching on path plus a space
            // keeps a path from matching a longer path that starts with it.
            for (int i = 0; i < 10; i++) {
                for (String m : messages) {
                    if (m.startsWith(path + " ")) {
                        return m;
                    }
                }
                AppHost.settle(1);
            }
            throw new AssertionError("no message at " + path + ": " + messages);
        }

        DataMap sentData(String path) throws InterruptedException {
            // Same bound of 10 settles; the failure message lists the messages seen, to show what
            // the phone sent instead.
            for (int i = 0; i < 10 && !data.containsKey(path); i++) {
                AppHost.settle(1);
            }
            assertTrue("nothing sent at " + path + "; messages " + messages, data.containsKey(path));
            return data.get(path);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <A extends Api.AnyClient, R extends Result, T extends BaseImplementation.ApiMethodImpl<R, A>> T enqueue(T call) {
            // The call's first generic superclass type argument is the result type it expects; it
            // decides which answer enqueue gives.
            Type answer = ((java.lang.reflect.ParameterizedType) call.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            Status ok = Status.RESULT_SUCCESS;
            // A request for connected nodes is answered with a single nearby node, "watch-1".
            if (answer == NodeApi.GetConnectedNodesResult.class) {
                Node node = new Node() {
                    public String getId() { return "watch-1"; }
                    public String getDisplayName() { return "Watch"; }
                    public boolean isNearby() { return true; }
                };
                ((BaseImplementation.ApiMethodImpl) call).setResult(new NodeApi.GetConnectedNodesResult() {
                    public java.util.List<Node> getNodes() { return java.util.List.of(node); }
                    public Status getStatus() { return ok; }
                });
            } else {
                String path = null;
                byte[] bytes = null;
                // Any other call is read field by field through reflection: a PutDataRequest is
                // stored in data at once, a byte array is taken as the message payload, and a
                // String starting with "/" as the message path; if several fields match, the last
                // one read wins.
                for (java.lang.reflect.Field f : call.getClass().getDeclaredFields()) {
                    f.setAccessible(true);
                    try {
                        Object v = f.get(call);
                        if (v instanceof PutDataRequest) {
                            PutDataRequest put = (PutDataRequest) v;
                            data.put(put.getUri().getPath(), DataMap.fromByteArray(put.getData()));
                        } else if (v instanceof byte[]) {
                            bytes = (byte[]) v;
                        } else if (v instanceof String && ((String) v).startsWith("/")) {
                            path = (String) v;
                        }
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
                if (path != null) {
                    // The payload's first four bytes are read as a big-endian int, so bytes 00 00
                    // 01 02 give path plus " 258"; message calls are expected to carry at least
                    // four bytes.
                    messages.add(path + " " + java.nio.ByteBuffer.wrap(bytes).getInt());
                }
                ((BaseImplementation.ApiMethodImpl) call).setResult(answer == MessageApi.SendMessageResult.class
                        ? new MessageApi.SendMessageResult() {
                            public int getRequestId() { return 1; }
                            public Status getStatus() { return ok; }
                        }
                        : new DataApi.DataItemResult() {
                            public DataItem getDataItem() { return null; }
                            public Status getStatus() { return ok; }
                        });
            }
            return call;
        }

        /**
         * Results and callbacks tied to this client run on the main looper.
         */
        @Override public android.os.Looper getLooper() { return android.os.Looper.getMainLooper(); }
        /**
         * The connection methods all report success or connected, so the service sees a live link
         * without connecting.
         */
        @Override public ConnectionResult blockingConnect() { return new ConnectionResult(ConnectionResult.SUCCESS); }
        @Override public ConnectionResult blockingConnect(long t, java.util.concurrent.TimeUnit u) { return blockingConnect(); }
        @Override public ConnectionResult getConnectionResult(Api<?> api) { return blockingConnect(); }
        @Override public PendingResult<Status> clearDefaultAccountAndReconnect() { throw new UnsupportedOperationException(); }
        @Override public void connect() { }
        @Override public void disconnect() { }
        @Override public void dump(String p, java.io.FileDescriptor fd, java.io.PrintWriter w, String[] a) { }
        @Override public void reconnect() { }
        @Override public void registerConnectionCallbacks(ConnectionCallbacks c) { }
        @Override public void registerConnectionFailedListener(OnConnectionFailedListener l) { }
        @Override public void stopAutoManage(androidx.fragment.app.FragmentActivity a) { }
        @Override public void unregisterConnectionCallbacks(ConnectionCallbacks c) { }
        @Override public void unregisterConnectionFailedListener(OnConnectionFailedListener l) { }
        @Override public boolean hasConnectedApi(Api<?> api) { return true; }
        @Override public boolean isConnected() { return true; }
        @Override public boolean isConnecting() { return false; }
        @Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks c) { return false; }
        @Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener l) { return false; }
    }

    /** The accounts the server gives quick balance, with the phone's token. */
    static String qbAccounts() throws Exception {
        // Reads the server's quick balance account list for user 1001 with all=true, authorised by
        // the stored token, and returns the raw body; a failing response makes getInputStream
        // throw.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url()
                + "/quickbalance/v1/fis/00516/users/1001/accounts?all=true").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + PreferenceStore.getString("qb_oauth_token"));
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Starts the app: the splash screen loads the configuration and asks for the login screen. */
    static Intent startApp() {
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        // Drains start requests left from earlier screens, so the next one read is the splash
        // screen's.
        while (app.getNextStartedActivity() != null) {
            // screens asked for earlier
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.settle(5);
        Intent login = app.getNextStartedActivity();
        // The splash screen's first start request must be for the login screen, which the caller
        // builds from this intent.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return login;
    }
}
