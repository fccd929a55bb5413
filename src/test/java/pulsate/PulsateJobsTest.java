package pulsate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.pm.ProviderInfo;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.banking.AppHost;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.SplashActivity;
import com.obvora.external.pulsate.factory.PulsateFactory;
import com.obvora.external.pulsate.manager.IPulsateManager;
import com.obvora.internal.PulsateProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bankserver.BankServer;

@RunWith(RobolectricTestRunner.class)
public class PulsateJobsTest {

    @BeforeClass
    public static void startBank() throws Exception {
        BankServer.start();
    }

    @AfterClass
    public static void stopBank() {
        BankServer.stop();
    }

    /**
     * What Android does at the app's start: runs the androidx.startup provider (ProcessLifecycleOwner),
     * creates the manifest's PulsateProvider with the Application as its context, then the first screens show (splash, then log-in).
     */
    static void startApp() {
        // ProcessLifecycleInitializer.create() does these two (the test manifest has no startup provider).
        LifecycleDispatcher.init(RuntimeEnvironment.getApplication());
        ProcessLifecycleOwner.init$lifecycle_process_release(RuntimeEnvironment.getApplication());
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.banking.pulsateprovider";
        new PulsateProvider().attachInfo(RuntimeEnvironment.getApplication(), info);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.settle(5);
        Robolectric.buildActivity(LoginActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    // Job 1: the SDK starts with the app (PulsateProvider -> Pulsate.initWithDefaults) and the facade hands out its manager.
    @Test
    public void sdkStartsWithTheAppAndHandsOutItsManager() {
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
}
