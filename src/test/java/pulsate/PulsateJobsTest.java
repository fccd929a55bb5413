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
import android.os.Looper;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.banking.AppHost;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.SplashActivity;
import com.obvora.external.pulsate.factory.PulsateFactory;
import com.obvora.external.pulsate.manager.IPulsateManager;
import com.banking.bankinglibrary.pushcampaign.impl.PulsateMarketingNotificationsManager;
import com.google.firebase.messaging.RemoteMessage;
import com.obvora.internal.PulsateProvider;
import com.obvora.internal.features.debug.ui.PulsateTestModeActivity;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import bankserver.BankServer;

@RunWith(RobolectricTestRunner.class)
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
        // Each test is a new app process: the SDK's process-wide component (built once per process) starts out absent.
        java.lang.reflect.Field component = PulsateProvider.class.getDeclaredField("instance");
        component.setAccessible(true);
        component.set(null, null);
        // ProcessLifecycleInitializer.create() does these two; the manifest's startup provider runs it once per
        // process (androidx.startup remembers it), so each test's new Application gets them here.
        LifecycleDispatcher.init(RuntimeEnvironment.getApplication());
        ProcessLifecycleOwner.init$lifecycle_process_release(RuntimeEnvironment.getApplication());
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.banking.pulsateprovider";
        new PulsateProvider().attachInfo(RuntimeEnvironment.getApplication(), info);
        screens.add(Robolectric.buildActivity(SplashActivity.class).setup());
        AppHost.settle(5);
        screens.add(Robolectric.buildActivity(LoginActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup());
    }

    static final List<ActivityController<?>> screens = new ArrayList<>();

    /** The app leaves the screen: its screens close and the process lifecycle reports the app stopped. */
    @After
    public void closeScreens() {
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

    // Job 2: after sign-in the bank's marketing manager starts an SDK session for the user's alias; logging out ends it.
    @Test
    public void signedInUserGetsASessionForTheirAliasUntilLogout() throws Exception {
        startApp();
        AppHost.settle(2);
        AppHost.signedInAs(server, "jdoe");
        PulsateMarketingNotificationsManager marketing = new PulsateMarketingNotificationsManager();
        marketing.initialize(RuntimeEnvironment.getApplication());
        marketing.startSession();
        AppHost.settle(5);
        assertEquals("[{\"alias\":\"1001\",\"session_open\":true,\"sessions\":1,\"user\":{}}]",
                AppHost.get(server, "/api/mobile/v4/users?alias=1001"));

        marketing.logout();
        AppHost.settle(3);
        assertEquals("[]", AppHost.get(server, "/api/mobile/v4/users?alias=1001"));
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

    // Job 8: the SDK's test-mode screen shows the state the SDK keeps for the signed-in user.
    @Test
    public void testModeScreenShowsTheSdkState() throws Exception {
        startApp();
        AppHost.settle(2);
        AppHost.signedInAs(server, "jdoe");
        PulsateMarketingNotificationsManager marketing = new PulsateMarketingNotificationsManager();
        marketing.initialize(RuntimeEnvironment.getApplication());
        marketing.startSession();
        AppHost.settle(5);
        ActivityController<PulsateTestModeActivity> testMode = Robolectric.buildActivity(PulsateTestModeActivity.class).setup();
        screens.add(testMode);
        AppHost.settle(2);
        String shown = AppHost.texts(testMode.get());
        assertTrue(shown, shown.contains("Alias: 1001\n"));
        assertTrue(shown, shown.contains("Pulsate SDK Version - 4.1.12\n"));
    }
}
