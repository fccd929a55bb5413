/*
 * Handles incoming quick-link URIs whose path ends in ql/pers/<token> or ql/all/<token>. The token
 * resolves to a page id, which is either mapped to a fixed destination or looked up directly in
 * navigation. Each outcome logs campaign parameters and sends a redirect log, and for a mapped
 * destination, navigation happens through the listener handed to that log call. Unknown tokens and
 * missing navigation items are logged as expired links, and other URIs are ignored.
 */
package app.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.bridge.util.AppUtils;
import version.AppVersionProvider;
import com.banking.bankinglibrary.analytics.IfsAppParameter;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.request.beans.RedirectGlobalLogInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.AppPropertyException;

import java.util.Hashtable;
import java.util.List;

/**
 * Redirect handler.
 */
public final class RedirectHandler
{

    public final AppUtils linkHelper;

    /**
     * Page ids from quick links are lowercased before being looked up in this map.
     */
    public static final androidx.collection.ArrayMap<String, StaticNavigationItem> pageDestinations = new
            androidx.collection.ArrayMap<String, StaticNavigationItem>()
            {
                {
                    put("accounts", StaticNavigationItem.ACCOUNTS);
                    put("transfers", StaticNavigationItem.TRANSFERS);
                    put("billpay", StaticNavigationItem.BILLPAY);
                    put("rdc", StaticNavigationItem.RDC);
                    put("p2p", StaticNavigationItem.P2P);
                    put("rewards", StaticNavigationItem.REWARDS);
                    put("settings", StaticNavigationItem.SETTINGS);
                    put("messages", StaticNavigationItem.MESSAGES);
                    put("locations", StaticNavigationItem.LOCATIONS);
                    put("receipts", StaticNavigationItem.RECEIPTS);
                    put("NYDIG", StaticNavigationItem.NYDIG);
                }
            };

    public RedirectHandler(final Context context)
    {
        linkHelper = new AppUtils(context);
    }

    /**
     * Does nothing unless isQuickLinkPath accepts the URI, which also guarantees the path has a
     * last segment for the token lookup.
     */
    public void handleRedirect(final IFSActivityController controller, final Uri uri)
    {
        if (isQuickLinkPath(uri))
        {
            final String pageId = QuickLinkHelper.findLinkPageId(uri);
            if (!TextUtils.isEmpty(pageId))
            {
                IfsAppParameter redirectedParam;
                redirectedParam = IfsAppParameter.DESTINATION;
                String appProperty = "";

                // Mapped ids use the fixed destination; unmapped ids are treated as navigation
                // item ids in the else branch.
                if (pageDestinations.containsKey(pageId.toLowerCase()))
                {
                    StaticNavigationItem navItem =
                            pageDestinations.getOrDefault(pageId.toLowerCase(), null);
                    // The destination must also exist in the current navigation. Otherwise the
                    // deep link goes to AppUtils and is logged as expired, without the dialog
                    // shown for an unknown token.
                    if (navItem != null && NavigationManager.findItem(navItem.getId()) != null)
                    {
                        final Item redirectTo = new Item("0", navItem.getId(), navItem.getType());

                        // Log parameters are the URI's query parameters, plus the page id under
                        // the destination key and campaign parameters marked as available.
                        final Hashtable params = AppUtils.getQueryParams(uri);
                        params.put(redirectedParam.getValue(), pageId);
                        params.putAll(AppUtils.extractCampaignParams(uri, true));

                        AppUtils.logCampaignInfo(params);

                        // Navigation happens only through this listener, which is passed with the
                        // redirect log below, not directly here.
                        final NavigateListener listener = new NavigateListener(controller, redirectTo);
                        final String url = uri.toString();
                        try
                        {
                            // If the version cannot be read, the log carries an empty string.
                            appProperty = AppVersionProvider.getVersion(Utils.appContext);
                        }
                        catch (AppPropertyException e)
                        {
                            // Logged without the property
                        }
                        final RedirectGlobalLogInfoObj logInfo = new RedirectGlobalLogInfoObj(url, appProperty);
                        final String linkName = QuickLinkHelper.findLinkName(uri);
                        if (!TextUtils.isEmpty(linkName))
                        {
                            logInfo.setLinkName(linkName);
                        }
                        logInfo.setLandingPage(pageId);
                        AppUtils.sendRedirectLog(logInfo, listener);
                        return;
                    }
                    else
                    {
                        // Page id not found in navigation
                        AppUtils.handleDeepLink(uri);
                        AppUtils.logExpiredLink(uri, new EmptyNetworkListener());
                    }
                }
                else
                {
                    // Page id not found in mapping
                    final IfsAppParameter ssoValueParam = IfsAppParameter.DESTINATION_SSO_VALUE;
                    final IfsAppParameter ssoNotAvailableParam = IfsAppParameter.DESTINATION_SSO_NOT_AVAILABLE;

                    final Hashtable params = AppUtils.getQueryParams(uri);
                    // When the id exists in navigation, the destination value is formatted with
                    // the item's label; otherwise it uses the not-available format and campaign
                    // parameters are marked unavailable.
                    final Item item = NavigationManager.findItem(pageId);
                    boolean available;
                    if (item != null)
                    {
                        params.put(redirectedParam.getValue(), ssoValueParam.format(pageId, item.fetchLabel()));
                        available = true;
                    }
                    else
                    {
                        params.put(redirectedParam.getValue(), ssoNotAvailableParam.format(pageId));
                        available = false;
                    }
                    params.putAll(AppUtils.extractCampaignParams(uri, available));

                    AppUtils.logCampaignInfo(params);

                    final QuickLinkPageListener listener = new QuickLinkPageListener(pageId);
                    final String url = uri.toString();
                    try
                    {
                        appProperty = AppVersionProvider.getVersion(Utils.appContext);
                    }
                    catch (AppPropertyException e)
                    {
                        // Logged without the property
                    }
                    final RedirectGlobalLogInfoObj logInfo = new RedirectGlobalLogInfoObj(url, appProperty);
                    final String linkName = QuickLinkHelper.findLinkName(uri);
                    if (!TextUtils.isEmpty(linkName))
                    {
                        logInfo.setLinkName(linkName);
                    }
                    // An id missing from navigation is logged as an unsuccessful, expired redirect
                    // carrying the expired-link message; no dialog is shown here.
                    final Item landingItem = NavigationManager.findItem(pageId);
                    if (landingItem != null)
                    {
                        logInfo.setLandingPage(ssoValueParam.format(pageId, landingItem.fetchLabel()));
                    }
                    else
                    {
                        logInfo.setSuccess(false);
                        logInfo.setAction(RedirectGlobalLogInfoObj.ACTION_EXPIRED);
                        logInfo.setLandingPage(ssoNotAvailableParam.format(pageId));
                        logInfo.setMessage(QuickLinkHelper.getExpiredLinkMessage());
                    }
                    AppUtils.sendRedirectLog(logInfo, listener);
                }
            }
            else
            {
                // No configured token matched: the deep link goes to AppUtils, the expiry is
                // logged with a listener that ignores the response, and the user sees the
                // expired-link dialog.
                AppUtils.handleDeepLink(uri);
                AppUtils.logExpiredLink(uri, new EmptyNetworkListener());

                QuickLinkHelper.showExpiredLinkDialog(controller);
            }
        }
        return;
    }

    public static boolean isQuickLinkPath(Uri uri)
    {
        if (uri == null)
        {
            return false;
        }

        final List<String> pathSegments = uri.getPathSegments();

        // Checks the two segments before the last one, ignoring case. For path /m/QL/pers/pay the
        // segments are [m, QL, pers, pay]: size is 4, segment 2 is "pers" and segment 1 is "QL",
        // so it matches. Path /ql/pay has only two segments and fails.
        boolean quickLinkPers = pathSegments.size() >= 3 &&
                "pers".equalsIgnoreCase(pathSegments.get(pathSegments.size() - 2)) &&
                "ql".equalsIgnoreCase(pathSegments.get(pathSegments.size() - 3));

        boolean quickLinkAll = pathSegments.size() >= 3 &&
                "all".equalsIgnoreCase(pathSegments.get(pathSegments.size() - 2)) &&
                "ql".equalsIgnoreCase(pathSegments.get(pathSegments.size() - 3));

        if (quickLinkPers || quickLinkAll)
        {
            return true;
        }

        return false;
    }
}
