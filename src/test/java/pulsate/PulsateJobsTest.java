package pulsate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.banking.AppHost;
import app.common.ViewFinder;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.SplashActivity;
import com.obvora.external.pulsate.factory.PulsateFactory;
import com.obvora.external.pulsate.manager.IPulsateManager;
import com.google.android.gms.location.Geofence;
import com.google.firebase.messaging.RemoteMessage;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import com.obvora.external.pulsate.listener.IPulsateValueListener;
import com.obvora.internal.PulsateProvider;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem;
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard;
import com.obvora.internal.data.model.feed.messages.PulsateGetMessage;
import com.obvora.internal.data.model.feed.thread.PulsateCreateThread;
import com.obvora.internal.features.feed.PulsateInboxViewModel;
import com.obvora.internal.features.location.geofence.PulsateGeofenceTransitionsReceiver;
import com.obvora.internal.features.feed.feed.model.PulsateFeedState;
import com.obvora.internal.features.debug.ui.PulsateTestModeActivity;
import com.obvora.internal.features.debug.PulsateDebugLogger;
import com.obvora.internal.features.debug.ui.location.beacon.PulsateDebugBeaconActivity;
import com.obvora.internal.features.debug.ui.location.geofence.PulsateDebugGeofenceActivity;
import com.google.android.material.tabs.TabLayout;
import com.obvora.internal.features.fcm.helper.PulsateNotificationClickActivity;
import com.obvora.internal.features.fcm.receiver.PulsateFirebaseMessagingService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.stream.Collectors;

import bankserver.BankServer;

/** The bank's build with marketing notifications on (values-mcc002): its splash screen makes the marketing wrapper and the login drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc002")
public class PulsateJobsTest {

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
     * What Android does at the app's start: runs the androidx.startup provider (ProcessLifecycleOwner),
     * creates the manifest's PulsateProvider with the Application as its context, then the first screens show (splash, then log-in).
     */
    static void startApp() throws Exception {
        startProcess();
        screens.add(Robolectric.buildActivity(SplashActivity.class).setup());
        AppHost.settle(5);
        screens.add(Robolectric.buildActivity(LoginActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup());
    }

    /** The app's process starts: the startup provider and the SDK's provider run, before any screen. */
    static void startProcess() throws Exception {
        // The app's marketing wrapper, made by the splash screen, is new in each process too, and no user is known yet
        // (else the splash screen would start the SDK session for the previous test's user).
        ViewFinder.manager = ViewFinder.current = null;
        session.SessionManager.getInstance().userId = null;
        // Each test is a new app process: the SDK's process-wide component (built once per process) starts out absent.
        java.lang.reflect.Field component = PulsateProvider.class.getDeclaredField("instance");
        component.setAccessible(true);
        // ProcessLifecycleOwner is JVM-wide: the previous test's SDK stops observing it, as its process would be gone.
        if (component.get(null) != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(PulsateProvider.getDI(null).pulsateLifecycleManager());
        }
        component.set(null, null);
        // ProcessLifecycleInitializer.create() does these two; the manifest's startup provider runs it once per
        // process (androidx.startup remembers it), so each test's new Application gets them here.
        LifecycleDispatcher.init(RuntimeEnvironment.getApplication());
        ProcessLifecycleOwner.init$lifecycle_process_release(RuntimeEnvironment.getApplication());
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.banking.pulsateprovider";
        new PulsateProvider().attachInfo(RuntimeEnvironment.getApplication(), info);
    }

    static final List<ActivityController<?>> screens = new ArrayList<>();

    /** The app leaves the screen: its screens close and the process lifecycle reports the app stopped. */
    @After
    public void closeScreens() {
        AppHost.closeScreens();
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // Job 1: the SDK starts with the app (PulsateProvider -> Pulsate.initWithDefaults) and the facade hands out its manager.
    @Test
    public void sdkStartsWithTheAppAndHandsOutItsManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startApp();
        AppHost.settle(2);
        IPulsateManager manager = PulsateFactory.INSTANCE.getInstance();
        assertNotNull(manager);
        assertSame(manager, PulsateFactory.INSTANCE.getInstance());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("pulsate_channel"));
        assertEquals("Messages", notifications.getNotificationChannel("pulsate_channel").getName().toString());
    }

    // Job 3: a campaign push reaching the SDK's messaging service is shown as a notification; tapping it opens the SDK's click screen.
    @Test
    public void campaignPushIsShownAndOpensOnTap() throws Exception {
        startApp();
        AppHost.settle(2);
        Map<String, String> data = new HashMap<>();
        data.put("cg", "campaign-77");
        data.put("title", "Spring savings");
        data.put("message", "Earn 4% on new savings this month.");
        Robolectric.buildService(PulsateFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("pulsate", data));
        AppHost.settle(3);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Spring savings", shadowOf(shown).getContentTitle().toString());
        assertEquals("Earn 4% on new savings this month.", shadowOf(shown).getContentText().toString());
        shown.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PulsateNotificationClickActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("campaign-77", opened.getStringExtra("PULSATE_GUID"));
    }

    /** The user signs in on the login screen; the app starts their SDK session (job 2). Returns the screen the login lands on. */
    static android.app.Activity signedInSession(String user, String password) throws Exception {
        startProcess();
        android.app.Activity landing = AppHost.logIn(server, user, password);
        AppHost.settle(5);
        return landing;
    }

    /** The sign-in asks for a second factor: "Text me", then the code the phone receives typed in and verified. Returns the screen it lands on. */
    static android.app.Activity withTextedCode(android.app.Activity confirm, String user) {
        confirm.findViewById(com.banking.R.id.btn_txtme).performClick();
        AppHost.settle(3);
        android.app.Activity verify = AppHost.openStarted();
        ((android.widget.TextView) verify.findViewById(com.banking.R.id.edit_code)).setText(server.bank().users.get(user).oneTimeCode);
        verify.findViewById(com.banking.R.id.btn_verify_code).performClick();
        return AppHost.openWhenStarted(8);
    }

    /** The guids of the first inbox page the SDK's feed manager hands out. */
    static List<String> inbox() throws Exception {
        List<PulsateFeedState> pages = new ArrayList<>();
        PulsateFactory.INSTANCE.getInstance().getFeed(1, new IPulsateValueListener<PulsateFeedState>() {
            @Override public void onSuccess(PulsateFeedState value) { pages.add(value); }
            @Override public void onError(Throwable e) { }
        });
        AppHost.settle(3);
        assertEquals(1, pages.size());
        return pages.get(0).getMFeedItems().stream().map(PulsateFeedItem::getGuid).collect(Collectors.toList());
    }

    // Job 4: the user's inbox lists the campaigns sent to them; a notification opens its card; archiving takes it out.
    @Test
    public void inboxListsCampaignsOpensOneAndArchives() throws Exception {
        signedInSession("ssmith", "Secret123");
        assertTrue(inbox().contains("campaign-77"));

        PulsateInboxViewModel inbox = new PulsateInboxViewModel();
        Bundle opened = new Bundle();
        opened.putString("PULSATE_ACTIVITY_NAME", "CardBackActivity");
        opened.putString("PULSATE_GUID", "campaign-77");
        opened.putString("PULSATE_EXPIRY", "0");
        inbox.loadFragment(opened);
        AppHost.settle(3);
        PulsateFeedItemCard card = (PulsateFeedItemCard) inbox.getSelectedFeedItemLiveData().getValue();
        assertEquals("campaign-77", card.getCampaignGuid());
        assertEquals("Sam Smith", card.getUser().getFullname());
        assertEquals(com.obvora.R.id.action_pulsateFeedFragment_to_pulsateCardBackFragment,
                (int) inbox.getNavigationDestinationLiveData().getValue());

        PulsateProvider.getDI(null).dataManager().archiveInboxItem("campaign-77", "campaign").subscribe();
        AppHost.settle(3);
        assertTrue(!inbox().contains("campaign-77"));
    }

    // Job 4 rules: a notification for an item the user's inbox no longer holds, or one past its expiry, opens as an alert.
    @Test
    public void missingOrExpiredInboxItemOpensAsAnAlert() throws Exception {
        signedInSession("ssmith", "Secret123");
        assertEquals("Downloading the notification failed.", alertOpening("campaign-99", "0"));
        assertEquals("This notification has expired.", alertOpening("campaign-78", "1000"));
    }

    static String alertOpening(String guid, String expiry) {
        PulsateInboxViewModel inbox = new PulsateInboxViewModel();
        Bundle opened = new Bundle();
        opened.putString("PULSATE_ACTIVITY_NAME", "CardBackActivity");
        opened.putString("PULSATE_GUID", guid);
        opened.putString("PULSATE_EXPIRY", expiry);
        inbox.loadFragment(opened);
        AppHost.settle(3);
        return inbox.getAlertMessageLiveData().getValue();
    }

    // Job 4: a talk the user opens joins their inbox, its thread holding the user's message.
    @Test
    public void newTalkJoinsTheInboxWithItsMessage() throws Exception {
        signedInSession("ssmith", "Secret123");
        PulsateDataManager data = PulsateProvider.getDI(null).dataManager();
        List<PulsateCreateThread> opened = new ArrayList<>();
        data.sendNewThread("Cards", "Card limit", "Please raise my card limit.").subscribe(opened::add);
        AppHost.settle(3);
        String talk = inbox().get(0);
        assertTrue(talk, talk.startsWith("talk-"));
        assertEquals(talk, opened.get(0).getGuid());
        assertEquals("Please raise my card limit.", opened.get(0).getLastMessage());
        List<PulsateGetMessage> thread = new ArrayList<>();
        data.getThreadMessages(true, talk).subscribe(thread::add);
        AppHost.settle(3);
        assertEquals("Card limit", thread.get(0).getSubject());
        assertEquals("Please raise my card limit.", thread.get(0).getMessages().get(0).getContent());
    }

    // Job 5: the in-app campaign the server holds for the user shows over the current screen when their session starts.
    @Test
    public void inAppCampaignShowsWhenTheSessionStarts() throws Exception {
        android.app.Activity screen = withTextedCode(signedInSession("kjones", "Kim4Jones"), "kjones");
        AppHost.settle(3);
        String shown = AppHost.texts(screen);
        assertEquals(shown, 1, shown.split("Go paperless", -1).length - 1);

        // The user taps it: it leaves the screen.
        android.view.ViewGroup content = screen.findViewById(android.R.id.content);
        content.findViewWithTag("inapp-12").performClick();
        assertTrue(!AppHost.texts(screen).contains("Go paperless"));
        // The tap reaches the server with the session's end, when the app leaves.
        closeScreens();
        AppHost.settle(5);
        String events = AppHost.get(server, "/api/mobile/v4/users/events?alias=1003");
        assertTrue(events, events.contains("in_app_button_click_one") && events.contains("inapp-12"));
    }

    // Job 6: with location on, entering a geofence (the transition the system broadcasts) reaches the server as a geofence event.
    @Test
    public void geofenceEntryReachesTheServer() throws Exception {
        signedInSession("mlee", "Morgan#Lee1");
        PulsateFactory.INSTANCE.getInstance().getIPulsateLocationManager().setLocationUpdatesEnabled(true);
        AppHost.settle(3);
        enterGeofence();
        String events = AppHost.get(server, "/api/mobile/v4/users/events?alias=1004");
        assertTrue(events, events.contains("send_geofence_event") && events.contains("\\\"geofence_guid\\\":\\\"gf-1\\\""));
    }

    /** The system reports the device entering the geofence "gf-1.Main Street branch". */
    static void enterGeofence() {
        Geofence fence = new Geofence.Builder().setRequestId("gf-1.Main Street branch").setCircularRegion(40.7128, -74.006, 150)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        Parcel parcel = Parcel.obtain();
        ((Parcelable) fence).writeToParcel(parcel, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        Location at = new Location("fused");
        at.setLatitude(40.7129);
        at.setLongitude(-74.0061);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), PulsateGeofenceTransitionsReceiver.class)
                .putExtra(PulsateGeofenceTransitionsReceiver.GEOFENCE_KEY, PulsateGeofenceTransitionsReceiver.GEOFENCE_TYPE)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", at));
        AppHost.settle(5);
    }

    // Job 6: with location on, coming in range of a branch beacon the server knows reaches the server as a beacon event.
    @Test
    public void branchBeaconEntryReachesTheServer() throws Exception {
        signedInSession("pbiz", "Busin3ss!");
        PulsateFactory.INSTANCE.getInstance().getIPulsateLocationManager().setLocationUpdatesEnabled(true);
        AppHost.settle(3);
        enterBranchBeacon();
        String events = AppHost.get(server, "/api/mobile/v4/users/events?alias=3001");
        assertTrue(events, events.contains("send_beacon_event") && events.contains("F7826DA6-4FA2-4E98-8024-BC5B71E0893E"));
    }

    /** The device comes in range of the branch beacon the server knows. */
    static void enterBranchBeacon() {
        PulsateProvider.getDI(null).locationManager().getPulsateBeaconManager().didEnterRegion(new Region("branch",
                Identifier.parse("f7826da6-4fa2-4e98-8024-bc5b71e0893e"), Identifier.parse("100"), Identifier.parse("1")));
        AppHost.settle(5);
    }

    // Job 7: the screens the user visits are recorded and reach the server when the app goes to the background.
    @Test
    public void visitedScreensReachTheServerWhenTheAppLeaves() throws Exception {
        signedInSession("mlee", "Morgan#Lee1");
        closeScreens();
        AppHost.settle(5);
        String visited = AppHost.get(server, "/api/mobile/v4/users/screens?alias=1004");
        assertTrue(visited, visited.contains("\"LoginActivity\""));
    }

    // Job 8: the SDK's test-mode screen shows the state the SDK keeps for the signed-in user.
    @Test
    public void testModeScreenShowsTheSdkState() throws Exception {
        signedInSession("jdoe", "Passw0rd!");
        // The app offers no way to this screen (nothing posts the SDK's test-mode notification): opened as its Intent does.
        ActivityController<PulsateTestModeActivity> testMode = Robolectric.buildActivity(PulsateTestModeActivity.class).setup();
        screens.add(testMode);
        AppHost.settle(2);
        String shown = AppHost.texts(testMode.get());
        assertTrue(shown, shown.contains("Alias: 1001\n"));
        assertTrue(shown, shown.contains("Pulsate SDK Version - 4.1.12\n"));
    }

    // Job 8: with the host's location debug log on (as a tester's build sets it), a geofence entry shows as a row on the
    // debug geofence screen's log tab, and a beacon entry on the debug beacon screen's.
    @Test
    public void locationEventsShowOnTheDebugLogTabs() throws Exception {
        signedInSession("pbiz", "Busin3ss!");
        PulsateDebugLogger.LOG_LOCATION_MANAGER = true;
        try {
            PulsateFactory.INSTANCE.getInstance().getIPulsateLocationManager().setLocationUpdatesEnabled(true);
            AppHost.settle(3);
            enterGeofence();
            enterBranchBeacon();
            String geofenceLogs = logTab(PulsateDebugGeofenceActivity.class);
            assertTrue(geofenceLogs, geofenceLogs.contains(" 1 GEOFENCE EVENT SUCCESS\nMain Street branch gf-1\n"));
            String beaconLogs = logTab(PulsateDebugBeaconActivity.class);
            assertTrue(beaconLogs, beaconLogs.contains(" enter BEACON EVENT SUCCESS\nf7826da6-4fa2-4e98-8024-bc5b71e0893e 100 1\n"));
        } finally {
            PulsateDebugLogger.LOG_LOCATION_MANAGER = false;
        }
    }

    /** Opens the debug screen as its Intent does, taps its "Logs" tab and returns what the screen shows. */
    static String logTab(Class<? extends android.app.Activity> screen) {
        ActivityController<? extends android.app.Activity> debug = Robolectric.buildActivity(screen).setup();
        screens.add(debug);
        TabLayout tabs = find(debug.get().findViewById(android.R.id.content), TabLayout.class);
        tabs.getTabAt(1).view.performClick();
        AppHost.settle(3);
        return AppHost.texts(debug.get());
    }

    static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
