/*
 * Hosts a single-sign-on page in a WebView and ties it to the app. Setup follows the lifecycle:
 * onCreateView binds the toolbar, onCreate decides showNavigationBar from the navigation item, and
 * onActivityCreated configures the WebView, adds JavaScript bridges for the item's SDK entries and
 * loads the URL from saved state, fragment arguments or the host intent. The inner clients route
 * special schemes, load errors and uploads, with fileChooserCallback and cameraImagePath carrying
 * an upload into onActivityResult. Downloads go through a Volley queue into downloadCallback,
 * whose fields pass the file name and type from parsing to saving.
 */
package app.listeners;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MoreOptionsActivity;
import com.banking.bankinglibrary.activities.SSOErrorActivity;
import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.components.TouchInterceptorRelativeLayout;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.BioCatchConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.PopIOConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.WebViewConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;
import com.banking.bankinglibrary.model.beans.WebViewResourceIgnorableErrors;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.webinterface.PopIOWebInterface;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.di.mobilesdk.network.HttpMethod;
import com.financialtown.ft_sdk.FTActivityRequestCode;
import com.financialtown.ft_sdk.FTActivityResultCode;
import com.financialtown.ft_sdk.FTRatingsActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import tracking.AnalyticsTracker;
import app.bridge.util.ServiceLocator;
import app.common.ActionLauncher;
import app.common.AlertDialogHelper;
import app.common.DateFormatter;
import app.common.DeviceCapabilities;
import app.common.InteractionTracker;
import app.common.PermissionHelper;
import app.common.ViewVisibilityWatcher;
import app.flow.nav.FlowNavigator;
import app.mcw.McwController;
import app.push.PushDestinationBridge;
import app.push.VisaProvisioningBridge;
import errors.ErrorStatusFactory;
import logging.AppLogger;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import requests.HttpRequest;
import requests.ResponseRequest.ResponseListener;
import requests.ResponseRequest;
import session.SessionManager;
import theme.ThemeColors;
import com.android.volley.toolbox.Volley;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Fragment that owns the WebView and the state shared by its listeners and clients; the inner
 * classes are non-static, so they read and write these fields directly. It is also registered as
 * the touch listener of its root layout in onActivityCreated.
 */
public class SsoBrowserFragment extends HiltFragmentBase
        implements TouchInterceptorRelativeLayout.TouchListener {

    public static final int ZERO = 0;

    /**
     * Browser navigation bar, looked up in onActivityCreated; toolbarVisibilityListener shows and
     * hides it and onConfigurationChanged resizes it. actionBarView refers to the same layout id
     * but is bound earlier, in onCreateView.
     */
    public RelativeLayout actionBarLayout;
    public View actionBarView;
    /**
     * Upload callback handed over by the WebView in onShowFileChooser. It is answered once and
     * then cleared: onActivityResult does this for request code 1, and a newer chooser request
     * first answers the old one with null.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    /**
     * The file: URI string of the temporary photo made in launchCameraOrGallery. onActivityResult
     * returns it when the camera result carries no data, and deletes the file when the chooser is
     * cancelled.
     */
    public String cameraImagePath;
    public String ssoRequestUrl;
    public HashMap<String, String> ssoRequestHeaders;
    /**
     * One-shot load error to ignore, set for PDF downloads in SsoDownloadListener and consumed by
     * the first matching failure in onReceivedError. It is saved and restored with the instance
     * state.
     */
    public WebViewResourceIgnorableErrors ignorableWebViewErrors;
    public FlowNavigator hostHelper;

    public ImageView backButton;
    public ImageView forwardButton;
    public ImageView refreshButton;
    public WebView webView;
    /**
     * Screen to return to after a certificate error: "more_screen" opens MoreOptionsActivity, any
     * other value goes through ActionLauncher. Filled from the host intent, then replaced by the
     * fragment argument for an external broker URL.
     */
    public String launchScreen = "";
    /**
     * Set from the IS_EXTERNAL_BROKER_URL argument in onCreateView; when true, onActivityCreated
     * takes the URL, headers and launch screen from the fragment arguments instead of the host
     * intent.
     */
    public boolean isExternalBrokerUrl = false;
    /**
     * Decided in onCreate, before the view setup reads it. When false the back, forward and
     * refresh buttons are never looked up and stay null, which is why updateNavigationButtons and
     * the icon code in onActivityCreated check this flag first.
     */
    public Boolean showNavigationBar = true;

    public Toolbar toolbar;
    public TextView toolbarTitle;
    public View transactionSearchView;
    public ImageView logoutIcon;

    /**
     * Set when the Ciphertext SDK entry is registered; from then on every onActivityResult call
     * runs addToWalletComplete() in the page, whatever the request code.
     */
    public Boolean walletAdded = false;

    /**
     * Bridge created for one SDK case in onActivityCreated; when it is set, onDestroy removes its
     * listeners from the coordinators.
     */
    public PushDestinationBridge meltaTecHandler;

    /**
     * Bridge created in the SDK loop when its flag resource is true. Its presence gates the
     * terms-result handling in onActivityResult, and onDestroy unregisters its four receivers.
     */
    public PopIOWebInterface popIoWebInterface;
    /**
     * Install prompt shown at most once per host intent, when the alert extra is present.
     */
    public Snackbar chromeInstallSnackbar;
    /**
     * Volley queue for downloads, created on the first download by SsoDownloadListener and stopped
     * in onDestroy.
     */
    private RequestQueue downloadQueue;

    /**
     * Connects the scroll-driven visibility watcher to the navigation bar. Hiding always applies,
     * but showing is skipped when showNavigationBar is false, so a bar hidden by configuration
     * stays hidden.
     */
    public ViewVisibilityWatcher.ToolbarVisibilityListener toolbarVisibilityListener =
            new ViewVisibilityWatcher.ToolbarVisibilityListener() {
        @Override
        public void onHide(int i) {
            actionBarLayout.setVisibility(View.GONE);
        }

        @Override
        public void onShow() {
            if(showNavigationBar) {
                actionBarLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Number from the last tel: link, kept so onRequestPermissionsResult can dial it once the call
     * permission requested with code 5 is granted.
     */
    public String phoneNumber;

    /**
     * Passes 1 to the base constructor and creates an SsoEventReceiver without keeping a reference
     * to it.
     */
    public SsoBrowserFragment() {
        super(1);
        new SsoEventReceiver();
    }

    @Override
    public final int getDefaultDialogId() { return 13; }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater = wrapInflater(inflater);
        rootView = inflater.inflate(R.layout.sso_browser_layout, container, false);
        //Bind Toolbar
        AppBarLayout appBarLayout = (AppBarLayout) findViewByIdSafe(R.id.sso_browser_toolbar);
        toolbar = appBarLayout.findViewById(R.id.account_history_toolbar);
        toolbarTitle = appBarLayout.findViewById(R.id.toolbar_title);
        transactionSearchView = appBarLayout.findViewById(R.id.transaction_search_view);
        logoutIcon = appBarLayout.findViewById(R.id.logout_icon);

        actionBarView = findViewByIdSafe(R.id.sso_browser_action_bar);
        if (getArguments() != null && getArguments().getBoolean("IS_EXTERNAL_BROKER_URL", false)) {
            isExternalBrokerUrl = true;
        }
        return rootView;
    } //onCreateView()

    /**
     * Mirrors WebView history in the back and forward buttons: both are disabled, then each is
     * enabled only if the WebView can move that way. It runs once during setup, after each back or
     * forward click and after every finished page.
     */
    public final void updateNavigationButtons() {

        // Abort if the browser navigation is hidden.
        if (!showNavigationBar) {
            return;
        }

        // Determine if the buttons should be disabled.
        boolean canBack = webView.canGoBack();
        boolean canForward = webView.canGoForward();

        backButton.setEnabled(false);
        forwardButton.setEnabled(false);

        // Enable the buttons if applicable.
        if (canBack) {
            backButton.setEnabled(true);
        }
        if (canForward) {
            forwardButton.setEnabled(true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cookie sync instance must exist before onResume, onPause and onPageFinished call
        // getInstance, and onCreate runs before all of them.
        CookieSyncManager.createInstance(getActivity());

        // The id is tried as an item id, then as a name, then as a key. With no id in the intent
        // the check is skipped and the bar stays visible; an id that matches nothing, or matches
        // an item that is not an SSOItem, hides the bar.
        String menuId = getHostIntent().getStringExtra("KEY_SSO_ID");
        // The browser navigation is only shown for a known SSO item that does not hide its toolbar.
        boolean showToolbar = true;
        if(Objects.nonNull(menuId)){
            Item menuItem = NavigationManager.findItem(menuId);
            if (menuItem == null) {
                menuItem = NavigationManager.findItemByName(menuId);
            }
            if (menuItem == null) {
                menuItem = NavigationManager.findItemByKey(menuId);
            }
            boolean hideToolbar = true;
            if (menuItem instanceof SSOItem) {
                hideToolbar = ((SSOItem) menuItem).getHideToolbar();
            }
            if (menuItem == null || hideToolbar) {
                showToolbar = false;
            }
        }
        showNavigationBar = showToolbar;

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // Single-pane mode comes from the hosting AccountDetailActivity when there is one,
        // otherwise from the IS_SINGLE_PANE_KEY argument, defaulting to false. Only single pane
        // gets a themed toolbar with up navigation and a logout icon; otherwise the toolbar is
        // hidden.
        boolean isSinglePane = false;
        if (activity instanceof AccountDetailActivity) {
            AccountDetailActivity accountDetailActivity = (AccountDetailActivity) activity;
            isSinglePane = accountDetailActivity.singlePane;
        } else {
            if (getArguments() != null) {
                isSinglePane = getArguments().getBoolean("IS_SINGLE_PANE_KEY", false);
            }
        }

        if (isSinglePane) {
            toolbar.setNavigationIcon(R.drawable.up_indicator);
            toolbar.setBackgroundColor(ThemeColors.getAccentColor());
            toolbarTitle.setText(R.string.Account_DetailScreen_Title);
            toolbarTitle.setTextColor(ThemeColors.getTextColor());
            toolbarTitle.setVisibility(View.VISIBLE);
            transactionSearchView.setVisibility(View.GONE);
            logoutIcon.setColorFilter(ThemeColors.getTextColor());
            logoutIcon.setOnClickListener(new ActionClickListener(this, 5));
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 5));
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showHostDialog(0);

        ((TouchInterceptorRelativeLayout)rootView).setListener(this);

        actionBarLayout = (RelativeLayout) findViewByIdSafe(R.id.sso_browser_action_bar);
        if(actionBarLayout != null && getHostContext() != null) {
            actionBarLayout.setBackgroundColor(ThemeColors.getAccentColor());
        }
        // check if chrome needs to be installed.
        Intent hostIntent = getHostIntent();
        if (hostIntent != null && hostIntent.getBooleanExtra("KEY_SSO_SHOW_CHROME_ALERT", false)) {
            // Removing the extra right after reading it means a later pass over the same host
            // intent, for example after recreation, does not show the prompt again.
            hostIntent.removeExtra("KEY_SSO_SHOW_CHROME_ALERT");
            View view = getView();
            if (view != null) {
                chromeInstallSnackbar = Snackbar.make(
                        view, R.string.alert_install_chrome, Snackbar.LENGTH_INDEFINITE);
                // The indefinite length keeps the prompt on screen until its action is used or it
                // is dismissed.
                chromeInstallSnackbar.setAction(
                        R.string.action_install_chrome,
                        new PlayStoreLinkClickListener(this));

                chromeInstallSnackbar.setCallback(new SnackbarDismissCallback(this));
                chromeInstallSnackbar.show();
            }
        }

        View parentView = (View) findViewByIdSafe(R.id.sso_parent);
        webView = (WebView) findViewByIdSafe(R.id.sso_browser);
        // Buttons are bound only when the bar is shown; otherwise the whole bar is hidden and the
        // button fields stay null.
        if (showNavigationBar) {
            backButton = (ImageView) findViewByIdSafe(R.id.sso_browser_back);
            forwardButton = (ImageView) findViewByIdSafe(R.id.sso_browser_forward);
            refreshButton = (ImageView) findViewByIdSafe(R.id.sso_browser_refresh);

            backButton.setOnClickListener(new BackClickListener());
            forwardButton.setOnClickListener(new ForwardClickListener());
            refreshButton.setOnClickListener(new ReloadClickListener());
        } else {
            actionBarView.setVisibility(View.GONE);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        // JavaScript must be on for the objects added below with addJavascriptInterface to be
        // callable from the page; saved passwords are turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        // All three listeners are inner classes sharing this fragment's fields: the client handles
        // page events, schemes and errors, the chrome client handles uploads, and the download
        // listener hands files to the Volley queue.
        webView.setWebViewClient(new SsoWebViewClient());
        webView.setWebChromeClient(new SsoWebChromeClient());
        webView.setDownloadListener(new SsoDownloadListener());

        if (Utils.isGeolocationEnabled()) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        if (showNavigationBar) {
            if (ColorContainer.getInstance().assetIsLight()) {
                backButton.setImageResource(R.drawable.sso_navigation_light_back);
                forwardButton.setImageResource(R.drawable.sso_navigation_light_forward);
                refreshButton.setImageResource(R.drawable.sso_navigation_light_refresh);
            } else {
                backButton.setImageResource(R.drawable.sso_navigation_dark_back);
                forwardButton.setImageResource(R.drawable.sso_navigation_dark_forward);
                refreshButton.setImageResource(R.drawable.sso_navigation_dark_refresh);
            }
        }

        // Runs before any page loads or saved history is restored, so both buttons start disabled
        // on a fresh WebView; onPageFinished enables them later.
        updateNavigationButtons();


        // Without the parent view no watcher is registered and the navigation bar keeps its
        // current visibility.
        if (parentView != null) {
            ViewVisibilityWatcher watcher = new ViewVisibilityWatcher(parentView);
            watcher.register(toolbarVisibilityListener);
        }


        // The host intent's key_launch_screen is read first and, for an external broker URL, the
        // argument of the same name replaces it.
        if (hostIntent != null && hostIntent.hasExtra("key_launch_screen")) {
            launchScreen = hostIntent.getStringExtra("key_launch_screen");
        }

        if (isExternalBrokerUrl) {
            launchScreen = getArguments().getString("key_launch_screen");
        }

        if (hostIntent != null) {
            String ssoId = hostIntent.getStringExtra("KEY_SSO_ID");
            // Unlike onCreate, this lookup tries only the item id, with a null id turned into an
            // empty string. Each SDK entry adds at most one bridge, three of the cases register
            // under the JavaScript name Android, and unknown ids are skipped.
            Item item = NavigationManager.findItem((ssoId == null) ? "" : ssoId);
            if(item != null && item instanceof SSOItem) {
                List<SSOItem.NavigationLinkSDK> sdks = ((SSOItem)item).getSdks();
                if(sdks != null) {
                    for(SSOItem.NavigationLinkSDK sdk : sdks) {
                        switch (sdk.getId()) {
                            case "CommHub":
                                // set up the push bridge.
                                meltaTecHandler = new PushDestinationBridge(requireContext(), webView);
                                webView.addJavascriptInterface(meltaTecHandler, "Android");
                                break;
                            case "PopIO":
                                boolean isPopIoEnabled = false;
                                try {
                                    // A failed flag lookup is logged and leaves the flag false, so
                                    // the bridge is not added.
                                    isPopIoEnabled = Utils.getBoolean(R.bool.popio_enabled);
                                } catch (Exception ex) {
                                    ex.getMessage();
                                    Utils.logDebug();
                                }
                                if (isPopIoEnabled) {
                                    popIoWebInterface = new PopIOWebInterface(this, webView);
                                    webView.addJavascriptInterface(popIoWebInterface, "Android");
                                }
                                break;
                            case "VisaProvision":
                                boolean visaProvisionIsEnabled = false;
                                try {
                                    visaProvisionIsEnabled =  Utils.getBoolean(R.bool.visa_provision_enabled);
                                } catch (Exception ex) {
                                    ex.getMessage();
                                    Utils.logDebug();
                                }
                                if (visaProvisionIsEnabled) {
                                    VisaProvisioningBridge visaBridge = new VisaProvisioningBridge(SsoBrowserFragment.this, webView, getHostContext());
                                    webView.addJavascriptInterface(visaBridge, "Android");
                                }
                                break;
                            case "Ciphertext":
                                // Also sets walletAdded, which makes onActivityResult notify the
                                // page after any activity result.
                                if (Utils.isIssueDirectEnabled()) {
                                    walletAdded = true;
                                    getContext();
                                    webView.addJavascriptInterface(new McwController(0), "IssueDirectPushJs");
                                }
                                break;
                            case "FISDigitalPayments":
                                if (!sdk.getWhitelistDomains().isEmpty()) {
                                    String [] domainWhitelist = new String[sdk.getWhitelistDomains().size()];
                                    domainWhitelist = sdk.getWhitelistDomains().toArray(domainWhitelist);
                                    if (getActivity() != null) {
                                        FragmentActivity activity = getActivity();
                                    }
                                }
                                break;
                            default:
                                // NO-OP
                                break;
                        }
                    }
                }
            }
        }

        // Cookies are accepted before the first load so the page's session cookies are kept;
        // SsoDownloadListener later copies them into download requests.
        CookieManager.getInstance().setAcceptCookie(true);

        // Three sources for the first page: saved state, where the stored URL and headers are
        // reloaded only if restoring the WebView brought back no URL; fragment arguments for an
        // external broker URL, with headers from Utils.getRequestHeaders; or the host intent's
        // KEY_SSO_REQUEST_URL and headers. With none of these, no page is loaded.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
            ssoRequestUrl = savedInstanceState.getString("KEY_SSO_REQUEST_URL");
            ssoRequestHeaders = (HashMap<String, String>)savedInstanceState.getSerializable("KEY_SSO_REQUEST_HEADER");
            ignorableWebViewErrors = savedInstanceState.getParcelable("KEY_WEBVIEW_RESOURCE_IGNORABLE_ERRORS");
            if(webView.getUrl() == null) {
                loadUrlWithHeaders(ssoRequestUrl, ssoRequestHeaders);
            }
        } else {
            if (isExternalBrokerUrl) {
                Bundle arguments = getArguments();
                if (arguments != null) {
                    ssoRequestUrl = arguments.getString("KEY_SSO_REQUEST_URL");
                    try {
                        // If the header lookup throws, ssoRequestHeaders keeps its earlier value
                        // and the page is still loaded.
                        ssoRequestHeaders = Utils.getRequestHeaders();
                    } catch (AppPropertyException ex) {
                        Utils.logDebug();
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                    loadUrlWithHeaders(ssoRequestUrl, ssoRequestHeaders);
                }
            } else if (hostIntent != null && hostIntent.hasExtra("KEY_SSO_REQUEST_URL")) {
                ssoRequestUrl = hostIntent.getStringExtra("KEY_SSO_REQUEST_URL");
                ssoRequestHeaders =
                        (HashMap<String, String>)hostIntent.getSerializableExtra("KEY_SSO_REQUEST_HEADER");
                loadUrlWithHeaders(ssoRequestUrl, ssoRequestHeaders);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
        outState.putString("KEY_SSO_REQUEST_URL", ssoRequestUrl);
        outState.putSerializable("KEY_SSO_REQUEST_HEADER", ssoRequestHeaders);
        outState.putParcelable("KEY_WEBVIEW_RESOURCE_IGNORABLE_ERRORS", ignorableWebViewErrors);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (walletAdded) {
            webView.evaluateJavascript("addToWalletComplete();", null);
        }

        // Handles the terms flow started by the bridge. resultCode is used as an index into
        // FTActivityResultCode.values(), so it must be a valid ordinal of that enum. Accepted
        // terms chain to the ratings screen with the RATING request code, the three failure codes
        // show the matching configured message through the bridge's controller when it has one,
        // and other values are logged.
        if (popIoWebInterface != null && requestCode == FTActivityRequestCode.TERMS.getValue()) {
            ErrorStatus.Action action = ErrorStatus.Action.NONE;
            InteractionTracker.getInstance().lastInteractionTime = System.currentTimeMillis();
            switch (FTActivityResultCode.values()[resultCode]) {
                case TERMS_ACCEPTED:
                    popIoWebInterface.fragment.startActivityForResult(
                            new Intent(popIoWebInterface.fragment.requireContext(), FTRatingsActivity.class),
                            FTActivityRequestCode.RATING.getValue());
                    break;
                case TERMS_DECLINED: {
                    IFSActivityController controller = popIoWebInterface.activityController;
                    if (controller != null) {
                        controller.showError(ErrorStatusFactory.create(action,
                                ServiceLocator.get(PopIOConfiguration.class).getTermsDeclinedMessage()));
                    }
                    break;
                }
                case VIDEO_NO_SUPPORT: {
                    IFSActivityController controller = popIoWebInterface.activityController;
                    if (controller != null) {
                        controller.showError(ErrorStatusFactory.create(action,
                                ServiceLocator.get(PopIOConfiguration.class).getVideoNoSupportMessage()));
                    }
                    break;
                }
                case VIDEO_CONNECTION_FAILURE: {
                    IFSActivityController controller = popIoWebInterface.activityController;
                    if (controller != null) {
                        controller.showError(ErrorStatusFactory.create(action,
                                ServiceLocator.get(PopIOConfiguration.class).getVideoConnectionFailureMessage()));
                    }
                    break;
                }
                default:
                    AppLogger.INSTANCE.log("Unhandled Pop IO Result code: " + resultCode);
                    break;
            }
        }
        // Request code 1 is the chooser from startFileChooser. With RESULT_OK a data URI wins;
        // without data the camera path is returned, or null if there is none. Any other result
        // deletes the temporary photo and returns null. The callback is then cleared so the next
        // upload can start; with no pending callback the result goes to the base class.
        if (requestCode == 1 && fileChooserCallback != null) {
            Uri[] results = null;
            //Check that the response is a good one
            if(resultCode == Activity.RESULT_OK) {
                if(data == null || data.getDataString() == null) {
                    //If there is not data, then we may have taken a photo
                    if(cameraImagePath != null) {
                        results = new Uri[]{Uri.parse(cameraImagePath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            } else {
                if (cameraImagePath != null) {
                    // cameraImagePath carries a file: prefix, so the parsed URI's path is the
                    // plain file path.
                    File oldImage = new File(Uri.parse(cameraImagePath).getPath());
                    if (oldImage.exists()) {
                        try {
                            oldImage.delete();
                        } catch (SecurityException ex) {
                            Utils.logDebug();
                        }
                    }
                }
                results = null;
            }
            fileChooserCallback.onReceiveValue(results);
            fileChooserCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // On a portrait or landscape change the bar height is read again from
        // sso_browser_action_bar_height, so an orientation-specific value can take effect; other
        // orientation values leave the height unchanged.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
                newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams navLayoutParam = (RelativeLayout.LayoutParams) actionBarLayout.getLayoutParams();
            navLayoutParam.height =
                    (int)getActivity().getResources().getDimension(R.dimen.sso_browser_action_bar_height);

            actionBarLayout.setLayoutParams(navLayoutParam);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 5 is the call permission request made for a tel: link. The rationale flag is reset
        // either way; a grant dials the stored phoneNumber and a denial shows an explanation
        // dialog.
        switch (requestCode) {
            case 5:
                PermissionHelper.rationaleShown = false;
                if (PermissionHelper.isGranted(grantResults)) {
                    Utils.callPhoneNumber(phoneNumber);
                } else {
                    PermissionHelper.showPermissionDeniedDialog(getActivity(), R.string.phonecall_permission_explanation_title,
                            R.string.error_phonecall_permission_denied, true);
                }
                break;
        }

    }

    /**
     * Builds the camera intent offered next to the image picker. The camera is offered only when
     * some app handles image capture and the temporary file was created; otherwise the chooser
     * shows the picker alone. The camera writes through a FileProvider URI while cameraImagePath
     * keeps the file: form for onActivityResult.
     */
    public final void launchCameraOrGallery() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // resolveActivity returns null if no application can handle the intent.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            // The timestamp pattern forms the temp file prefix; createTempFile adds a generated
            // part and the .jpg suffix inside the public pictures directory.
            String serverTime = DateFormatter.format("yyyyMMdd_HHmmss", new Date());
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            try {
                photoFile = File.createTempFile(serverTime, ".jpg", storageDir);
            } catch (IOException ex) {
                ex.printStackTrace();
                Utils.logDebug();
                photoFile = null;
            }
            takePictureIntent.putExtra("PhotoPath", cameraImagePath);
            // Only continue if the file was successfully created
            if (photoFile != null) {
                cameraImagePath = "file:" + photoFile.getAbsolutePath();
                Uri photoURI =
                        FileProvider.getUriForFile(getHostContext(), "com.ifs.banking.fiid1491.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                takePictureIntent = null;
            }
        }
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            intentArray = new Intent[]{};
        }
        startFileChooser(intentArray);
    }

    /**
     * Wraps an openable image picker in a system chooser that also lists the given initial
     * intents, such as the camera intent from launchCameraOrGallery. Request code 1 ties the
     * result to the upload branch of onActivityResult.
     */
    public final void startFileChooser(Intent[] intentArray) {
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.file_picker_dialog_title));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        startActivityForResult(chooserIntent, 1);
    }

    /**
     * Reads the SSO context map from the configuration fetched through ServiceLocator and returns
     * the value for the first key that SsoContextKeyFilter accepts for this fragment. Without a
     * map it returns null, and loadUrlWithHeaders then loads directly.
     */
    public final String findSsoContextUrl() {
        BioCatchConfiguration meltaTecConfiguration = ServiceLocator.get(BioCatchConfiguration.class);

        /**
         *  Find the SSO key in the BC URLs from fi-config.
         *  Otherwise it will return null;
         */

        String ssoUrlKey = null;
        String ssoUrl = null;

        if (meltaTecConfiguration.getSsoContext() != null) {
            Set<String> ssoKeys = meltaTecConfiguration.getSsoContext().keySet();

            ssoUrlKey = (String) ssoKeys.parallelStream().filter(new SsoContextKeyFilter(this))
                    .findFirst().orElse(null);

            ssoUrl = (String) meltaTecConfiguration.getSsoContext().get(ssoUrlKey);

            return ssoUrl;
        }
        return null;
    }

    /**
     * The initial loads in onActivityCreated all go through here. When findSsoContextUrl yields a
     * context, the load waits: a DeferredCallRunnable holding the URL and headers is passed to
     * startMeltaTecScore with that context. Otherwise the WebView loads the URL right away with
     * the headers.
     */
    public final void loadUrlWithHeaders(String url, HashMap headers) {

        String ssoContext = findSsoContextUrl();

        if (ssoContext != null) {
            /**
             *  Create a deferred runnable to handle callback from the MeltaTec Service
             */
            startMeltaTecScore(new DeferredCallRunnable(SsoBrowserFragment.this, url, headers, 0), ssoContext);
        } else {
            webView.loadUrl(url, headers);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cookie syncing runs only while the fragment is resumed; onPause stops it again.
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public final void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Every file in the download directory is deleted, which removes copies that
        // downloadCallback saved below Android 10 (API 29); files saved to the shared Downloads
        // collection on newer versions are not touched.
        File downloadDir = getDownloadDirectory();
        File[] downloadedFiles = downloadDir != null ? downloadDir.listFiles() : null;
        if (downloadedFiles != null) {
            for(File f : downloadedFiles) {
                f.delete();
            }
        }

        // Bridges are detached from their coordinators and broadcast receivers so they are not
        // called after the fragment is gone.
        if (meltaTecHandler != null) {
            meltaTecHandler.coordinator.removeListener(meltaTecHandler);
            NSCoordinator.getInstance().removeListener(meltaTecHandler.notificationListener);
            MAISCoordinator.getInstance().removeListener(meltaTecHandler.notificationListener);
        }

        if (popIoWebInterface != null) {
            popIoWebInterface.localBroadcastManager.unregisterReceiver(popIoWebInterface.groupReceiver);
            popIoWebInterface.localBroadcastManager.unregisterReceiver(popIoWebInterface.mobileWebServiceAvailable);
            popIoWebInterface.localBroadcastManager.unregisterReceiver(popIoWebInterface.authenticationResponseReceiver);
            popIoWebInterface.localBroadcastManager.unregisterReceiver(popIoWebInterface.webSocketReceiver);
            popIoWebInterface.localBroadcastManager.sendBroadcast(new Intent(""));
        }

        // Stopping the queue halts its dispatchers; clearing the field lets SsoDownloadListener
        // create a new queue if another download starts.
        if (downloadQueue != null) {
            downloadQueue.stop();
            downloadQueue = null;
        }

    }

    public final class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Button state is refreshed at once, and onPageFinished refreshes it again once the
            // navigation has loaded.
            if (webView.canGoBack()) {
                webView.goBack();
            }
            updateNavigationButtons();
        }
    }

    public final class ForwardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same pattern as the back button: move only when history allows, then refresh both
            // buttons.
            if (webView.canGoForward()) {
                webView.goForward();
            }
            updateNavigationButtons();
        }
    }

    public final class ReloadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Reloading leaves history unchanged; onPageFinished updates the buttons afterwards.
            webView.reload();
        }
    }

    /**
     * Page-level client: shows and removes the loading dialog, blocks certificate errors, routes
     * load errors to SSOErrorActivity and takes over tel, mailto, geo, market and cma links.
     */
    public final class SsoWebViewClient extends WebViewClient {

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            //Show spinner
            Utils.logDebug();
            // Dialog id 102 is the loading dialog also used by downloads; onPageFinished and
            // downloadCallback remove it with the same id.
            startForResultWithCaller(102);
            CookieManager.getInstance().getCookie(url);
            Utils.logDebug();
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            //Hide spinner
            CookieSyncManager.getInstance().sync();
            Utils.logDebug();

            updateNavigationButtons();
            removeDialogSafe(102);
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is always cancelled on a certificate error and the user can only leave: the
            // dialog button opens MoreOptionsActivity when launchScreen is "more_screen",
            // otherwise runs ActionLauncher, and both paths finish the host.
            handler.cancel();
            error.toString();
            Utils.logDebug();

            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    if (launchScreen.equals("more_screen")) {
                        Intent intent = new Intent(context, MoreOptionsActivity.class);
                        startActivity(intent);
                        finishHost();
                    } else {
                        ActionLauncher.launch(hostHelper, getActivity(),null);
                        finishHost();
                    }
                }
            };

            AlertDialogHelper.show(getActivity(), R.string.AlertTitle_Sorry,
                    R.string.AlertMessage_SSOCertError, onClickListener);
        }

        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This callback also fires for failed subresources. A failure is dropped once if its
            // URL equals ignorableWebViewErrors.url ignoring case and the codes match; the entry
            // is then cleared, so a second identical failure is reported. Otherwise
            // SSOErrorActivity starts and the host finishes, titled from the host intent extras,
            // the arguments, or an empty string.
            int errorCode = error.getErrorCode();
            String description = Objects.toString(error.getDescription());
            String failingUrl = Objects.toString(request.getUrl());

            Utils.logDebug();

            // check whether we should ignore this error
            if (ignorableWebViewErrors != null && request.getUrl() != null) {
                String ignorableUrl = ignorableWebViewErrors.url;
                boolean check = ignorableUrl != null
                        && ignorableUrl.equalsIgnoreCase(request.getUrl().toString())
                        && ignorableWebViewErrors.errorCode == errorCode;

                // one-time given and reset the flag.
                if (check) {
                    ignorableWebViewErrors = null;
                    return;
                }
            }

            Intent intent = new Intent(context, SSOErrorActivity.class);
            if (getHostIntent() != null && getHostIntent().getExtras() != null) {
                intent.putExtra("KEY_SSO_WEBVIEW_TITLE", getHostIntent().getExtras().getString("KEY_SSO_WEBVIEW_TITLE"));
            } else if (getArguments() != null) {
                intent.putExtra("KEY_SSO_WEBVIEW_TITLE", getArguments().getString("KEY_SSO_WEBVIEW_TITLE"));
            } else {
                intent.putExtra("KEY_SSO_WEBVIEW_TITLE", "");
            }

            // Timeout and authentication failures also show the logout option; an unsupported
            // scheme is ignored only for cid: URLs; every other code, such as a host lookup
            // failure, leaves the page in place unless non-fatal error checks are enabled in
            // WebViewConfiguration.
            switch (errorCode) {
                case WebViewClient.ERROR_TIMEOUT:
                case WebViewClient.ERROR_AUTHENTICATION:
                    intent.putExtra("KEY_SSO_LOGOUT_VISIBILITY", true);
                    break;
                case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                    if ("cid".equalsIgnoreCase(request.getUrl().getScheme())) {
                        return;
                    }
                    break;
                default:
                    WebViewConfiguration webViewConfiguration = ServiceLocator.get(WebViewConfiguration.class);
                    if (!webViewConfiguration.isNonFatalErrorsCheckEnabled()) {
                        return;
                    }
                    break;
            }

            startActivity(intent);
            finishHost();
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            Uri uri = webResourceRequest.getUrl();
            String urlString = uri.toString();
            String newUrlString = uri.toString();

            String method = webResourceRequest.getMethod();

            Utils.logDebug();

            String scheme = uri.getScheme();

            FragmentActivity activity = getActivity();
            if ("tel".equalsIgnoreCase(scheme)) {
                // For tel:123 the scheme-specific part 123 is stored. With telephony and a
                // non-empty number, the call permission is requested with code 5 unless the
                // rationale was already shown or no permission is needed, in which case the number
                // is dialed at once and the call tracked. Without telephony only a toast appears.
                phoneNumber = uri.getSchemeSpecificPart();
                if (DeviceCapabilities.hasTelephony()) {
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        if (!PermissionHelper.rationaleShown
                                && PermissionHelper.needsPermission(getActivity(), Manifest.permission.CALL_PHONE)) {
                            PermissionHelper.requestPermission(5, SsoBrowserFragment.this,
                                    Manifest.permission.CALL_PHONE);
                        } else {
                            Utils.callPhoneNumber(phoneNumber);
                            AnalyticsTracker.trackEvent(IfsAppEvent.CALL);
                        }
                    }
                } else if (activity != null) {
                    Toast.makeText(activity, Utils.getString(R.string.AlertMessage_TelephoneNotPresent),
                            Toast.LENGTH_LONG)
                            .show();
                }
                return true;
            } else if ("mailto".equalsIgnoreCase(scheme)) {
                if (activity != null) {
                    // The whole mailto: URI, not only the address, is passed to Utils.sendEmail.
                    String emailAddress = uri.toString();
                    Utils.sendEmail(activity, emailAddress);
                }
                return true;
            } else if ("geo".equalsIgnoreCase(scheme)) {
                if (activity != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The map link opens only if an app resolves it; either way the WebView does
                    // not load it.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }
                return true;
            } else if ("market".equalsIgnoreCase(scheme) || scheme.startsWith("cma")) {
                // Any exception inside, including one from a missing host intent, returns false so
                // the WebView handles the URL itself.
                try {
                    Item item =
                            NavigationManager.findItem(getHostIntent().getStringExtra("KEY_SSO_ID"));
                    if (urlString.startsWith("cma://?response=")) {
                        String redirectedUrl = urlString.substring(16);
                        if (redirectedUrl.startsWith("success")) {
                            String actionId = uri.getQueryParameter("actionId");
                            Uri redirectUri = Uri.parse(Utils.getRedirectUrl(ssoRequestUrl).toString());
                            Uri successUri = redirectUri.buildUpon()
                                    .appendQueryParameter("actionId", actionId)
                                    .build();
                            // The success URL is opened through NavigationManager only when the
                            // current item has a label; the host finishes either way.
                            if (item != null && !TextUtils.isEmpty(item.fetchLabel())) {
                                NavigationManager.navigate((IFSActivityController) activity,
                                        null, successUri.toString(),
                                        item.fetchLabel());
                            }
                            finishHost();
                        } else if (redirectedUrl.startsWith("lockout")) {
                            redirectToLogin("too_many_attempts");
                        } else if (redirectedUrl.startsWith("stopped")) {
                            redirectToLogin("service_stopped");
                        } else if (redirectedUrl.startsWith("userHold")) {
                            redirectToLogin("user_on_hold");
                        }
                        return true;
                    } else if (activity != null) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(uri);
                        activity.startActivity(marketIntent);
                        return true;
                    }
                } catch (Throwable t) {
                    return false;
                }
            }

            return false;
        }

        /**
         * Waits mfa_dialog_duration milliseconds on the calling thread's looper, then acts only if
         * a login is still required or a pre-login is pending: it builds a LoginActivity intent
         * with the trigger extra set to true, logs out first when a session is active, and
         * restarts the app.
         */
        public final void redirectToLogin(final String trigger) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SessionManager.getInstance().loginRequired || BaseLoginFragment.isPreLoginPending) {
                        loginIntent = new Intent(context, LoginActivity.class);
                        loginIntent.putExtra(trigger, true);
                        if (isSessionActive()) {
                            logoutToLogin(true, true);
                        }
                        restartApp();
                    }
                }
            }, Utils.getInteger(R.integer.mfa_dialog_duration));
        }
    }

    public final class SsoWebChromeClient extends WebChromeClient {
        /**
         * A pending callback is answered with null so the WebView is not left waiting on it. The
         * chooser starts here only if the camera permission is already granted; otherwise it is
         * requested with code 1001 and the new callback stays pending. Returning true tells the
         * WebView the callback will be answered.
         */
        @Override
        public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Determine if there was a previous callback that was previously started.
            if(fileChooserCallback != null) {
                //Cancel the previous request.
                fileChooserCallback.onReceiveValue(null);
            }
            fileChooserCallback = filePathCallback;

            if (androidx.core.content.ContextCompat.checkSelfPermission(getHostContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                androidx.core.app.ActivityCompat.requestPermissions(getActivity(),  new String[]{Manifest.permission.CAMERA}, 1001);
            } else {
                launchCameraOrGallery();
            }
            return true;
        }
    }

    public final class SsoDownloadListener implements DownloadListener {

        @Override
        public final void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            // Downloads are fetched outside the WebView through Volley. An empty URL only shows an
            // error dialog.
            Request.Priority requestPriority = Request.Priority.NORMAL;

            if(TextUtils.isEmpty(url)) {
                AlertDialogHelper.show(getActivity(),
                        R.string.AlertTitle_Sorry,
                        R.string.AlertMessage_BackendServerError, null);
                return;
            }

            // A PDF URL is recorded as a one-shot ignorable error, so a WebView load failure for
            // that URL with the recorded code is swallowed once by onReceivedError instead of
            // opening the error screen.
            if(!TextUtils.isEmpty(mimetype) && "application/pdf".equalsIgnoreCase(mimetype)) {
                ignorableWebViewErrors = new WebViewResourceIgnorableErrors(url);
            }

            HttpRequest request = new HttpRequest(url, HttpMethod.GET);
            if (downloadQueue == null) {
                // The queue is created with a null HTTP stack, so Volley picks its default, and it
                // is reused by later downloads.
                downloadQueue = Volley.newRequestQueue(context, (com.android.volley.toolbox.BaseHttpStack) null);
            }
            RequestQueue queue = downloadQueue;
            String appName = getResources().getString(R.string.app_name);
            HashMap<String, String> headers = new HashMap<>();
            // The WebView's cookies for the URL are copied into the request so the download runs
            // in the same session.
            headers.put("Cookie", CookieManager.getInstance().getCookie(url));
            // Only the supported request method types get a request; any other leaves it null.
            ResponseRequest<byte[]> downloadRequest;
            switch (request.getMethodType()) {
                case 0:
                case 1:
                case 2:
                case 3:
                    downloadRequest = new ResponseRequest<>(request, downloadCallback);
                    break;
                default:
                    downloadRequest = null;
                    break;
            }
            downloadRequest.appName = appName;
            downloadRequest.priority = requestPriority;
            downloadRequest.headers = headers;
            // Ten second timeout, one retry and Volley's default backoff multiplier.
            downloadRequest.retryPolicy = new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            downloadRequest.shouldCache = true;
            queue.add(downloadRequest);

            // The loading dialog shown here is removed by downloadCallback on success and on
            // error.
            startForResultWithCaller(102);
        }
    }

    /**
     * Shared callback for all downloads. parseResponse stores the file name and MIME type in the
     * fields below and onResponse reads them when saving the bytes; onError only removes the
     * loading dialog and reports a server error.
     */
    public final ResponseListener<byte[]> downloadCallback = new ResponseListener<byte[]>() {
        private String fileName;
        private String mimeType;
        @Override
        public void onError(VolleyError error) {
            removeDialogSafe(102);
            AlertDialogHelper.show(getActivity(), R.string.AlertTitle_Sorry,
                    R.string.AlertMessage_BackendServerError, null);
        }

        @Override
        public Object parseResponse(NetworkResponse response) {
            Map<String, String> headers = response.headers;
            if (headers != null) {
                // A Content-Type containing application/pdf is reduced to that type, so
                // application/pdf; charset=binary becomes application/pdf.
                mimeType = headers.get("Content-Type");

                if (!TextUtils.isEmpty(mimeType) && mimeType.toLowerCase().contains("application/pdf")) {
                    mimeType = "application/pdf";
                }

                String contentDisposition = headers.get("Content-Disposition");
                String mimeType = this.mimeType;
                String filenameParameter = "filename=";

                int loc;
                String filename = "";
                // The name is everything after filename= with quotes removed: attachment;
                // filename="report.pdf" gives report.pdf. The index must be above 0, so a header
                // that starts with filename= yields no name.
                if (!TextUtils.isEmpty(contentDisposition)
                        && (loc = contentDisposition.indexOf(filenameParameter)) > 0) {
                    filename =
                            contentDisposition.substring(loc + filenameParameter.length(),
                                    contentDisposition.length()).replaceAll("\"", "");
                }
                fileName = Utils.sanitizeFileName(filename);
                // When sanitizing leaves nothing, the name is the current time in milliseconds
                // plus the MIME subtype, for example <millis>.pdf for application/pdf, with no
                // extension when the type is empty.
                if(TextUtils.isEmpty(fileName)) {
                    fileName = System.currentTimeMillis() +
                            (!TextUtils.isEmpty(mimeType) ? ("." + mimeType.substring(mimeType.indexOf("/") + 1)) : "");
                }

            }
            return response.data;
        }

        @Override
        public void onResponse(byte[] data) {Context context = getActivity();
            if(context != null) {
                File downloadDirectory;
                File file;
                boolean saved = false;
                ContentValues downloads = null;
                Uri uri = null, collection;
                OutputStream outputStream = null;
                InputStream inputStream;
                // From Android 10 (API 29) the file goes into the shared Downloads collection: the
                // entry is inserted with IS_PENDING set, written, marked not pending, and deleted
                // if writing failed. If the insert returns no URI nothing is saved and the error
                // dialog follows.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    downloads = new ContentValues();
                    downloads.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
                    downloads.put(MediaStore.Downloads.MIME_TYPE, mimeType);
                    downloads.put(MediaStore.Downloads.IS_PENDING, true);

                    collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    uri = context.getContentResolver().insert(collection, downloads);

                    if (uri != null) {
                        Toast.makeText(SsoBrowserFragment.this.context, Utils.getString(R.string.save_file_to_downloads), Toast.LENGTH_SHORT).show();
                        try {
                            inputStream = new ByteArrayInputStream(data);
                            outputStream = context.getContentResolver().openOutputStream(uri);

                            // Bytes are copied from the in-memory array in 1024-byte chunks.
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, len);
                            }
                            outputStream.close();

                            downloads.put(MediaStore.Downloads.IS_PENDING, false);
                            context.getContentResolver().update(uri, downloads, null, null);
                            saved = true;
                        } catch (IOException IOE) {
                            Utils.logDebug();
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException closeEx) {
                                    Utils.logDebug();
                                }
                            }
                            if (!saved) {
                                context.getContentResolver().delete(uri, null, null);
                            }
                        }
                    }
                } else {
                    // Before Android 10 the file is written to getDownloadDirectory, replacing a
                    // file of the same name, and shared through the file provider URI; onDestroy
                    // deletes it later.
                    downloadDirectory = getDownloadDirectory();
                    file = new File(downloadDirectory, fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        inputStream = new ByteArrayInputStream(data);
                        try (BufferedOutputStream bOS = new BufferedOutputStream(new FileOutputStream(file))) {
                            byte[] bufferIn = new byte[1024];
                            int bytesRead;
                            while ((bytesRead = inputStream.read(bufferIn)) != -1) {
                                bOS.write(bufferIn, 0, bytesRead);
                            }
                            saved = true;
                        } finally {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        Utils.logDebug();
                    }
                    uri = FileProvider.getUriForFile(SsoBrowserFragment.this.context, "com.ifs.banking.fiid1491.file.provider", file);
                }

                // A saved file is offered to any app that can view its type, with read permission
                // granted and no history entry; if no such app exists a toast says so.
                if (!saved) {
                    AlertDialogHelper.show(getActivity(),
                            R.string.AlertTitle_Sorry,
                            R.string.AlertMessage_BackendServerError,null);
                    Utils.logDebug();
                } else {
                    Intent chooserIntent = new Intent(Intent.ACTION_VIEW);
                    chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    chooserIntent.setDataAndType(uri, mimeType);
                    if (chooserIntent.resolveActivity(context.getPackageManager()) != null) {
                        startActivity(chooserIntent);
                    } else {
                        Toast.makeText(SsoBrowserFragment.this.context, Utils.getString(R.string.supported_applications_not_found), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // The loading dialog is removed in every case, even when the activity is already gone.
            removeDialogSafe(102);
        }
    };

    /**
     * Returns the external cache directory when external storage is mounted writable, otherwise
     * the internal cache. downloadCallback writes there and onDestroy empties it.
     */
    public static File getDownloadDirectory() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                !Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {
            return Utils.context.getExternalCacheDir();
        } else {
            return Utils.context.getCacheDir();
        }
    }

}
