package engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ProviderInfo;
import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.ProcessLifecycleOwner;
import app.common.ViewFinder;
import permissions.PermissionPrimingFragment;
import com.obvora.internal.PulsateProvider;
import app.push.PushDestinationBridge;
import com.banking.bankinglibrary.activities.SSOBrowserActivity;
import app.listeners.SsoBrowserFragment;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import app.adapters.XSellPagerAdapter;
import bankserver.Bank;
import bankserver.BankServer;
import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.MoreOptionsActivity;
import com.banking.bankinglibrary.activities.MySettingsActivity;
import com.banking.bankinglibrary.activities.PRListActivity;
import com.banking.bankinglibrary.activities.PROfferDetailActivity;
import com.banking.bankinglibrary.activities.PushNotificationActivity;
import com.banking.bankinglibrary.activities.PushNotificationLandingActivity;
import com.banking.bankinglibrary.activities.ReceiptsActivity;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.activities.SplashActivity;
import com.banking.bankinglibrary.activities.XSellActivity;
import com.banking.bankinglibrary.activities.fragment.MessagesFragment;
import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer;
import com.banking.bankinglibrary.notifications.PushNotificationMessagingService;
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;
import com.getsensibill.core.CoreState;
import com.getsensibill.core.SensibillSDK;
import com.getsensibill.web.ui.WebUiFragment;
import com.glia.widgets.chat.ChatActivity;
import com.google.firebase.messaging.RemoteMessage;
import java.util.Collections;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import session.SessionManager;

/** Part ENGAGE: push, alerts, messages, cross-sell, settings, purchase rewards, receipts, Segmint offers. */
@RunWith(RobolectricTestRunner.class)
public class EngageJobsTest {

    static BankServer server;

    @BeforeClass
    public static void startBank() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        server = BankServer.start();
    }

    @AfterClass
    public static void stopBank() {
        BankServer.stop();
    }

    @After
    public void leave() {
        AppHost.closeScreens();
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

    /** Job 2: the customer turns an alert on in the push settings; the bank keeps it and lists it in the messages. */
    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void alertTurnedOnInPushSettingsIsKeptAndListedInMessages() throws Exception {
        server.bank().unsecureConfig.put("alertsConfiguration", Bank.map("alertsByCategory", Bank.map("DEPOSIT", Collections.singletonList("LOWBAL"))));
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        PushNotificationActivity settings = Robolectric.buildActivity(PushNotificationActivity.class).setup().get();
        AppHost.settle(3);
        assertFalse("settings screen closed", settings.isFinishing());
        Switch alert = (Switch) ((ListView) settings.findViewById(R.id.notifications_settings_list)).getChildAt(0);
        assertEquals("Everyday Checking x3456: LOWBAL", alert.getText().toString());
        assertFalse(alert.isChecked());

        alert.performClick();
        String held = "";
        for (int second = 0; second < 10 && !held.contains("LOWBAL"); second++) {
            AppHost.settle(1); // the screen sends its changes 2 s after the last one
            held = AppHost.get(server, "/mais/v1/fis/" + Bank.FIID + "/subscribers/1001/subscriptions");
        }
        assertTrue(held, held.contains("<eventType>LOWBAL</eventType>") && held.contains("<value>A100</value>") && held.contains("<protocol>PUSH</protocol>"));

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
    public void settingsHubOpensAccountPreferences() throws Exception {
        server.bank().unsecureConfig.put("accountPreferencesConfiguration", Bank.map("enabled", true));
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppHost.settle(1);

        screen.findViewById(R.id.account_preferences_row).performClick();
        assertEquals(AccountPreferencesController.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void messagesForAnUnknownCustomerShowTheServiceError() throws Exception {
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        SessionManager.getInstance().setFiCustomerId("9999");
        MessagesActivity screen = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        AppHost.settle(3);

        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag(MessagesActivity.class.getName());
        assertNotNull("no error dialog", dialog);
        assertEquals(screen.getString(R.string.notification_service_unavailable), dialog.getArguments().getString("INFO_MESSAGE"));
    }

    @Test
    public void activatedRewardOfferShowsAsActive() throws Exception {
        // With purchase rewards on, the sign-in loads the customer's offers (1020).
        server.bank().unsecureConfig.put("purchaseRewardsConfiguration", Bank.map("enabled", true));
        AppHost.logIn(server, "jdoe", "Passw0rd!");

        PRListActivity list = (PRListActivity) AppHost.open(new Intent(RuntimeEnvironment.getApplication(), PRListActivity.class));
        String shown = AppHost.texts(list);
        assertTrue(shown, shown.contains("Corner Coffee") && shown.contains("10% back on coffee"));
        ListView rows = list.findViewById(R.id.offerlist);
        rows.performItemClick(null, 1, 0);
        AppHost.settle(3);

        PROfferDetailActivity detail = (PROfferDetailActivity) AppHost.openStarted();
        shown = AppHost.texts(detail);
        assertTrue(shown, shown.contains("Corner Coffee") && shown.contains("Added to your debit card"));
        String held = AppHost.get(server, "/v1/fis/" + Bank.FIID + "/fiCustomers/1001/offers");
        assertTrue(held, held.contains("<id>PR1</id><merchantName>Corner Coffee</merchantName>")
                && held.replaceAll(".*<id>PR1</id>.*?<offerStatus>(\\d)</offerStatus>.*", "$1").equals("1"));
    }

    @Test
    public void receiptsScreenStartsTheReceiptsServiceForTheCustomer() throws Exception {
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        AppHost.signedInAs(server, "jdoe");
        ReceiptsActivity receipts = (ReceiptsActivity) AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ReceiptsActivity.class));

        assertEquals(CoreState.STARTED, SensibillSDK.INSTANCE.getState());
        IntegrationUserDataContainer user = SessionManager.getInstance().getDataContainer(IntegrationUserDataContainer.class.getName());
        assertEquals("SB-1001", user.getIntegrationUserInternalId());
        assertTrue(receipts.getSupportFragmentManager().findFragmentById(R.id.receipts_sensibill_fragment_frame) instanceof WebUiFragment);
        assertEquals(View.VISIBLE, receipts.findViewById(R.id.receipts_sensibill_fragment_frame).getVisibility());
    }

    @Test
    public void accountsPageShowsTheSegmintZoneOffers() throws Exception {
        server.bank().unsecureConfig.put("segmintConfiguration",
                Bank.map("enabled", true, "accountsPageMap", Bank.map("zoneId", "accounts-top", "maxCount", 2)));
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        AccountDetailActivity summary = (AccountDetailActivity) AppHost.open(new Intent(RuntimeEnvironment.getApplication(), AccountDetailActivity.class));

        ViewPager offers = summary.findViewById(R.id.accounts_pager_xsell_top);
        XSellPagerAdapter<?> pages = (XSellPagerAdapter<?>) offers.getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals("<p>Earn 2% back on groceries.</p>", pages.items.get(0).getHtml());
    }

    @Test
    public void alertCenterPageRegistersThisDeviceForPush() throws Exception {
        Activity landing = AppHost.logIn(server, "jdoe", "Passw0rd!");
        NavigationManager.navigate(landing, NavigationManager.findItem("AlertCenter"));
        SSOBrowserActivity screen = (SSOBrowserActivity) AppHost.openStarted();
        SsoBrowserFragment sso = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            sso = f instanceof SsoBrowserFragment ? (SsoBrowserFragment) f : sso;
        }
        ShadowWebView page = shadowOf(sso.webView);
        PushDestinationBridge bridge = (PushDestinationBridge) page.getJavascriptInterface("Android");

        bridge.registerPushDestination();
        AppHost.settle(3);
        String token = NSCoordinator.getDeviceToken();
        assertNotNull("no push token", token);
        String answer = page.getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("registerPushDestinationResult('UPDATE', {contactId: '")
                && answer.endsWith("',contactInfo: '" + token + "',protocol: 'PUSH'})"));
        String held = AppHost.get(server, "/ns/v1/fis/" + Bank.FIID + "/customers/" + SessionManager.getInstance().customerId + "/destinations");
        assertTrue(held, held.contains(token));
    }

    /** Job 9 (and PULSATE's job 2): the bank's marketing wrapper, as the login, its marketing prompt and the logout drive it. */
    @Test
    @Config(qualifiers = "mcc002")
    public void loginStartsTheMarketingSessionForTheUserUntilLogout() throws Exception {
        // What Android does at the app's start and Robolectric leaves out: the manifest's start-up providers run.
        LifecycleDispatcher.init(RuntimeEnvironment.getApplication());
        ProcessLifecycleOwner.init$lifecycle_process_release(RuntimeEnvironment.getApplication());
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.banking.pulsateprovider";
        new PulsateProvider().attachInfo(RuntimeEnvironment.getApplication(), info);

        Activity conditions = AppHost.logIn(server, "jdoe", "Passw0rd!");
        AppHost.settle(5);
        assertEquals("[{\"alias\":\"1001\",\"session_open\":true,\"sessions\":1,\"user\":{}}]",
                AppHost.get(server, "/api/mobile/v4/users?alias=1001"));

        // The marketing prompt follows the login; the customer takes it (OK): the bank keeps the disclosure (1074), the wrapper sends the user's name.
        PermissionPrimingFragment prompt = (PermissionPrimingFragment) ((FragmentActivity) conditions).getSupportFragmentManager().getFragments().get(0);
        ((ViewGroup) prompt.requireView()).getChildAt(1).performClick();
        AppHost.settle(10); // the SDK sends user attributes 5 s after the last change
        String user = AppHost.get(server, "/api/mobile/v4/users?alias=1001");
        assertTrue(user, user.contains("\"user\":{\"first_name\":\"Jane\",\"last_name\":\"\""));

        // Logging out (More page) ends the bank session and the marketing session.
        Activity more = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MoreOptionsActivity.class));
        more.findViewById(R.id.logout_icon).performClick();
        AppHost.settle(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(3);
        assertFalse(server.bank().isLoggedIn(server.bank().users.get("jdoe")));
        assertEquals("[]", AppHost.get(server, "/api/mobile/v4/users?alias=1001"));
        ViewFinder.manager = ViewFinder.current = null;
    }

    /** Job 11: with Glia on (values-mcc003), a link to the Chat item (feature GLIA) opens the chat on the bank's chat queue. */
    @Test
    @Config(qualifiers = "mcc003")
    public void chatLinkOpensGliaChatOnTheBanksQueue() throws Exception {
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bank://app/Chat"));
        link.setClass(RuntimeEnvironment.getApplication(), DeepLinkActivity.class);
        AppHost.open(link);

        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", chat);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("queue-chat", chat.getStringExtra("queue_id"));
    }

    /** Job 11: when the bank refuses the Glia configuration (session ended), the error dialog's OK closes the link's screen. */
    @Test
    @Config(qualifiers = "mcc003")
    public void refusedGliaConfigurationErrorClosesTheLink() throws Exception {
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        server.bank().sessions.clear(); // the bank ended the session: it refuses the Glia configuration
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bank://app/Chat"));
        link.setClass(RuntimeEnvironment.getApplication(), DeepLinkActivity.class);
        DeepLinkActivity screen = (DeepLinkActivity) AppHost.open(link);

        DialogFragment error = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment");
        assertNotNull("no error dialog", error);
        assertFalse(screen.isFinishing());
        ((AlertDialog) error.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(1);
        assertTrue("link screen left open", screen.isFinishing());
    }

    @Test
    public void loginScreenMessageOfTheDayOpensAndIsRead() {
        Activity login = AppHost.openLogin();
        View fab = login.findViewById(R.id.Btn_FAB_MOTD);
        View badge = login.findViewById(R.id.Btn_FAB_MOTD_Badge);
        assertEquals("no message button", View.VISIBLE, fab.getVisibility());
        assertEquals("no unread badge", View.VISIBLE, badge.getVisibility());

        fab.performClick();
        String shown = AppHost.texts(login);
        assertTrue(shown, shown.contains("Our branches close at 1 pm on Friday."));
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }
}
