package engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.PushNotificationLandingActivity;
import com.banking.bankinglibrary.activities.MySettingsActivity;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.activities.SplashActivity;
import com.banking.bankinglibrary.activities.XSellActivity;
import com.banking.bankinglibrary.activities.fragment.MessagesFragment;
import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.PushNotificationMessagingService;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import bankserver.BankServer;
import events.MAISErrorEvent;
import events.MAISEvent;
import events.SubscribeSuccessEvent;
import requests.ResponseListener;
import session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class EngageJobsTest {

    @BeforeClass
    public static void startBank() throws Exception {
        BankServer.start();
    }

    @AfterClass
    public static void stopBank() {
        BankServer.stop();
    }

    /** The app's start, then the customer the sign-in (part AUTH) would leave in the session. */
    private static void startAs(String customerId) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.settle(5);
        SessionManager.getInstance().setFiCustomerId(customerId);
    }

    @Test
    public void pushBecomesNotificationThatOpensTheLanding() {
        startAs("1001");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        PushNotificationMessagingService service = Robolectric.buildService(PushNotificationMessagingService.class).create().get();

        service.onMessageReceived(new RemoteMessage("bank", Collections.singletonMap("payload", "Your deposit cleared")));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getNotification(null, 9999);
        assertNotNull("no notification posted", posted);
        assertEquals("1 new message", shadowOf(posted).getContentTitle().toString());
        assertEquals("Your deposit cleared", shadowOf(posted).getContentText().toString());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(PushNotificationLandingActivity.class.getName(), tap.getComponent().getClassName());

        // Signed out, the landing screen sends the customer to the login screen.
        Robolectric.buildActivity(PushNotificationLandingActivity.class, tap).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void alertSubscriptionIsKeptAndListedInMessages() {
        startAs("1001");
        final List<MAISEvent> events = new ArrayList<>();
        MAISCoordinator mais = MAISCoordinator.getInstance();
        ResponseListener caller = new ResponseListener() {
            @Override
            public void onSuccess(MAISEvent event) {
                events.add(event);
            }

            @Override
            public void onError(MAISErrorEvent event) {
                throw new AssertionError("MAIS error " + event.type + " " + event.responseErrorType + " " + event.errorInfo, event.cause);
            }
        };
        mais.addListener(caller);
        mais.subscribe(new Subscription("1234", "1001", "LOWBAL", "2026-01-01", null));
        AppHost.settle(3);
        assertTrue("no subscribe answer: " + events, events.get(0) instanceof SubscribeSuccessEvent);
        String id = ((SubscribeSuccessEvent) events.get(0)).subscription.getId();
        assertNotNull("server gave no id", id);

        mais.loadSubscriptions();
        AppHost.settle(3);
        mais.removeListener(caller);
        assertTrue(mais.hasLoadedSubscriptions());
        assertEquals("LOWBAL", mais.getSubscriptionById(id).getEventTypeName());

        MessagesActivity screen = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        AppHost.settle(3);
        MessagesFragment messages = (MessagesFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_notification_center);
        ListView list = messages.listView;
        assertSame("messages list not on screen", list, screen.findViewById(R.id.fragment_notification_center));
        assertNotNull("messages list not filled", list.getAdapter());
        BaseMessage first = (BaseMessage) list.getAdapter().getItem(0);
        assertEquals("Your alert is set up.", first.getNotificationText());
    }
    @Test
    public void logoutCrossSellShowsTheBanksMessage() {
        startAs("1001");
        XSellActivity screen = Robolectric.buildActivity(XSellActivity.class).setup().get();
        AppHost.settle(5);

        WebView page = screen.findViewById(R.id.xsell_browser);
        ShadowWebView.LoadData shown = shadowOf(page).getLastLoadData();
        assertNotNull("no cross-sell page loaded", shown);
        assertEquals("<p>Thanks for banking with us.</p>", new String(Base64.decode(shown.data, Base64.DEFAULT)));
    }
    @Test
    public void settingsHubOpensMySettingsPage() {
        startAs("1001");
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppHost.settle(1);

        View row = screen.findViewById(R.id.my_settings_row);
        assertEquals("my settings row hidden", View.VISIBLE, row.getVisibility());
        row.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MySettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://bank.example/mysettings", next.getStringExtra("KEY_SSO_REQUEST_URL"));
    }
    @Test
    public void messagesForAnUnknownCustomerShowTheServiceError() {
        startAs("9999");
        MessagesActivity screen = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        AppHost.settle(3);

        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag(MessagesActivity.class.getName());
        assertNotNull("no error dialog", dialog);
        assertEquals(screen.getString(R.string.notification_service_unavailable), dialog.getArguments().getString("INFO_MESSAGE"));
    }
}
