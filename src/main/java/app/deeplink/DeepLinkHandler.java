package app.deeplink;

import app.common.PreferenceStore;
import app.common.QuickLinkHelper;

import android.content.Intent;
import android.net.Uri;

import json.JsonHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.analytics.IfsAppParameter;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DeeplinkDialogEvent;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import tracking.AnalyticsTracker;
import session.SessionManager;

/**
 * Handles deep links. The host of the link selects how it is resolved to a navigation item:
 * - "sso": the path names the item; the destination is tracked.
 * - "public" or "app": the path names the item.
 * - any other host: the host names the item, which must also be a static navigation item.
 *
 * If no item is found, a logged-in user sees an error dialog. Otherwise the link is saved
 * and the login activity is started; the saved link is handled again after login if it is
 * at most five minutes old.
 */
public final class DeepLinkHandler {

    /**
	 * Takes a Uri object and parses out the key/value pairs of the query parameters and returns the pairs in a Hashtable
	 *
	 * @param uri A Uri object which has query parameters
	 * @return Hashtable A Hashtable with key/value pairs
	 */
	public static Hashtable parseQueryParameters(final Uri uri) {
		final Hashtable hashtable = new Hashtable();
		final Set<String> parameters = uri.getQueryParameterNames();
		
		// For a repeated parameter name, getQueryParameter returns only the first value.
		for(final String parameterName : parameters) {
			hashtable.put(parameterName, uri.getQueryParameter(parameterName));
		}
		
		return hashtable;
	}

	/** Removes the saved deep link and handles it, if it is recent. */
	public static void handleSavedDeepLink(final IFSActivityController controller)
	{
		if (hasRecentDeepLink()){
			final JsonHelper jsonHelper = new JsonHelper();
			PendingDeepLink deeplink = jsonHelper.fromJson(PendingDeepLink.class, PreferenceStore.getString("LAST_UNAUTHORISED_DEEP_LINK"));
			// The link is removed before it is handled, so that a link saved again by
			// handleDeepLink is not erased. A link older than five minutes is not removed here.
			PreferenceStore.remove("LAST_UNAUTHORISED_DEEP_LINK");
			handleDeepLink(controller, Uri.parse(deeplink.url));
		}
	}

	/** Returns true if a deep link saved while not logged in is at most five minutes old. */
	public static boolean hasRecentDeepLink(){
		boolean recentDeepLinkExists = false;

		if(PreferenceStore.contains("LAST_UNAUTHORISED_DEEP_LINK")) {
			final JsonHelper jsonHelper = new JsonHelper();
			final PendingDeepLink deeplink = jsonHelper.fromJson(PendingDeepLink.class, PreferenceStore.getString("LAST_UNAUTHORISED_DEEP_LINK"));
			// A timestamp later than the current time gives a negative gap, which also counts as
			// recent.
			final long secondsElapsedInBetween = TimeUnit.SECONDS.convert(System.currentTimeMillis()-deeplink.timestamp,TimeUnit.MILLISECONDS);
			// 5 * 60 = 300 seconds, so a link exactly five minutes old still counts.
			final int maxTimeGapForConnectingRoamingSessions = 5*60; 
			if (secondsElapsedInBetween<=maxTimeGapForConnectingRoamingSessions) {
				recentDeepLinkExists = true;
			}
		}
		return recentDeepLinkExists;
	}

	public static void handleDeepLink(final IFSActivityController controller, final Uri data) {
		final IfsAppParameter appEventParam = IfsAppParameter.DESTINATION;// App Event Param Name.
		boolean handled = false;
		// The deep link is tracked even when no item is found, with a "not available" value.
		if("sso".equals(data.getHost())) {
			final String activityName;
			final String path = data.getPath();
			if(path != null && path.length() > 0) {
				//removing leading /
				activityName = path.substring(1).trim();
			} else {
				activityName = "";
			}

			Hashtable parameters = parseQueryParameters(data);
			String appEventValue;
			final Item item = NavigationManager.findItem(activityName);
			if(item != null ){
				final String title = item.fetchLabel();
				appEventValue = IfsAppParameter.DESTINATION_SSO_VALUE.format(activityName,title);
			}else {
				appEventValue = IfsAppParameter.DESTINATION_SSO_NOT_AVAILABLE.format(activityName);
			}
			parameters.put(appEventParam.getValue(), appEventValue);
			AnalyticsTracker.setActivity(controller);
			AnalyticsTracker.trackDeepLink(parameters);
			// Tracking uses findItem but navigation uses findNavigationItem, so a link that found
			// a title can still end up unhandled.
			final Item navigationItem = NavigationManager.findNavigationItem(activityName);
			if(navigationItem != null) {
				NavigationManager.navigate(controller, navigationItem);
				handled = true;
			}
		}
		else if("public".equals(data.getHost()) || "app".equals(data.getHost())) {
			// The path names the navigation item to open
			final LinkedHashMap<String, Item> navigationItems = NavigationManager.navigationItems;
			final String activityName;
			final String path = data.getPath();
			if(path != null && path.length() > 0) {
				//removing leading /
				activityName = path.substring(1).trim();
			} else {
				activityName = "";
			}
			final Item navigationItem = NavigationManager.findNavigationItem(activityName);
			if(navigationItem != null) {
				NavigationManager.navigate(controller, navigationItem);
				handled = true;
			}
		}
		else {
			// The host names the navigation item to open
			String appEventValue = data.getHost();
			Item navigationItem = NavigationManager.findNavigationItem(appEventValue);
			if(navigationItem!=null) {
				// The static items are keyed by the lowercase host, while the lookup above uses
				// the host as written.
				String activityName = appEventValue.toLowerCase();
				StaticNavigationItem navItem = NavigationManager.staticNavigationItems.getValue().get(activityName);
				if (navItem != null){
					Hashtable parameters = parseQueryParameters(data);
					parameters.put(appEventParam.getValue(), appEventValue);
					AnalyticsTracker.setActivity(controller);
					AnalyticsTracker.trackDeepLink(parameters);
					NavigationManager.navigate(controller, navigationItem);
					handled= true;
				}
			}
		}
		// Every branch that finds no item ends here.
		if(!handled) {
			final SessionManager session = SessionManager.getInstance();
			if (session.loggedIn) {
				final String title = Utils.getStringResource(R.string.AlertTitle_Sorry);
				final String message = QuickLinkHelper.getExpiredLinkMessage();
				// The dialog event is passed only when the controller is a DeepLinkActivity;
				// otherwise it is null.
				DeeplinkDialogEvent deeplinkDialogEvent = controller instanceof DeepLinkActivity? new DeeplinkDialogEvent():null;
				Utils.showDeeplinkDialog(controller, title, message, controller.getClass().getSimpleName(), deeplinkDialogEvent);
			} else {
				// The URL and save time are stored as JSON; handleSavedDeepLink uses the time for
				// its five-minute check.
				final PendingDeepLink deeplink = new PendingDeepLink(data.toString(), System.currentTimeMillis());
				final JsonHelper jsonHelper = new JsonHelper();
				PreferenceStore.putString("LAST_UNAUTHORISED_DEEP_LINK",jsonHelper.toJson(deeplink));
				controller.startActivity(new Intent(controller, LoginActivity.class));
			}
		}
	}
}
