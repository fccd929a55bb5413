/*
 * Resolves quick-link URIs by matching their last path segment against the configured token list,
 * and supplies the expired-link message and dialog. It also reports whether an unauthorised link
 * recorded in preferences is under five minutes old. The token lookups read configuration on every
 * call.
 */
package app.common;

import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.QuickLinksConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import app.bridge.util.ServiceLocator;
import app.transfer.ui.DialogDefaults;
import json.JsonHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class QuickLinkHelper
{
    private static final String LAST_UNAUTHORIZED_APP_LINK_KEY = "LAST_UNAUTHORISED_APP_LINK";
    /**
     * In seconds; 300 is five minutes.
     */
    private static final long LAST_UNAUTHORIZED_APP_LINK_TIMEOUT = 300;

    /**
     * The dialog is tagged in the fragment manager with the controller's class name.
     */
    public static void showExpiredLinkDialog(IFSActivityController controller)
    {
        final DialogDefaults expiredLinkDialog = DialogDefaults.newInstance(Utils.getStringResource(
                R.string.AlertTitle_Sorry),
                -1,
                getExpiredLinkMessage(),
                new DialogConfirmationEvent());

        expiredLinkDialog.show(
                controller.getSupportFragmentManager(),
                controller.getClass().getName());
    }

    /**
     * Token matching ignores case. When no configured token matches, this returns an empty string,
     * which callers treat as an unknown link.
     */
    public static String findLinkPageId(Uri uri)
    {
        String linkToken = lastPathSegment(uri.getPathSegments());
        String pageId = "";

        QuickLinksConfiguration qlc =
                (QuickLinksConfiguration) ServiceLocator.getConfiguration(QuickLinksConfiguration.class);
        for (QuickLinksConfiguration.QuickLink link : qlc.getTokens())
        {
            if (link.getToken().equalsIgnoreCase(linkToken))
            {
                pageId = link.getPageId();
                break;
            }
        }

        return pageId;
    }

    public static String getExpiredLinkMessage()
    {
        String message = ((QuickLinksConfiguration) ServiceLocator.getConfiguration(
                QuickLinksConfiguration.class)).getExpiredLinkErrorMessage();

        // A blank configured message falls back to the default string resource.
        return Utils.isBlank(message) ? Utils.getStringResource(
                R.string.quick_link_default_error_message) : message;
    }

    /**
     * Same lookup as findLinkPageId, but returns null rather than an empty string when nothing
     * matches.
     */
    public static String findLinkName(Uri uri)
    {
        String linkToken = lastPathSegment(uri.getPathSegments());
        String linkName = null;

        QuickLinksConfiguration qlc =
                (QuickLinksConfiguration)ServiceLocator.getConfiguration(QuickLinksConfiguration.class);
        for (QuickLinksConfiguration.QuickLink link : qlc.getTokens())
        {
            if (link.getToken().equalsIgnoreCase(linkToken))
            {
                linkName = link.getLinkName();
                break;
            }
        }

        return linkName;
    }

    /**
     * Reads the JSON stored under the last-unauthorised-link key and converts it back into an
     * AppLinkRecord.
     */
    public static AppLinkRecord getLastUnauthorisedLink()
    {
        JsonHelper jsonHelper = new JsonHelper();

        AppLinkRecord lastUnauthorisedLink =
                (AppLinkRecord) jsonHelper.fromJson(AppLinkRecord.class,
                        PreferenceStore.getString(LAST_UNAUTHORIZED_APP_LINK_KEY));

        return lastUnauthorisedLink;
    }

    /**
     * The list must be non-empty, or get throws IndexOutOfBoundsException; the result is
     * lowercased.
     */
    public static String lastPathSegment(List<String> pathSegment)
    {
        return pathSegment.get(pathSegment.size() - 1).toLowerCase();
    }

    public static boolean hasRecentUnauthorisedLink()
    {
        boolean hasUnauthorized = false;
        if (PreferenceStore.contains(LAST_UNAUTHORIZED_APP_LINK_KEY))
        {
            AppLinkRecord linkObject = getLastUnauthorisedLink();
            long currentDateTime = System.currentTimeMillis();
            long unauthorizedLinktimeInMs = linkObject.timestamp;
            // The conversion truncates: a link stored 240.9 s ago converts to 240, and 240 ≤ 300
            // gives true, while at 301 s the result is false.
            long totalTimeInSec = TimeUnit.SECONDS.convert(
                    (currentDateTime - unauthorizedLinktimeInMs),
                    TimeUnit.MILLISECONDS);

            if (totalTimeInSec <= LAST_UNAUTHORIZED_APP_LINK_TIMEOUT)
            {
                hasUnauthorized = true;
            }
        }

        return hasUnauthorized;
    }
}
