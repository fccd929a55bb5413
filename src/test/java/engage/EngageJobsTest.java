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
import com.banking.bankinglibrary.activities.MySettingsActivity;
import com.banking.bankinglibrary.activities.PRListActivity;
import com.banking.bankinglibrary.activities.PROfferDetailActivity;
import com.banking.bankinglibrary.activities.PushNotificationActivity;
import com.banking.bankinglibrary.activities.PushNotificationLandingActivity;
import com.banking.bankinglibrary.activities.ReceiptsActivity;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.activities.XSellActivity;
import com.banking.bankinglibrary.activities.fragment.MessagesFragment;
import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer;
import com.banking.bankinglibrary.notifications.PushNotificationMessagingService;
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController;
import com.getsensibill.core.CoreState;
import com.getsensibill.core.SensibillSDK;
import com.getsensibill.web.ui.WebUiFragment;
import com.glia.widgets.chat.ChatActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.banking.bankinglibrary.webinterface.PopIOWebInterface;
import com.getsensibill.core.analytic.Transaction;
import com.getsensibill.tokenprovider.TokenProvider;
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
import org.robolectric.shadows.ShadowActivity;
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

    /** Signs in through the login screen and opens the More page, as its bottom bar tab does. */
    private static Activity more(String user, String password) {
        return AppHost.fromBar(AppHost.logIn(server, user, password), "More");
    }

    /** The Settings hub, from the More page's settings icon. */
    private static Activity settingsHub(String user, String password) {
        Activity more = more(user, password);
        more.findViewById(R.id.settings_icon).performClick();
        AppHost.settle(1);
        return AppHost.openStarted();
    }

    @Test
    public void pushBecomesNotificationThatOpensTheLanding() {
        Utils.clearSession(); // a fresh start of the app: no one is signed in
        AppHost.openLogin();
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

    /** Jobs 2 and 4: Messages says there are none; from the Settings hub the customer turns an alert on, then off; the bank keeps the one subscription, the screen shows it again, the messages tell of it. */
    @Test
    @Config(shadows = PlayServicesPresent.class)
    public void alertSettingsKeepTheirStateAndTheMessagesTellOfTheAlert() throws Exception {
        server.bank().unsecureConfig.put("alertsConfiguration", Bank.map("alertsByCategory", Bank.map("DEPOSIT", Collections.singletonList("LOWBAL"))));
        Activity more = more("ssmith", "Secret123");
        String none = AppHost.texts(AppHost.tap(more, "Messages"));
        assertTrue(none, none.contains("You have no messages."));
        more.findViewById(R.id.settings_icon).performClick();
        AppHost.settle(1);
        Activity hub = AppHost.openStarted();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS"); // the user allows notifications
        hub.findViewById(R.id.push_notifications_row).performClick();
        AppHost.settle(1);
        Activity settings = AppHost.openStarted();
        ListView rows = settings.findViewById(R.id.notifications_settings_list);
        assertEquals("Sam Checking x7888: LOWBAL", ((Switch) rows.getChildAt(0)).getText().toString());
        String path = "/mais/v1/fis/" + Bank.FIID + "/subscribers/1002/subscriptions";
        for (boolean on : new boolean[] {true, false}) {
            assertEquals(!on, ((Switch) rows.getChildAt(0)).isChecked());
            rows.getChildAt(0).performClick();
            AppHost.settleUntil(() -> {
                try {
                    return AppHost.get(server, path).contains("<protocol>PUSH</protocol>") == on;
                } catch (Exception e) {
                    return false;
                }
            }, 10); // the screen sends its changes 2 s after the last one
            AppHost.settle(1);
        }
        String held = AppHost.get(server, path);
        assertTrue(held, held.split("<subscription>").length == 2 && held.contains("<value>A200</value>") && !held.contains("PUSH"));

        // A second opening shows the rows as the bank keeps them.
        settings.finish();
        hub.findViewById(R.id.push_notifications_row).performClick();
        AppHost.settle(1);
        rows = AppHost.openStarted().findViewById(R.id.notifications_settings_list);
        assertEquals(2, rows.getAdapter().getCount()); // the checking and the savings account's alert, once each
        assertFalse(((Switch) rows.getChildAt(0)).isChecked());

        MessagesActivity screen = (MessagesActivity) AppHost.tap(more, "Messages"); // back on the More page
        MessagesFragment messages = (MessagesFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_notification_center);
        BaseMessage first = (BaseMessage) messages.listView.getAdapter().getItem(0);
        assertEquals("Low balance on Sam Checking x7888, balance LT 100.00.", first.getNotificationText());
    }

    /** Job 13: More's settings icon opens the hub; its rows open My Settings (SSO page) and the account preferences. */
    @Test
    public void settingsHubOpensMySettingsAndAccountPreferences() throws Exception {
        Activity hub = settingsHub("jdoe", "Passw0rd!");

        View row = hub.findViewById(R.id.my_settings_row);
        assertEquals("my settings row hidden", View.VISIBLE, row.getVisibility());
        row.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MySettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://bank.example/mysettings", next.getStringExtra("KEY_SSO_REQUEST_URL"));
        hub.findViewById(R.id.account_preferences_row).performClick();
        assertEquals(AccountPreferencesController.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void messagesForAnUnknownCustomerShowTheServiceError() throws Exception {
        Activity more = more("jdoe", "Passw0rd!");
        Bank.User jane = server.bank().users.remove("jdoe"); // the bank no longer knows the signed-in customer
        MessagesActivity screen = (MessagesActivity) AppHost.tap(more, "Messages");
        server.bank().users.put("jdoe", jane);

        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag(MessagesActivity.class.getName());
        assertNotNull("no error dialog", dialog);
        assertEquals(screen.getString(R.string.notification_service_unavailable), dialog.getArguments().getString("INFO_MESSAGE"));
    }

    @Test
    public void activatedRewardOfferShowsAsActive() throws Exception {
        // With purchase rewards on, the sign-in loads the customer's offers (1020).
        server.bank().unsecureConfig.put("purchaseRewardsConfiguration", Bank.map("enabled", true));
        PRListActivity list = (PRListActivity) AppHost.tap(AppHost.fromBar(AppHost.logIn(server, "jdoe", "Passw0rd!"), "More"), "Rewards");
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

    /** Job 12: More, Receipts starts the receipts service for the customer; the SDK's token refresh (1098) and a finished capture (1099) reach the bank. */
    @Test
    public void receiptsScreenRefreshesItsTokenAndLogsTheCapturedReceipt() {
        ReceiptsActivity receipts = (ReceiptsActivity) AppHost.tap(more("ssmith", "Secret123"), "Receipts");
        assertEquals(CoreState.STARTED, SensibillSDK.INSTANCE.getState());
        IntegrationUserDataContainer user = SessionManager.getInstance().getDataContainer(IntegrationUserDataContainer.class.getName());
        assertEquals("SB-1002", user.getIntegrationUserInternalId());
        assertTrue(receipts.getSupportFragmentManager().findFragmentById(R.id.receipts_sensibill_fragment_frame) instanceof WebUiFragment);

        String[] token = new String[1];
        SensibillSDK.INSTANCE.getInitializer().getTokenProvider().provideTokenReplacement(null, "SB-1002", new TokenProvider.OnTokenProviderListener() {
            @Override
            public void onTokenProvided(String t) {
                token[0] = t;
            }

            @Override
            public void onFailed(String message) {
                token[0] = message;
            }
        });
        AppHost.settle(3);
        assertTrue(token[0], token[0].startsWith("SBT-1002-"));
        SensibillSDK.INSTANCE.getObservers().get(0).onTransactionUpdated(new Transaction(Transaction.Status.COMPLETED, "RCPT-9"));
        AppHost.settle(3);
        assertEquals(Collections.singletonList("RCPT-9"), server.bank().users.get("ssmith").receipts);
        assertEquals(View.VISIBLE, receipts.findViewById(R.id.receipts_sensibill_fragment_frame).getVisibility());
    }

    /** Job 6: the sign-in loads the promotions for the accounts page's placements (1044); the landing page shows them. */
    @Test
    public void accountsPageShowsTheBanksPromotions() {
        server.bank().unsecureConfig.remove("segmintConfiguration");
        Activity landing = AppHost.logIn(server, "ssmith", "Secret123");
        AppHost.settleUntil(() -> ((ViewPager) landing.findViewById(R.id.accounts_pager_xsell_top)).getAdapter() != null, 5);

        XSellPagerAdapter<?> pages = (XSellPagerAdapter<?>) ((ViewPager) landing.findViewById(R.id.accounts_pager_xsell_top)).getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals("<p>Save more with a high-yield savings account.</p>", pages.items.get(0).getHtml());
    }

    /** Job 10: with PopIO on (values-mcc004), a link to an SSO page that lists the PopIO SDK attaches the PopIO bridge. */
    @Test
    @Config(qualifiers = "mcc004")
    public void popIoPageLinkAttachesThePopIoBridge() {
        SsoBrowserFragment sso = popIoPage();
        Activity screen = sso.requireActivity();
        PopIOWebInterface popIo = (PopIOWebInterface) shadowOf(sso.webView).getJavascriptInterface("Android");
        popIo.startVideoCall("G1"); // before the video service's socket is connected
        AppHost.settle(1);
        String shown = AppHost.texts(screen);
        assertTrue(shown, shown.contains("Video banking is not connected. Try again in a moment."));
    }

    /** Job 10: the PopIO terms screen's result is read by its code: declined terms show the bank's message and open no ratings screen. */
    @Test
    @Config(qualifiers = "mcc004")
    public void declinedPopIoTermsShowTheBanksMessage() {
        SsoBrowserFragment sso = popIoPage();
        // Android hands the terms screen's result to the page's fragment
        sso.onActivityResult(com.financialtown.ft_sdk.FTActivityRequestCode.TERMS.getValue(),
                com.financialtown.ft_sdk.FTActivityResultCode.TERMS_DECLINED.ordinal(), null);
        AppHost.settle(1);
        String shown = AppHost.texts(sso.requireActivity());
        assertTrue(shown, shown.contains("Accept the terms to start a video call."));
    }

    /** jdoe opens the link to the SSO page that lists the PopIO SDK (PopIO on in values-mcc004). */
    static SsoBrowserFragment popIoPage() {
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        AppHost.openLink("stdlink://app/VideoBanking");
        SSOBrowserActivity screen = (SSOBrowserActivity) AppHost.openStarted();
        SsoBrowserFragment sso = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            sso = f instanceof SsoBrowserFragment ? (SsoBrowserFragment) f : sso;
        }
        return sso;
    }

    @Test
    public void accountsPageShowsTheSegmintZoneOffers() throws Exception {
        server.bank().unsecureConfig.put("segmintConfiguration",
                Bank.map("enabled", true, "accountsPageMap", Bank.map("zoneId", "accounts-top", "maxCount", 2)));
        AccountDetailActivity summary = (AccountDetailActivity) AppHost.logIn(server, "jdoe", "Passw0rd!");

        ViewPager offers = summary.findViewById(R.id.accounts_pager_xsell_top);
        XSellPagerAdapter<?> pages = (XSellPagerAdapter<?>) offers.getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals("<p>Earn 2% back on groceries.</p>", pages.items.get(0).getHtml());
    }

    @Test
    public void alertCenterPageRegistersThisDeviceForPush() throws Exception {
        SSOBrowserActivity screen = (SSOBrowserActivity) AppHost.tap(AppHost.fromBar(AppHost.logIn(server, "jdoe", "Passw0rd!"), "More"), "Alert Center");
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
        assertTrue(answer, answer.startsWith("registerPushDestinationResult('UPDATE', {contactId: 'C")
                && answer.endsWith("',contactInfo: '" + token + "',protocol: 'PUSH'})"));
        String held = AppHost.get(server, "/ns/v1/fis/" + Bank.FIID + "/customers/" + SessionManager.getInstance().customerId + "/destinations");
        assertTrue(held, held.contains(token));
    }

    /** Job 9 (and PULSATE's job 2): the bank's marketing wrapper, as the login, its marketing prompt and the logout drive it; job 6: the logout's cross-sell. */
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
        // The customer allows notifications and location at the system's prompt; the app goes on to the accounts page.
        ShadowActivity.PermissionsRequest asked = shadowOf(conditions).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        conditions.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Activity accounts = AppHost.openWhenStarted(5);
        String user = AppHost.get(server, "/api/mobile/v4/users?alias=1001");
        assertTrue(user, user.contains("\"user\":{\"first_name\":\"Jane\",\"last_name\":\"\""));

        // Logging out (More page) shows the bank's cross-sell; closing it ends the bank session and the marketing session.
        Activity more = AppHost.fromBar(accounts, "More");
        more.findViewById(R.id.logout_icon).performClick();
        AppHost.settle(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(1);
        XSellActivity xsell = (XSellActivity) AppHost.openStarted();
        ShadowWebView.LoadData shown = shadowOf((WebView) xsell.findViewById(R.id.xsell_browser)).getLastLoadData();
        assertEquals("<p>Thanks for banking with us.</p>", new String(Base64.decode(shown.data, Base64.DEFAULT)));
        assertTrue(server.bank().isLoggedIn(server.bank().users.get("jdoe")));
        xsell.findViewById(R.id.closeButtonImageView).performClick();
        AppHost.settle(3);
        assertFalse(server.bank().isLoggedIn(server.bank().users.get("jdoe")));
        assertEquals("[]", AppHost.get(server, "/api/mobile/v4/users?alias=1001"));
        ViewFinder.manager = ViewFinder.current = null;
    }

    /** Job 11: with Glia on (values-mcc003), a link to the Chat item (feature GLIA) opens the chat on the bank's chat queue. */
    @Test
    @Config(qualifiers = "mcc003")
    public void chatLinkOpensGliaChatOnTheBanksQueue() throws Exception {
        Intent chat = screenStartedByLink("stdlink://app/Chat");
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("queue-chat", chat.getStringExtra("queue_id"));
    }

    /** jdoe signs in and opens the link; the first screen it starts, past the permission prompt. */
    static Intent screenStartedByLink(String link) {
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        AppHost.openLink(link);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && next.getComponent() == null) { // passes over the permission prompt
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no screen started", next);
        return next;
    }

    /** Job 11: with Glia on, a link to a Screen share item (feature GLIA) opens the visitor code screen, and the session's service runs in the foreground. */
    @Test
    @Config(qualifiers = "mcc003")
    @SuppressWarnings("unchecked")
    public void screenShareLinkOpensTheVisitorCodeScreen() throws Exception {
        java.util.List<Object> features = (java.util.List<Object>) ((java.util.Map<String, Object>) server.bank().secureConfig.get("navigation")).get("features");
        Object share = Bank.map("key", "ScreenShare", "id", "ScreenShare", "featureId", "GLIA", "type", "FEATURE", "label", Bank.map("en_US", "Share Screen"));
        features.add(share);
        try {
            Activity code = AppHost.open(screenStartedByLink("stdlink://app/ScreenShare"));
            assertEquals(com.banking.bankinglibrary.activities.GliaVisitorCodeActivity.class, code.getClass());
            assertFalse(code.isFinishing());
            // the session's service runs in the foreground, which shows its notification
            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue("no foreground notification", shadowOf(nm).getAllNotifications().stream()
                    .anyMatch(n -> (n.flags & Notification.FLAG_FOREGROUND_SERVICE) != 0));
        } finally {
            features.remove(share);
        }
    }

    /** Job 11: when the bank refuses the Glia configuration (session ended), the error dialog's OK closes the link's screen. */
    @Test
    @Config(qualifiers = "mcc003")
    public void refusedGliaConfigurationErrorClosesTheLink() throws Exception {
        AppHost.logIn(server, "jdoe", "Passw0rd!");
        server.bank().sessions.clear(); // the bank ended the session: it refuses the Glia configuration
        DeepLinkActivity screen = (DeepLinkActivity) AppHost.openLink("stdlink://app/Chat");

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
