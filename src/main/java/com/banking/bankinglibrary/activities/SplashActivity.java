/*
 * Shows the splash screen while the unsecured configuration is loaded in the background, then
 * hands over to the login screen. onCreate does one-time launch work: it resets web and vault
 * state, flags rooted devices, records whether this launch is a new install or an upgrade, and
 * sets up analytics. It then starts the config service and records the start time. Both the config
 * service's network event and a delayed timer message lead to proceedAfterSplash. That method
 * keeps the splash up for at least 3 seconds after startTime, and then either reloads the config
 * once or opens login. The finished flag ensures that only the first call that reaches login has
 * any effect.
 */
package com.banking.bankinglibrary.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.Toast;

import com.adobe.adms.measurement.ADMS_MeasurementBase;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.services.UnSecuredConfigService;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.AppLaunchState;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.intuit.security.SecureVaultException;
import com.obvora.internal.features.debug.PulsateDebugLogger;

import java.io.File;

import app.common.AppLaunchTimes;
import app.common.DeviceCapabilities;
import app.common.LaunchTimer;
import app.common.PreferenceStore;
import app.common.RootDetector;
import app.common.RunFlags;
import app.common.ViewFinder;
import app.bridge.util.ServiceLocator;
import measurement.AnalyticsSession;
import messaging.NetworkMessageHandler;
import prefs.PreferenceKeys;
import session.SessionManager;
import app.security.store.VaultStore;
import tracking.AnalyticsTracker;
import app.security.vault.SecureStorageManager;
import version.AppVersionProvider;
import app.view.widgets.ReflectiveViewFactory;

/**
 * This is the very first Activity shown on launch of the application. It shows the splash screen and loads the unsecured config
 * in the background.
 */
public class SplashActivity extends IFSActivityController implements NetworkMessageHandler, NetworkEventListener
{

	/**
	 * Shared session through which this activity registers as the listener for the unsecured
	 * config result.
	 */
	public SessionManager session = SessionManager.getInstance();
	/**
	 * Set by navigateToLogin; after that, proceedAfterSplash returns at once, so a late timer or
	 * network event cannot open login a second time.
	 */
	public boolean finished;
	/**
	 * Set at the end of onCreate; proceedAfterSplash measures its 3-second minimum display time
	 * from this value.
	 */
	public long startTime;
	/**
	 * The what value used for both the timer message from startUnsecuredConfig and the delayed
	 * retry from proceedAfterSplash, so removeMessages(MSG_NEXT) cancels both.
	 */
	public static final int MSG_NEXT = 0;

	@Override
	public final void applyTheme()
	{
	}

	@Override
	public final int getDefaultOrientation()
	{
		return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
	}


	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Application app = this.getApplication();
		// Only when ViewFinder.findInstance returns an instance: every listed logging and test
		// flag is switched off first, then the manager is initialised, started and registered, in
		// that order.
		if (ViewFinder.findInstance(app)!= null)
		{
			PulsateDebugLogger.LOG_PULSATE = false;
			PulsateDebugLogger.LOG_PULSATE_MANAGER = false;
			PulsateDebugLogger.LOG_PULSATE_USER_MANAGER = false;
			PulsateDebugLogger.LOG_PULSATE_ANALYTICS_MANAGER = false;
			PulsateDebugLogger.LOG_PULSATE_NEW_RELIC = false;
			PulsateDebugLogger.LOG_SESSION_MANAGER = false;
			PulsateDebugLogger.LOG_PULSATE_LIFECYCLE_MANAGER = false;
			PulsateDebugLogger.LOG_ROOM = false;
			PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER = false;
			PulsateDebugLogger.LOG_PULSATE_FCM_MANAGER = false;
			PulsateDebugLogger.LOG_PULSATE_FCM =false;
			PulsateDebugLogger.LOG_PULSATE_FEED_MANAGER=false;
			PulsateDebugLogger.LOG_INBOX_MANAGER=false;
			PulsateDebugLogger.LOG_IN_APP_MANAGER=false;

			PulsateDebugLogger.LOG_LOCATION_MANAGER=false;
			PulsateDebugLogger.LOG_LOCATION_UPDATE=false;
			PulsateDebugLogger.LOG_GEOFENCE_MANAGER=false;
			PulsateDebugLogger.LOG_GEOFENCE_EVENTS=false;
			PulsateDebugLogger.LOG_BEACON_MANAGER=false;
			PulsateDebugLogger.LOG_BEACON_EVENTS=false;


			PulsateDebugLogger.PULSATE_TEST_MODE=false;
			PulsateDebugLogger.UNIT_TEST_MODE = false;
			PulsateDebugLogger.MULTI_LOGIN_MODE =false;

			PulsateDebugLogger.PULSATE_LOG_NETWORK=false;

			ViewFinder.manager.initialize(app);
			ViewFinder.manager.start();
			ViewFinder.manager.register(app);
		}

		setContentView(R.layout.splash_activity_layout);
		toolbarManager.showToolBar(false);


		// Skipped when the activity is recreated from saved state, so cookies, web storage, the
		// session callback and the eyeprint vault are cleared only on a fresh start.
		if (savedInstanceState == null)
		{
			CookieSyncManager.createInstance(this);
			CookieManager cookies = CookieManager.getInstance();
			cookies.removeAllCookie();
			CookieSyncManager.getInstance().sync();

			WebStorage.getInstance().deleteAllData();
			SessionManager.getInstance().callback = null;

			// Clear the eyeprint vault if it holds any data.
			try
			{
				SecureStorageManager.openDatabase(getApplicationContext());
				if (com.intuit.security.SecureVaultDatabase.getVaultStatus("EYEPRINT_VAULT") != SecureVaultException.SecureVaultErrors.NO_DATA_FOUND)
				{
					VaultStore.delete("EYEPRINT_VAULT");
				}
			}
			catch (Exception e)
			{
				// Failures are logged and swallowed so that a vault error never stops the splash
				// flow.
				e.getMessage();
				Utils.logError();
			}
		}

		// Despite its name, this holds only whether root detection is enabled; a rooted device is
		// recorded in preferences and the app does not exit here.
		boolean isExitingAppForJailBrokenOrRooted = false;
		try
		{
			isExitingAppForJailBrokenOrRooted = Utils.getBooleanResource(R.bool.jailbreak_detection_enabled);
		}
		catch (Exception e)
		{
			e.getMessage();
			Utils.logError();
		}

		if (isExitingAppForJailBrokenOrRooted)
		{
			if (RootDetector.isRooted())
			{
				Utils.logError();
				PreferenceStore.putBoolean("is_device_rooted", true);
			}
		}

		// Deletes the secured preference file from the app's private shared_prefs folder on every
		// launch, if it exists.
		File file = new File("/data/data/" + getPackageName() + "/shared_prefs/" + "securedPreferenceFile" + ".xml");
		if (file.exists())
		{
			file.delete();
		}


		// Display the running app version on the splash screen.
		try
		{
			// If the version cannot be read, the AppPropertyException is logged and no toast is
			// shown.
			String version = AppVersionProvider.getVersion(this);
			Utils.isBmaEnabled();
			Toast.makeText(this, "Version " + version, Toast.LENGTH_SHORT).show();

		}
		catch (AppPropertyException e)
		{
			Utils.logError();
		}

		/*******   Determine Application State
		 *
		 */
		if (!PreferenceStore.contains("CMA_APP_VERSION"))
		{
			/**
			 * No stored app version: either a fresh install or an earlier build that did not store the version.
			 */
			boolean hasUserPreviouslyLoggedInToThisFi = PreferenceStore.contains("rememberDevice")
					|| PreferenceStore.contains("RDC_flash_mode")
					|| PreferenceStore.contains("hasActivePR")
					|| PreferenceStore.contains("LOGIN_STATUS")
					|| PreferenceStore.contains(PreferenceKeys.loginKey())
					|| PreferenceStore.contains("unsecureConfigStatus")
					|| PreferenceStore.contains("updateAcc")
					;
			// Any one of the keys above counts as earlier use of the app, so the state becomes
			// upgrade; if none of them is present, the state becomes new install.
			if (!hasUserPreviouslyLoggedInToThisFi)
			{
				PreferenceStore.putString("app_state",AppLaunchState.APP_NEW_INSTALL.getStateName());
			}
			else
			{
				PreferenceStore.putString("app_state", AppLaunchState.APP_UPGRADE.getStateName());
			}

			// Storing the running version makes later launches take the else branch below.
			PreferenceStore.putString("CMA_APP_VERSION", Utils.getAppVersionName());
		}
		else
		{
			/**
			 * A version of the app was launched before. A different stored version means this is an upgrade.
			 */
			if (PreferenceStore.contains("CMA_APP_VERSION"))
			{
				// Example: stored "4.1.0" and running "4.2.0" records an upgrade and the new
				// version. When the versions match, app_state keeps whatever value an earlier
				// launch stored.
				if (!PreferenceStore.getString("CMA_APP_VERSION").equals(Utils.getAppVersionName()))
				{
					PreferenceStore.putString("CMA_APP_VERSION", Utils.getAppVersionName());
					PreferenceStore.putString("app_state", AppLaunchState.APP_UPGRADE.getStateName());
				}
			}
		}


		// Tablets install a view factory; phones reset the Theme to the platform theme.
        if (DeviceCapabilities.isTablet()){
            // The view factory is set only if the inflater has none, because an inflater accepts
            // only one factory.
            LayoutInflater inflater = (LayoutInflater) SplashActivity.this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater.getFactory() == null) {
                inflater.setFactory(new ReflectiveViewFactory());
            }
        } else {
            SplashActivity.this.getApplicationContext().setTheme(android.R.style.Theme);
        }

        boolean isTrackingFIEnabled = AnalyticsTracker.enabled;
        // The enable_analytics resource overrides any earlier value of the tracker flag; every
        // analytics setup below depends on it.
        AnalyticsTracker.enabled = getResources().getBoolean(R.bool.enable_analytics);

        String rsid = getResources().getString(R.string.tracking_rsid);
        String offlineMode = getResources().getString(R.string.tracking_server);

        String guid = "";
        // The guid is left empty when the session has none yet, and that empty value is what gets
        // sent to analytics.
        if(SessionManager.getInstance().guidAvailable)
        {
            guid = SessionManager.getInstance().guid;
        }
        else
        {
            guid = "";
        }

        // Strips "DI" from the fiid resource and zero-pads it to five digits, for example "DI123"
        // becomes "00123".
        String fiid = String.format("%05d", Integer.parseInt(getResources().getString(R.string.fiid).replace("DI", "")));
        String typeUI = DeviceCapabilities.isTablet() ? "Android tablet" : "Android mobile";

        String sourceVersion;
        try
        {
            PackageManager manager = SplashActivity.this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(SplashActivity.this.getPackageName(), 0);
            sourceVersion = info.versionName;
            // Drops the last dot-separated part of the version name, for example "4.2.1" becomes
            // "4.2". An empty or null name is kept as it is.
            sourceVersion = !android.text.TextUtils.isEmpty(sourceVersion) ? sourceVersion.substring(0, (sourceVersion.lastIndexOf('.'))) : sourceVersion;
        }
        catch (PackageManager.NameNotFoundException c)
        {
            sourceVersion = "n/a";
        }

        // The Adobe measurement is set up only when the Adobe flag is also on, while Firebase is
        // initialised whenever analytics is enabled.
        if (AnalyticsTracker.enabled)
        {
            // Adobe Mobile SDK
            if (AnalyticsTracker.adobeEnabled)

            {
                // The same guid, fiid, UI type and source version go into slots 10 to 13 through
                // both q and r.
                AnalyticsSession.start(this);
                ADMS_MeasurementBase measurement = AnalyticsSession.Holder.measurement;
                measurement.b = ADMS_MeasurementBase.b(rsid);
                measurement.c = offlineMode;
                measurement.f = true;
                synchronized (AnalyticsSession.sharedInstance)
                {
                    AnalyticsSession.sharedInstance.unknownVisitorsIgnored = true;
                }
                // Setup context data
                measurement.q(10, guid);
                measurement.q(11, fiid);
                measurement.q(12, typeUI);
                measurement.q(13, sourceVersion);
                measurement.r(10, guid);
                measurement.r(11, fiid);
                measurement.r(12, typeUI);
                measurement.r(13, sourceVersion);
                measurement.d = true;
                measurement.e = false;
            }
            // Firebase Analytics

            AnalyticsTracker.initFirebase(this);
            // Add custom user properties to Firebase Analytics
            FirebaseAnalytics firebaseAnalytics = AnalyticsTracker.firebaseAnalytics;
            // User properties are set only if initFirebase left an instance on the tracker.
            if (firebaseAnalytics != null)
            {
                firebaseAnalytics.setUserProperty("offline_tracking_enabled", "true");
                AnalyticsTracker.firebaseAnalytics.setUserId(guid);
                AnalyticsTracker.firebaseAnalytics.setUserProperty("GUID", guid);
                AnalyticsTracker.firebaseAnalytics.setUserProperty("FIID", fiid);
                AnalyticsTracker.firebaseAnalytics.setUserProperty("UI_TYPE", typeUI);
                AnalyticsTracker.firebaseAnalytics.setUserProperty("SRC_VERSION", sourceVersion);
                AnalyticsTracker.firebaseAnalytics.setUserProperty("ssl", "true");
                AnalyticsTracker.firebaseAnalytics.setUserProperty("debug_logging", "false");
            }

        }

		// Registers for the config result and starts the service before startTime is taken, so the
		// 3-second minimum is measured from after the request was made.
		startUnsecuredConfig();
		startTime = System.currentTimeMillis();
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		AnalyticsTracker.pause();
		// Detaches from the config result while paused; onResume attaches again, so events during
		// the pause do not reach this activity.
		session.setNetworkListener(AppConstants.UNSECURED_CONFIG_KEY, null);

	}

	@Override
	public final void onResume()
	{
		super.onResume();
		AnalyticsTracker.resume(this);
		session.setNetworkListener(AppConstants.UNSECURED_CONFIG_KEY, this);
	}


	public SplashHandler splashHandler = new SplashHandler();

	public final class SplashHandler extends Handler
	{
		@Override
		public final void handleMessage(Message msg)
		{
			// msg.obj is the copied service status when this is a delayed retry, or null when it
			// is the plain timer message.
			proceedAfterSplash((Message) msg.obj);
		}
	}

	/**
	 * Left empty because the config result reaches this activity through onNetworkEvent instead.
	 */
	@Override
	public final void handleNetworkMessage(Message msg)
	{
	}

	@Override
	public final void onNetworkEvent(Message msg)
	{
		proceedAfterSplash(msg);
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event)
	{
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) || (event.getKeyCode() == KeyEvent.KEYCODE_HOME))
		{
			// Removes pending MSG_NEXT messages so that a queued timer or retry cannot open login
			// after the user has left the splash screen.
			splashHandler.removeMessages(SplashActivity.MSG_NEXT);
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Keeps the splash screen visible for at least 3 seconds, then either reloads the unsecured config on the first launch
	 * with login config enabled, or proceeds to the login screen.
	 * @param msg unsecured config service status, or null
	 */
	public final synchronized void proceedAfterSplash(Message msg)
	{
		if (finished) {
			return;
		}

		// Time left before the 3-second minimum is reached. Example: with startTime 10000 and now
		// 11200, the result is 1800, so the call is retried in 1800 ms.
		long duration = startTime + 3000L - System.currentTimeMillis();
		if (duration > 0)
		{
			// Waits only the remaining time. A copy of the status is carried with the retry so it
			// still reaches login; it takes the place of a pending timer retry, which has none.
			if (msg != null)
			{
				splashHandler.removeMessages(MSG_NEXT);
			}
			splashHandler.sendMessageDelayed(splashHandler.obtainMessage(MSG_NEXT, msg == null ? null : Message.obtain(msg)), duration);
		}
		else
		{
			// The first launch with login config enabled clears its flag and loads the config once
			// more instead of going to login; the following pass finds the flag false and opens
			// login.
			boolean isFirstTimeLaunch = PreferenceStore.getBoolean("KEY_IS_FIRST_TIME_LAUNCH", true);
			PreferenceStore.putBoolean("epoxyLoginConfigEnabled", Utils.isLoginConfigEnabled());
			if (Utils.isLoginConfigEnabled() && isFirstTimeLaunch)
			{
				PreferenceStore.putBoolean("KEY_IS_FIRST_TIME_LAUNCH", false);
				startUnsecuredConfig();
			}
			else
			{
				navigateToLogin(msg);
			}
		}
	}

	/**
	 * Starts the service that retrieves the unsecured config data.
	 */
	public final void startUnsecuredConfig()
	{
        session.setNetworkListener(AppConstants.UNSECURED_CONFIG_KEY, this);
		Intent intent = new Intent(this, UnSecuredConfigService.class);
		startService(intent);

		LaunchTimer launchTimer = AppLaunchTimes.launchTimer;
		// A stored timestamp of 0, meaning none, schedules no timer, so the splash then waits only
		// for the service's network event.
		long lastTimeStamp = PreferenceStore.getLong("lastTimeStamp");

		// Set a timer to avoid getting stuck on the splash screen.
		if (lastTimeStamp != 0)
		{
			splashHandler.sendEmptyMessageDelayed(MSG_NEXT, 3000L);
		}

	}

	/**
	 * Goes to the login screen, passing on the unsecured config error if there is one.
	 * @param msg unsecured config service status.
	 */
	public final void navigateToLogin(Message msg)
	{
		FISpecificConfiguration _fiSpecificConfiguration = ServiceLocator.get(FISpecificConfiguration.class);
		// When app ratings are enabled, rating is allowed only if a consumer_secret is stored.
		// When ratings are disabled, RunFlags.appRatingAllowed is left unchanged.
		if (_fiSpecificConfiguration.getAppRatings().isEnabled())
		{
			if (PreferenceStore.getString("consumer_secret") != null)
			{

				RunFlags.appRatingAllowed = true;
			}
			else
			{

				RunFlags.appRatingAllowed = false;

			}
		}

		// Navigate to login.
		Intent actIntent = new Intent(Utils.appContext, LoginActivity.class);
		// CLEAR_TOP removes activities above an existing login screen instead of stacking a new
		// one on top of them.
		actIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		/*
		 * Pass the error on to the login screen, except for status 2002.
		 */
		if (msg != null && msg.arg1 != 2002)
		{
			actIntent.putExtra("KEY_ERROR_ON_UNSECURED_CONFIG", msg);
		}

		startActivity(actIntent);
		// Marked finished before finish(), so proceedAfterSplash ignores any calls still queued.
		finished = true;
		finish();
	}


}
