/*
 * Robolectric tests of the app's in-page browser screen, run against a local bank server started
 * once for the whole class and stopped after the last test, so every test shares it. Each test
 * signs in, reaches the browser screen by a deep link, by menu navigation or through the More tab,
 * and finds its browser fragment with the browser helper. The test then reads the WebView through
 * its Robolectric shadow: the URL and headers of the last load, the JavaScript interfaces added to
 * it, and the last script the app evaluated back into the page. Calls made straight on the bridge
 * objects play the part of the page's own script calls and of the wallet callbacks.
 */
package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.banking.AppHost;
import com.banking.bankinglibrary.activities.SSOBrowserActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCore;
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppEnvironment;
import com.pelvinex.mobileEnablement.pushProvisioning.VPError;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse;
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterfaceFactory;

import java.util.Collections;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import app.deeplink.DeepLinkHandler;
import app.listeners.SsoBrowserFragment;
import app.mcw.McwController;
import app.push.PushDestinationBridge;
import app.push.VisaProvisioningBridge;
import bankserver.BankServer;
import session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    private static BankServer server;

    @BeforeClass
    public static void startBank() throws Exception {
        server = BankServer.start();
    }

    @AfterClass
    public static void stopBank() {
        BankServer.stop();
    }

    /**
     * Asserts that the started screen is the browser activity, then returns the first browser
     * fragment it holds; an AssertionError that names the screen is thrown when there is none.
     */
    private static SsoBrowserFragment browser(Activity screen) {
        assertTrue("not the SSO screen: " + screen, screen instanceof SSOBrowserActivity);
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof SsoBrowserFragment) {
                return (SsoBrowserFragment) f;
            }
        }
        throw new AssertionError("no SSO browser on " + screen);
    }

    @Test
    public void ssoDeepLinkOpensTheSignedInPage() {
        Activity landing = AppHost.logIn(server, "jdoe", "Passw0rd!");
        DeepLinkHandler.handleDeepLink((IFSActivityController) landing, Uri.parse("bankapp://sso/AlertCenter"));
        SsoBrowserFragment sso = browser(AppHost.openStarted());

        // The shadow does not render pages; it records the URL, headers and interfaces the app
        // gives the WebView.
        ShadowWebView page = shadowOf(sso.webView);
        assertEquals("http://127.0.0.1:" + BankServer.DEFAULT_PORT + "/sso/alerts", page.getLastLoadedUrl());
        Map<String, String> headers = page.getLastAdditionalHttpHeaders();
        // Two null values would pass this equality check, so the next line also requires a session
        // id.
        assertEquals(SessionManager.getInstance().sessionId, headers.get("intuit_sessionId"));
        assertNotNull(SessionManager.getInstance().sessionId);
        // The page must get the push destination bridge under the name the page's script uses,
        // "Android".
        assertTrue(page.getJavascriptInterface("Android") instanceof PushDestinationBridge);
    }

    @Test
    public void pageIsAnsweredOnPushDestinationRequests() {
        Activity landing = AppHost.logIn(server, "jdoe", "Passw0rd!");
        // The same page as the deep link test, reached here through the navigation item instead.
        NavigationManager.navigate(landing, NavigationManager.findItem("AlertCenter"));
        SsoBrowserFragment sso = browser(AppHost.openStarted());
        ShadowWebView page = shadowOf(sso.webView);
        PushDestinationBridge bridge = (PushDestinationBridge) page.getJavascriptInterface("Android");

        // A destination id that is not this device's, so the page should be told false.
        bridge.deletePushDestination("not-this-device");
        AppHost.settle(1);
        // getLastEvaluatedJavascript holds only the last script run, so the page's answer is
        // checked right after the settle call.
        assertEquals("deletePushDestinationComplete(false)", page.getLastEvaluatedJavascript());
    }

    @Test
    public void cardIsPushedToTheWalletFromThePage() {
        // Sign in, pick "More" in the bar, then tap "Add Card to Wallet"; the screen this opens
        // must be the browser screen.
        SsoBrowserFragment sso = browser(AppHost.tap(AppHost.fromBar(AppHost.logIn(server, "jdoe", "Passw0rd!"), "More"), "Add Card to Wallet"));
        ShadowWebView page = shadowOf(sso.webView);
        // On this page two interfaces are expected together: the controller under
        // "IssueDirectPushJs" and the provisioning bridge under "Android".
        assertTrue(page.getJavascriptInterface("IssueDirectPushJs") instanceof McwController);
        VisaProvisioningBridge visa = (VisaProvisioningBridge) page.getJavascriptInterface("Android");

        // The configuration JSON must reach the SDK: "production" gives the Production
        // environment, and the app id is passed through unchanged.
        visa.initialize("{\"appId\":\"bank-app\",\"environment\":\"production\"}");
        assertEquals(VisaInAppEnvironment.Production, VisaInAppCore.getConfig().getEnvironment());
        assertEquals("bank-app", VisaInAppCore.getConfig().getAppId());
        visa.getSupportedWallets("{\"encryptedPayload\":\"abc\"}");
        // The success callback is called directly with a single available wallet, as if the SDK
        // had answered the request made on the line above.
        visa.supportedWalletSuccess(VisaPushProvisioningInterfaceFactory.INSTANCE.createPushProvisioningInterface(visa, null), new VPSupportedWalletResponse(Collections.singletonList(
                new VPSupportedWallet(VPSupportedWalletCode.GooglePayPushProvision, "Google Pay", "AVAILABLE"))));
        AppHost.settle(1);
        // Only the start is checked: the wallet list must go to the page as one single-quoted JSON
        // argument that begins with a "wallets" member.
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().startsWith("supportedWalletSuccess('{\"wallets\""));

        // Request code 7 with RESULT_OK and no data must tell the page that adding to the wallet
        // is complete; no settle call comes before this check.
        sso.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals("addToWalletComplete();", page.getLastEvaluatedJavascript());
    }

    @Test
    public void walletErrorWithQuotesReachesThePageAsOneString() {
        SsoBrowserFragment sso = browser(AppHost.tap(AppHost.fromBar(AppHost.logIn(server, "jdoe", "Passw0rd!"), "More"), "Add Card to Wallet"));
        ShadowWebView page = shadowOf(sso.webView);
        VisaProvisioningBridge visa = (VisaProvisioningBridge) page.getJavascriptInterface("Android");

        visa.cardProvisioningFailure(VisaPushProvisioningInterfaceFactory.INSTANCE.createPushProvisioningInterface(visa, null),
                new VPError("W1", "Wallet \"Google Pay\" is not set up", "WALLET"));
        AppHost.settle(1);
        // The description's quotes reach the script as two backslashes and a quote. Inside the
        // single-quoted script literal that turns into backslash-quote, so the page parses JSON in
        // which the quote stays escaped, and the whole error still arrives as one string argument.
        assertEquals("processError('{\"code\":\"W1\",\"description\":\"Wallet \\\\\"Google Pay\\\\\" is not set up\",\"type\":\"WALLET\"}');",
                page.getLastEvaluatedJavascript());
    }
}
