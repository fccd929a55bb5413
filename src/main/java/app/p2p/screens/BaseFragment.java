/*
 * Base screen fragment that ties each screen to the shared SessionManager singleton, the host
 * IFSActivityController and the network service. A request goes out through startRequest or
 * startNetworkService. These store the request in the session and register this fragment as its
 * listener under the request id. Results come back through handleNetworkMessage, which routes
 * cancellations, shutdowns and errors, and errors are written into errorStatus and shown as dialog
 * 103 by the shared DialogFactory. Work that needs a live activity is parked in the static
 * pendingAction or the per-instance pendingNotification and replayed in onResume. restartApp
 * clears cookies, web storage and session state, then starts a login screen.
 */
package app.p2p.screens;

import app.common.AppConfig;
import app.common.AppSession;
import app.common.DeviceCapabilities;
import app.common.DeviceIdProvider;
import app.common.DialogFactory;
import app.common.PreferenceStore;
import app.common.ServiceState;

import app.banking.datepicker.AppRatingTracker;
import app.meltatec.MeltaTecManager;
import app.bridge.util.AppUtils;
import app.bridge.util.ServiceLocator;
import app.command.CacheManager;
import app.command.NetworkCommand;
import app.command.PostMeltaTecCommand;
import app.compat.ForegroundServiceCompat;
import app.config.ConfigProvider;
import app.listeners.LoginFragment;
import app.listeners.SsoBrowserFragment;
import app.security.vault.SecureStorageManager;
import app.view.widgets.ReflectiveViewFactory;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.XSellActivity;
import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment;
import com.banking.bankinglibrary.activities.fragment.CheckImageDisplayFragment;
import com.banking.bankinglibrary.activities.fragment.ZelleFragment;
import com.banking.bankinglibrary.biocatch.BioCatchAction;
import com.banking.bankinglibrary.biocatch.BioCatchContext;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.helper.GliaService;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.banking.bankinglibrary.services.LogoutService;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.request.BioCatchRequestBody;
import com.banking.core.models.response.ErrorResponse;
import com.meltatec.client.android.sdk.MeltaTecClient;
import com.google.android.material.snackbar.Snackbar;

import java.util.UUID;

import app.contracts.ActivityReference;
import app.contracts.BackInterceptHost;
import app.contracts.DialogListener;

import theme.ThemeColors;
import session.SessionManager;
import tracking.AnalyticsTracker;

/**
 * Every screen inherits this fragment. It is the listener object SessionManager calls back, and it
 * is set as dialogFactory.owner while its dialogs are prepared.
 */
public class BaseFragment extends InjectableFragment implements View.OnClickListener, NetworkEventListener, DialogListener, com.banking.bankinglibrary.controller.BaseController {
   /**
    * Always returns true. With an active session it asks through dialog 101, whose answer in
    * onDialogResult retries login; otherwise it restarts straight to the login screen.
    */
   @Override
   public boolean requiresLogin() {
      if (isSessionActive()) {
         this.showDialog(101);
      } else {
         this.restartApp();
      }

      return true;
   }

   /**
    * Builds the login intent that restartApp later starts, carrying the timeout type: 1 from
    * showSessionTimeout, 2 for an expired session from handleErrorMessage. While the activity is
    * unavailable it only records pendingAction 1001, so onResume replays it through
    * showSessionTimeout. When neither the session, the pre-login flag nor the FORCE_LOGOUT flag
    * holds, nothing happens. Always returns true.
    */
   @Override
   public final boolean handleDialogRequest(int timeoutType) {
      if (this.isActivityUnavailable()) {
         pendingAction = 1001;
      } else if (SessionManager.getInstance().sessionActive || BaseLoginFragment.isPreLoginPending || PreferenceStore.checkFlag("FORCE_LOGOUT")) {
         this.loginIntent = new Intent(this.context, LoginActivity.class);
         this.loginIntent.putExtra("timeout", true);
         this.loginIntent.putExtra("keyRestartGroup", true);
         this.loginIntent.putExtra("KEY_SESSION_TIMEOUT_TYPE", timeoutType);
         this.loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         // An active session is first logged out as a timeout, so the cross-sell branch in
         // logoutToLogin is skipped and the logout is silent.
         if (isSessionActive()) {
            this.logoutToLogin(true, true);
         }

         // restartApp prefers restartIntent when set, and otherwise starts this loginIntent.
         this.restartApp();
      }

      return true;
   }

   public static boolean isSessionActive() {
      return SessionManager.getInstance().sessionActive;
   }

   /**
    * A non-timeout logout, so the cross-sell screen may be shown instead when cross-sell is on and
    * the host has not timed out.
    */
   public void retryLogin() {
      this.logoutToLogin(false, false);
   }

   /**
    * The cast assumes an IFSActivityController host. Cross-sell is skipped whenever either timeout
    * flag is set. Otherwise logout runs with showMessage true, and it is silent exactly when
    * session is true.
    */
   public final void logoutToLogin(boolean session, boolean timeOut) {
      if (Utils.isCrossSellEnabled() && !((IFSActivityController)this.getActivity()).isTimedOut && !timeOut) {
         Intent crossSellIntent = new Intent(this.getHostContext(), XSellActivity.class);
         crossSellIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         crossSellIntent.putExtra("keyRestartGroup", true);
         this.startActivity(crossSellIntent);
      } else {
         this.logout(session, true);
      }

   }

   /**
    * Always starts LogoutService and resets the saved menu selection. A non-silent logout also
    * posts to retryHandler, which ends in dialog 102. It then registers this fragment under the
    * fixed listener id 21112, which onResume renews while that id is still in the map.
    */
   public final void logout(boolean silent, boolean showMessage) {
      Intent logoutIntent = new Intent(this.context, LogoutService.class);
      this.startServiceFromFragment(logoutIntent);
      PreferenceStore.saveMenuState(R.drawable.icon_log, "currentSelectedMenuId");
      if (!silent) {
         if (showMessage) {
            // createDialog passes loadingMessageId to the dialog factory, so the dialog 102 posted
            // next carries this logout text.
            this.loadingMessageId = R.string.Loading_Logout_Message;
         }

         this.retryHandler.sendEmptyMessage(0);
         SessionManager.getInstance().registerListener(21112L, this);
      }

   }

   /**
    * Only key code 4 with a BackInterceptHost host is handled; every other key returns false so
    * the host processes it.
    */
   @Override
   public boolean onKeyDownEvent(int keyCode, KeyEvent event) {
      if (event.getKeyCode() == 4 && this.getActivity() instanceof BackInterceptHost) {
         boolean interceptBack = ((BackInterceptHost)this.getActivity()).shouldInterceptBack();
         // When the host intercepts, the decision moves to dialog 101 and the key is consumed.
         if (interceptBack) {
            this.showDialog(101);
            return true;
         }

         // Login and check image screens return false, so the host handles the key itself.
         if (this instanceof LoginFragment || this instanceof CheckImageDisplayFragment) {
            return false;
         }

         this.onBackPressedHook();
         // With no active session, the previously recorded intent is started again with clear-top
         // before the host is finished.
         if (!SessionManager.getInstance().sessionActive) {
            Intent previousIntent = IntentHistoryActivity.popPreviousIntent(this.context);
            previousIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(previousIntent);
         }

         this.finishHost();
         return true;
      }

      return false;
   }

   /**
    * Stores the id in the static pendingDialogId so clearErrorState can remove this dialog later.
    * It also hides the keyboard and installs SuppressKeyListener, so the dialog consumes its two
    * blocked keys.
    */
   @Override
   public void onPrepareDialogById(int id, Dialog dialog) {
      pendingDialogId = id;
      this.dialogFactory.owner = this;
      this.hideKeyboard();
      dialog.setOnKeyListener(new SuppressKeyListener());
   }

   @Override
   public void onBackPressedHook() {
   }

   /**
    * Returns true when navigation to the screen named by the screenId extra must be blocked. Only
    * the two bill pay icon ids are checked. Example: screenId icon_billpay with the bill pay
    * shut-off switch on gives allowed false, shows the Sorry dialog and returns true. Any other
    * id, or 0 when the extra is absent, returns false.
    */
   @Override
   public boolean handleIntentResult(Intent intent) {
      int iconId = intent.getIntExtra("screenId", 0);
      boolean allowed = true;

      if (iconId == R.drawable.icon_billpay || iconId == R.drawable.icons_bil_72_tab) {
         boolean isBillNotPresent = ((BillPayConfiguration) ConfigProvider.get(BillPayConfiguration.class)).isShutOffSwitch();

         if (isBillNotPresent) {
            String stringResource = Utils.getStringResource(R.string.AlertMessage_BillNotPresent);
            showErrorAndRefresh(R.string.AlertTitle_Sorry, stringResource);
         }

         allowed = !isBillNotPresent;
      }

      return !allowed;
   }


   /**
    * Listener id under which SessionManager calls back; -1 means no request. onResume re-registers
    * it and onDestroy removes it.
    */
   public long requestId = -1L;
   /**
    * Deferred screen work replayed in onResume: 1003 refreshes through onRefresh2 and 1004 shows
    * error dialog 103. It is reset to -1 after each resume. Its initial 0 counts as pending there
    * but matches no case.
    */
   public int pendingNotification;
   public Context context;
   /**
    * Static, so shared by all instances. 1001 replays a session timeout and 1002 a restart in the
    * next onResume of any BaseFragment; -1 means nothing is pending.
    */
   public static int pendingAction = -1;
   /**
    * Static id of the last prepared dialog, removed and reset to -1 by clearErrorState.
    */
   public static int pendingDialogId = -1;
   /**
    * Every message, whatever its what, ends in onSessionTimeout and dialog 102. logout,
    * startRequest and executeRequest all post message 0 after starting their work.
    */
   public final Handler retryHandler = new Handler() {
      @Override
      public void handleMessage(Message message) {
         BaseFragment.this.onSessionTimeout();
      }
   };
   public final AppSession appState = AppSession.getInstance();
   public ActivityReference activityRef;
   public CacheManager sessionManager;
   public app.flow.nav.FlowNavigator dataCache;
   public final DialogFactory dialogFactory = DialogFactory.getInstance();
   public Intent loginIntent;
   public Intent restartIntent;
   /**
    * String id handed to the dialog factory for the next factory-built dialog; it is saved under
    * the key CurrentRequestId.
    */
   public int loadingMessageId;
   /**
    * Title, message and codes of the error to show. The show and handle methods fill it,
    * createDialog reads it, and it is parcelled across recreation.
    */
   public ErrorStatusContainer errorStatus;


   /**
    * On tablets the inflater is cloned for the activity and given ReflectiveViewFactory; on other
    * devices the same inflater comes back unchanged.
    */
   public final LayoutInflater prepareInflater(LayoutInflater inflater) {
      if (DeviceCapabilities.isTablet()) {
         inflater = inflater.cloneInContext(this.getActivity());
         inflater.setFactory(new ReflectiveViewFactory());
      }
      return inflater;
   }

   /**
    * A subclass returning false stops showError and onResume from opening dialog 103.
    */
   public boolean canShowErrorDialog() {
      return true;
   }

   /**
    * 1005 and 1006 are the two update dialogs built here; every other id goes to the shared
    * factory with the current error. The title comes from titleResId when it is positive,
    * otherwise from the raw title string.
    */
   @Override
   public Dialog createDialog(int id) {
      if (id == 1005) {
         return this.buildUpdateDialog();
      } else if (id == 1006) {
         return this.buildOkDialog();
      } else {
         this.dialogFactory.owner = this;
         ErrorStatusContainer status = this.errorStatus;
         String errorTitle = status.titleResId > 0 ? Utils.getStringResource(status.titleResId) : status.title;
         String errorMessage = this.errorStatus.resolveMessage();
         return this.dialogFactory.buildDialog(id, errorTitle, errorMessage, this.loadingMessageId, status.primaryCode, status.timestampInvalid, status.secondaryCode, this.getActivity());
      }
   }

   /**
    * Sets the controller's visibility flag and starts the activity only while attached. The fade
    * transition is then applied through activityRef, cast to IFSActivityController.
    */
   @Override
   public final void startActivity(Intent intent) {
      if (this.activityRef != null) {
         IFSActivityController.isVisible = true;
      }

      if (this.getActivity() != null) {
         super.startActivity(intent);
      }

      if (this.activityRef != null) {
         ((IFSActivityController)this.activityRef).overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
      }

   }

   public final IFSActivityController requireIFSActivity() {
      if (this.getActivity() instanceof IFSActivityController) {
         return (IFSActivityController)this.getActivity();
      } else {
         throw new IllegalStateException("base activity of fragment is not a " + "instance of IFSActivityController");
      }
   }

   @Override
   public void onClick(View view) {
   }

   /**
    * True when detached or when the controller's currentActivityState flag is set. Callers then
    * defer their work into pendingAction or pendingNotification instead of touching the UI.
    */
   public final boolean isActivityUnavailable() {
      if (this.getActivity() == null) {
         return true;
      } else {
         IFSActivityController activity = (IFSActivityController)this.getActivity();
         return activity == null || activity.currentActivityState;
      }
   }

   /**
    * Fills the error with both codes, removes any earlier dialog and shows dialog 103 without
    * checking whether the activity is available.
    */
   public final void showErrorWithCodes(String message, int titleResId, int primaryCode, int secondaryCode) {
      this.errorStatus.message = message;
      this.errorStatus.titleResId = titleResId;
      this.errorStatus.title = this.getResources().getString(titleResId);
      ErrorStatusContainer status = this.errorStatus;
      status.primaryCode = primaryCode;
      status.secondaryCode = secondaryCode;
      this.clearErrorState();
      this.showDialog(103);
   }

   @Override
   public void onCreate(Bundle savedState) {
      // A bundle in the intent extra myBundle stands in for saved state on first creation, so the
      // restored fields below can come from either source.
      if (this.getHostIntent().getBundleExtra("myBundle") != null && savedState == null) {
         savedState = this.getHostIntent().getBundleExtra("myBundle");
      }

      super.onCreate(savedState);
      this.context = this.getHostContext();
      // Colours -1 and -16777216 are kept as they are; any other status bar colour goes through
      // adjustColorLightness with 12. A -1 colour also sets the light status bar flag below.
      int configFlag = ThemeColors.getStatusBarColor();
      if (configFlag != -1 && configFlag != -16777216) {
         configFlag = AppUtils.adjustColorLightness(configFlag, 12);
      }

      Window window = this.getHostWindow();
      window.clearFlags(67108864);
      window.addFlags(Integer.MIN_VALUE);
      window.setStatusBarColor(configFlag);
      if (configFlag == -1) {
         window.getDecorView().setSystemUiVisibility(8192); // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
      }

      if (DeviceCapabilities.isTablet()) {
         // Applied on tablets only.
         this.getHostWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }

      // Utils.appContext is a single global, so the most recently created fragment's context
      // replaces the previous one.
      Utils.appContext = this.context;
      // Restored state reloads the loading message, listener id, pending notification and error
      // under the keys onSaveInstanceState writes. errorStatus stays unset when errorData is
      // absent.
      if (savedState != null) {
         this.loadingMessageId = savedState.getInt("CurrentRequestId");
         this.requestId = savedState.getLong("CurrentListenerId");
         this.pendingNotification = savedState.getInt("CurrentPendingNotification");
         if (savedState.containsKey("errorData")) {
            this.errorStatus = savedState.getParcelable("errorData");
         }
      } else {
         // A fresh screen starts with no request (-1), no loading message and an empty error
         // container.
         this.requestId = -1L;
         this.loadingMessageId = 0;
         this.errorStatus = new ErrorStatusContainer();
      }

      this.activityRef = (IFSActivityController) this.getActivity();
      AnalyticsTracker.startTracking(this.requireActivity());
   }

   /**
    * Dialog 1005: UPDATE goes to RateAppListener and OK goes to DialogCancelListener.
    */
   public final AlertDialog buildUpdateDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
      builder.setMessage(Utils.getStringResource(R.string.ER30045)).setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry)).setPositiveButton(R.string.AlertButton_UPDATE, new RateAppListener(this)).setNegativeButton(R.string.AlertButton_OK, new DialogCancelListener(this));
      return builder.create();
   }

   public void hideKeyboard() {
      if (this.getResources().getConfiguration().keyboardHidden == 1) {
         ((InputMethodManager)this.getHostSystemService("input_method")).hideSoftInputFromWindow(this.getHostWindow().getDecorView().getWindowToken(), 0);
      }

   }

   /**
    * Removes only this fragment's request listener; a 21112 logout listener registered by logout
    * is left in place.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      SessionManager.getInstance().removeListener(this.requestId);
      AnalyticsTracker.stopTracking();
   }

   /**
    * Detaches the fragment from the dialog factory and removes the last prepared dialog. The error
    * show methods and onSessionTimeout call it before opening a new dialog.
    */
   @Override
   public void clearErrorState() {
      this.dialogFactory.owner = null;
      this.removeDialogSafe(pendingDialogId);
      pendingDialogId = -1;
   }

   /**
    * Unlike the other show methods, it keeps the primary and secondary codes and picks the dialog
    * from errorCode. The app update code gives 1005, the OS update code 1006, and anything else
    * 103 when canShowErrorDialog allows. While the activity is unavailable it only sets
    * pendingNotification 1004 for onResume.
    */
   public void showError(int titleResId, String message) {
      ErrorStatusContainer status = this.errorStatus;
      this.errorStatus.message = message;
      status.titleResId = titleResId;
      ErrorStatusContainer current = this.errorStatus;
      current.title = Utils.getStringResource(titleResId);
      this.clearErrorState();
      ErrorDataContainer errorDataContainer = new ErrorDataContainer();
      errorDataContainer.setErrorCode(errorStatus.errorCode);
      if (this.isActivityUnavailable()) {
         pendingNotification = 1004;
      } else if (current.errorCode != null && current.errorCode.equals(this.getResources().getString(R.string.app_update_error_code))) {
         this.showDialog(1005);
      } else if (current.errorCode != null && current.errorCode.equals(this.getResources().getString(R.string.os_update_error_code))) {
         this.showDialog(1006);
      } else if (canShowErrorDialog()) {
         this.showDialog(103);
      }

   }

   /**
    * Starts the network service, takes the request's loading text, then posts to retryHandler,
    * which shows dialog 102 with that text.
    */
   public final void startRequest(BaseInfoObj request) {
      startNetworkService(request);
      this.loadingMessageId = request.getLoadingStatusMessageId();
      this.retryHandler.sendEmptyMessage(0);
   }

   /**
    * A retry only restarts the service, so no new dialog opens and loadingMessageId keeps its
    * value.
    */
   public final void startRequestOrRetry(BaseInfoObj request, boolean isRetry) {
      if (isRetry) {
         startNetworkService(request);
      } else {
         startRequest(request);
      }
   }

   public final void showErrorMessage(int messageResId, int titleResId) {
      String message = Utils.getStringResource(messageResId);
      this.showErrorAndRefresh(titleResId, message);
   }

   /**
    * No refresh runs here: both codes are reset to -1, earlier dialogs are removed and dialog 103
    * is shown.
    */
   public final void showErrorAndRefresh(int titleResId, String message) {
      ErrorStatusContainer status = this.errorStatus;
      this.errorStatus.message = message;
      status.titleResId = titleResId;
      ErrorStatusContainer current = this.errorStatus;
      current.title = Utils.getStringResource(titleResId);
      current = this.errorStatus;
      current.primaryCode = -1;
      current.secondaryCode = -1;
      this.clearErrorState();
      this.showDialog(103);
   }

   /**
    * Does nothing once the fragment's view is gone.
    */
   public void showSnackbar(int resId) {
      String text = this.getString(resId);
      View view = this.getView();
      if (view != null) {
         Snackbar snackbar = Snackbar.make(view, text, -1);
         snackbar.show();
      }
   }
   /**
    * Order matters: the request is stored and this fragment registered under its id before the
    * service starts, because the service receives only the id in the requestId extra.
    * activeRequestId takes the request type, and onRequestFailed later reads it back as the key
    * for its error data.
    */
   public final void startNetworkService(BaseInfoObj request) {
      this.appState.beginRequest();
      this.appState.endRequest();
      SessionManager session = SessionManager.getInstance();
      this.requestId = request.getRequestId();
      session.activeRequestId = request.getRequestType();
      session.storeRequest(request, request.getRequestId());
      session.registerListener(this.requestId, this);

      Intent serviceIntent = new Intent(this.context, NetworkService.class);
      serviceIntent.putExtra("requestId", request.getRequestId());
      this.context.startService(serviceIntent);
   }

   /**
    * Stops the Glia foreground service on Android Q and later when glia_init is set. It then
    * clears cookies and web storage, marks the session inactive and invalidates the cache. Next it
    * starts restartIntent, else a fresh clear-top login intent when loginIntent is null, else
    * loginIntent. Analytics are reset in every case, even when the screen part is deferred as
    * pendingAction 1002.
    */
   public void restartApp() {
      Application application = this.getActivity() != null ? this.getActivity().getApplication() : null;
      if (application != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && PreferenceStore.checkFlag("glia_init")) {
         Intent serviceIntent = new Intent(application, GliaService.class);
         serviceIntent.setAction("stop foreground");
         ForegroundServiceCompat.startForegroundService(application, serviceIntent);
      }

      Utils.setNetworkOverride(false);
      AppConfig.shouldRefresh = false;
      CookieSyncManager syncManager;
      if (this.getActivity() != null) {
         // createInstance must run before getInstance, which fails when no instance has been
         // created.
         CookieSyncManager.createInstance(this.getActivity());
         syncManager = CookieSyncManager.getInstance();
         CookieManager.getInstance().removeAllCookie();
         syncManager.sync();
      }

      if (this.getActivity() != null) {
         WebStorage.getInstance().deleteAllData();
      }

      SessionManager.getInstance().setSessionActive(false);
      CacheManager.invalidate();
      if (this.isActivityUnavailable()) {
         pendingAction = 1002;
      } else {
         this.clearErrorState();
         this.appState.clearState();
         this.onBackPressedHook();
         if (this.restartIntent != null) {
            this.startActivity(this.restartIntent);
         } else if (this.loginIntent == null) {
            Intent restartIntent = new Intent(this.context, LoginActivity.class);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            restartIntent.putExtra("keyRestartGroup", true);
            this.startActivity(restartIntent);
         } else {
            this.startActivity(this.loginIntent);
         }

         // Resets the saved screen to the log icon, as logout does for the menu.
         int iconLog = R.drawable.icon_log;
         String currentScreenKey = "screenId";
         PreferenceStore.saveScreenState(iconLog, currentScreenKey);
      }

      AnalyticsTracker.resetTracker(this.getActivity());
      AnalyticsTracker.setTrackingId(SessionManager.getInstance().trackingId);
      // The screen key is blanked before it reaches analytics, and the MeltaTec switch is turned
      // back on for the next session.
      SessionManager.getInstance().screenKey = "";
      AnalyticsTracker.setScreenName(SessionManager.getInstance().screenKey);
      SessionManager.getInstance().meltaTecDisabled = false;
      AnalyticsTracker.setMeltaTecDisabled(SessionManager.getInstance().meltaTecDisabled);
   }

   /**
    * Order matters: listeners are re-registered and the MeltaTec context chosen before deferred
    * work runs. Both deferred markers are reset to -1 before super.onResume.
    */
   @Override
   public void onResume() {
        SessionManager sessionManager = SessionManager.getInstance();
        // The 21112 logout listener is renewed only if it is still in the map, and the request
        // listener only when a request is pending.
        if (sessionManager.listeners.containsKey(21112L)) {
            sessionManager.registerListener(21112L, this);
        }
        if (this.requestId != -1) {
            sessionManager.registerListener(this.requestId, this);
        }
        this.dialogFactory.owner = this;
        // The cast assumes an IFSActivityController host. A timed-out host queues a session
        // timeout that runs further down in this same call.
        boolean isTimedOut = ((IFSActivityController) this.getActivity()).isTimedOut;
        if (isTimedOut) {
            pendingAction = 1001;
        }
        boolean isLoginFragment = this instanceof LoginFragment;
        boolean isZelleFragment = this instanceof ZelleFragment;
        boolean isSsoBrowserFragment = this instanceof SsoBrowserFragment;
        // Login, Zelle and SSO screens set their own MeltaTec context; an SSO screen without a
        // context URL keeps the current one. Other screens switch back to landing only with an
        // active session and a context that is set and different.
        if (isLoginFragment) {
            // A timed-out login starts a new MeltaTec customer session id.
            if (isTimedOut) {
                MeltaTecManager.updateCustomerSessionId(UUID.randomUUID().toString());
            }
            MeltaTecManager.changeContext(BioCatchContext.LOGIN.getContextName());
        } else if (isZelleFragment) {
            MeltaTecManager.changeContext(BioCatchContext.ZELLE.getContextName());
        } else if (isSsoBrowserFragment) {
            String ssoBrowserFragment = ((SsoBrowserFragment)this).findSsoContextUrl();
            if (ssoBrowserFragment != null) {
                MeltaTecManager.changeContext(ssoBrowserFragment);
            }
        } else if (isSessionActive() && MeltaTecManager.context != null && !MeltaTecManager.context.equals(BioCatchContext.LANDING.getContextName())) {
            MeltaTecManager.changeContext(BioCatchContext.LANDING.getContextName());
        }
        // pendingAction takes precedence: when both markers are set only the action runs, and both
        // are then cleared, so the pending notification is dropped.
        if (pendingAction > -1) {
            switch (pendingAction) {
                case 1001:
                    this.showSessionTimeout();
                    break;
                case 1002:
                    this.restartApp();
                    break;
            }
        } else if (this.pendingNotification > -1) {
            switch (pendingNotification) {
                case 1003:
                    onRefresh2();
                    break;
                case 1004:
                    if (canShowErrorDialog()) {
                        this.showDialog(103);
                    }
                    break;

            }
        }
        pendingAction = -1;
        this.pendingNotification = -1;
        super.onResume();
    }
    /**
     * Runs the three subclass hooks in order: onRefresh, handleResponse, onRequestSuccess; each is
     * empty in this class.
     */
    public void onRefresh2() {
        onRefresh();
        handleResponse();
        onRequestSuccess();
    }

    /** New data arrived for the screen; the same hook as onRefresh2 under its other name. */
    public void onRefresh() {
    }
    /**
     * 101 retries login with an active session and restarts otherwise. 103 resets both codes so
     * the next error starts clean. Any other id is ignored.
     */
    @Override
    public void onDialogResult(int id) {
      if (id == 101) {
         if (isSessionActive()) {
            this.retryLogin();
         } else {
            this.restartApp();
         }
      } else if (id == 103) {
         ErrorStatusContainer status = this.errorStatus;
         status.primaryCode = -1;
         status.secondaryCode = -1;
      }
   }

   public final void showErrorWithResource(int titleResId, int primaryCode, String message) {
      ErrorStatusContainer status = this.errorStatus;
      status.message = message;
      status.titleResId = titleResId;
      status.title = this.getResources().getString(titleResId);
      ErrorStatusContainer current = this.errorStatus;
      current.primaryCode = primaryCode;
      current.secondaryCode = -1;
      this.clearErrorState();
      this.showDialog(103);
   }

   /**
    * Dialog 1006: a single OK button handled by DialogDismissListener.
    */
   public final AlertDialog buildOkDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
      builder.setMessage(Utils.getStringResource(R.string.ER30046)).setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry)).setPositiveButton(R.string.AlertButton_OK, new DialogDismissListener(this));
      return builder.create();
   }

   /**
    * Run by retryHandler; dialog 102 is built by the factory with the current loadingMessageId.
    */
   public void onSessionTimeout() {
      this.clearErrorState();
      this.showDialog(102);
   }

   public void onRequestCancelled() {
      this.resetState(true);
   }

   /**
    * Clears the error first when asked, then refreshes now. While the activity is unavailable it
    * queues pendingNotification 1003 for onResume instead.
    */
   public void resetState(boolean clearError) {
      if (clearError) {
         this.clearErrorState();
      }

      if (this.isActivityUnavailable()) {
         this.pendingNotification = 1003;
      } else {
         this.onRefresh2();
      }

   }

   /**
    * Maps the failure kind in arg1 to a title and message in errorStatus, then shows them through
    * showError. An unknown kind leaves errorStatus as it is, so the previous error is shown again.
    */
   public void handleErrorMessage(Message message) {
      switch(message.arg1) {
      case 2004:
         this.errorStatus.message = Utils.getStringResource(R.string.Network_Error);
         this.errorStatus.titleResId = R.string.AlertTitle_BackendServerError;
         break;
      default:
         break;
      case 2007:
         this.errorStatus.message = Utils.getStringResource(R.string.AlertMessage_NetworkErrorInternet);
         this.errorStatus.titleResId = R.string.AlertTitle_Sorry;
         break;
      case 2008:
         // For 2008, arg2 is the key under which the error data was stored, as onRequestFailed
         // does.
         ErrorDataContainer errorData = SessionManager.getInstance().getErrorData(message.arg2);
         if (errorData != null) {
            // A 401 counts as session expiry with timeout type 2, unless isSessionExpired excludes
            // it. The showError call after the switch still runs either way.
            if (this.isSessionExpired(errorData)) {
               this.handleDialogRequest(2);
            } else if (!TextUtils.isEmpty(errorData.getErrorCode())) {
               this.errorStatus.titleResId = R.string.AlertTitle_Sorry;
               // First match wins: the maintenance code, then the two password and parameter codes
               // (generic change password text), then the timestamp code (sets timestampInvalid).
               // After those comes a localized text, then for non-user errors the server text or
               // the generic backend error, and for user errors the server text.
               String localizedError = this.resolveErrorMessage(errorData.getErrorCode());
               if (errorData.getErrorCode().equals(Utils.getStringResource(R.string.maintenance_message_error_code))) {
                  this.errorStatus.message = Utils.getStringResource(R.string.MAINTENANCE_27119);
               } else if (!errorData.getErrorCode().equals(Utils.getStringResource(R.string.invalid_password_change_error)) && !errorData.getErrorCode().equals(Utils.getStringResource(R.string.invalid_params_error))) {
                  if (errorData.getErrorCode().equals(Utils.getStringResource(R.string.invalid_time_stamp_error_code))) {
                     this.errorStatus.message = Utils.getStringResource(R.string.Invalid_time_stamp);
                     this.errorStatus.timestampInvalid = true;
                  } else if (!TextUtils.isEmpty(localizedError)) {
                     this.errorStatus.message = localizedError;
                     // Only with a localized text is an update code copied into errorCode, which
                     // showError then uses to choose dialog 1005 or 1006.
                     if (errorData.getErrorCode().equals(Utils.getStringResource(R.string.app_update_error_code))) {
                        this.errorStatus.errorCode = Utils.getStringResource(R.string.app_update_error_code);
                     } else if (errorData.getErrorCode().equals(Utils.getStringResource(R.string.os_update_error_code))) {
                        this.errorStatus.errorCode = Utils.getStringResource(R.string.os_update_error_code);
                     }
                  } else if (!errorData.getErrorType().equalsIgnoreCase("USER_ERROR")) {
                     String errorCode = errorData.getErrorCode();
                     // A substring test: the code only has to appear somewhere in that resource
                     // string. Example: a code not found there gets the backend error title and
                     // message instead of the server's text.
                     if (!Utils.getStringResource(R.string.system_error_with_server_msg).contains(errorCode)) {
                        this.errorStatus.titleResId = R.string.AlertTitle_BackendServerError;
                        this.errorStatus.message = Utils.getStringResource(R.string.AlertMessage_BackendServerError);
                     } else {
                        this.errorStatus.message = errorData.getErrorMessage();
                     }
                  } else {
                     this.errorStatus.message = errorData.getErrorMessage();
                  }
               } else {
                  this.errorStatus.message = Utils.getStringResource(R.string.change_password_generic_error);
               }
            }
         } else {
            // Missing error data for that id falls back to the generic backend error.
            this.errorStatus.titleResId = R.string.AlertTitle_BackendServerError;
            this.errorStatus.message = Utils.getStringResource(R.string.AlertMessage_BackendServerError);
         }
         break;
      case 2010:
         this.errorStatus.message = Utils.getStringResource(R.string.AlertMessage_UnknownHostException);
         this.errorStatus.titleResId = R.string.AlertTitle_Sorry;
         break;
      case 2016:
      case 2999:
         this.errorStatus.message = Utils.getStringResource(R.string.Network_Error);
         this.errorStatus.titleResId = R.string.AlertTitle_BackendServerError;
      }

      String resolvedMessage = this.errorStatus.resolveMessage();
      this.showError(this.errorStatus.titleResId, resolvedMessage);
   }

   /**
    * After the three SessionManager fields are set, 2002 refreshes the screen as a cancellation.
    * 2005 shuts services down and restarts only with an active session. Every other kind,
    * including the failures onRequestFailed feeds in, goes to handleErrorMessage.
    */
   @Override
   public void handleNetworkMessage(Message message) {
      // The finished request's type, under the names the screens' onRefresh2 read it.
      SessionManager finished = SessionManager.getInstance();
      finished.lastRequestType = finished.lastRequestCode = finished.statusCode = message.arg2;
      switch(message.arg1) {
         case 2002:
            this.onRequestCancelled();
            break;
         case 2005:
            this.shutdownServices();
            if (isSessionActive()) {
               this.restartApp();
            }
            break;
         default:
            this.handleErrorMessage(message);
            break;
      }
   }

   /**
    * Key names differ from the fields: CurrentRequestId holds loadingMessageId and
    * CurrentListenerId holds requestId, and onCreate reads them back the same way.
    */
   @Override
   public void onSaveInstanceState(Bundle outState) {
      outState.putInt("CurrentRequestId", this.loadingMessageId);
      outState.putLong("CurrentListenerId", this.requestId);
      outState.putInt("CurrentPendingNotification", this.pendingNotification);
      outState.putParcelable("errorData", this.errorStatus);
      super.onSaveInstanceState(outState);
   }

   @Override
   public void onStop() {
      super.onStop();
      // With app ratings on, an open rating dialog is dismissed. A pending rating prompt is
      // consumed once by clearing showRating before its task runs.
      if (((FISpecificConfiguration)ServiceLocator.getService(FISpecificConfiguration.class)).getAppRatings().isEnabled()) {
         AppRatingTracker tracker = AppRatingTracker.getInstance(this.context);
         Dialog ratingDialog = tracker.dialog;
         if (ratingDialog != null) {
            ratingDialog.dismiss();
         }

         if (tracker.showRating) {
            tracker.showRating = false;
            tracker.new RatingTask().execute((Void[]) null);
         }
      }

   }

   /**
    * Runs a command directly instead of through the network service. The requestId here only
    * becomes activeRequestId, which onRequestFailed uses; no listener is registered.
    */
   public final void executeRequest(NetworkCommand request, int loadingMessageId, int requestId) {
      this.loadingMessageId = loadingMessageId;
      SessionManager.getInstance().activeRequestId = requestId;
      request.execute();
      this.retryHandler.sendEmptyMessage(0);
   }

   /**
    * Null MeltaTec session ids are sent as empty strings, and the context fills both context
    * fields. When MeltaTec is disabled, the same callback receives an error instead.
    */
   public final void startMeltaTecScore(Runnable onComplete, String context) {
        MeltaTecManager.flush();
        MeltaTecCallback callback = new MeltaTecCallback(this, onComplete);
        Context existingContext = this.requireContext();
        // Both the global MeltaTec switch and the session flag must allow scoring; restartApp
        // turns the session flag back off.
        if (Utils.isMeltaTecEnabled() && !SessionManager.getInstance().meltaTecDisabled) {
            String customerSessionId = MeltaTecManager.customerSessionId;
            if (customerSessionId == null) {
                customerSessionId = "";
            }
            String sessionId = MeltaTecManager.sessionId;
            if (sessionId == null) {
                sessionId = "";
            }
            BioCatchRequestBody bioRequest = new BioCatchRequestBody(customerSessionId, sessionId, context, context, DeviceIdProvider.getDeviceId(), BiometricUtils.biometricId, MeltaTecClient.INSTANCE.getVersion());
            new PostMeltaTecCommand(existingContext, BioCatchAction.GET_SCORE.getActionName(), bioRequest, callback).execute();
        } else {
            callback.onMeltaTecError(new ErrorResponse(null, "MeltaTec is disabled", null));
        }
    }

    /**
     * Clears secure storage, every session listener, both notification coordinators, the service
     * running flag and the navigation stack. After this no screen gets callbacks until one
     * registers again.
     */
    public void shutdownServices(){
      SecureStorageManager.clearSecureData();
      SessionManager sessionManager = SessionManager.getInstance();
      sessionManager.clearListeners();

      NSCoordinator.shutdown();
      MAISCoordinator.shutdown();

      ServiceState state = ServiceState.instance;
      if (state != null)
         state.running = false;

      NavigationManager.clearStack();

   }
   /**
    * Turns a failed command response into the same path as a network error. A SYSTEM_ERROR
    * carrying the response code, or -1 when absent, is stored under activeRequestId and fed in as
    * kind 2008. Example: a null response stores code -1 with the fixed null-response text.
    */
   public final void onRequestFailed(ErrorResponse response) {
      String text;

      int code = -1;
      if (response == null) {
         text = "Response object was null";
      } else {
         if (response.getCode() != null)
            code = response.getCode();
         text = response.getMessage();
         if (!TextUtils.isEmpty(response.getLocalizedMessage()))
            response.getLocalizedMessage();
      }

      int requestId = SessionManager.getInstance().activeRequestId;

      ErrorDataContainer errorData = new ErrorDataContainer();
      errorData.setErrorType("SYSTEM_ERROR");
      errorData.setErrorCode(String.valueOf(code));
      errorData.setErrorMessage(text);
      SessionManager.getInstance().setErrorData(requestId, errorData);

      Message msg = new Message();
      msg.arg1 = 2008;
      msg.arg2 = requestId;
      handleNetworkMessage(msg);
   }

   /**
    * Looks the code up first as a localization label, then as a string resource named ER plus the
    * code. Example: code 30045 finds ER30045. Returns an empty string when neither exists or the
    * fragment is detached.
    */
   public final String resolveErrorMessage(String errorCode) {
      String resolved = "";
      LocalizationLabel label = Utils.getErrorMessage2(errorCode);
      if (label != null) {
         resolved = label.getString();
      } else {
         int identifier;
         if (this.getActivity() != null) {
            identifier = this.getResources().getIdentifier("ER" + errorCode, "string", this.getActivity().getPackageName());
         } else {
            identifier = 0;
         }

         if (identifier != 0) {
            resolved = this.getString(identifier);
         }
      }
       return resolved;
   }

    /**
     * Only HTTP 401 counts, and not when the code is the timestamp error or has a local message of
     * its own. A null container gives false.
     */
    public boolean isSessionExpired(ErrorDataContainer errorDataContainer){
        boolean isSessionExpired=errorDataContainer!=null&&(401==errorDataContainer.getHttpStatusCode());
        if (isSessionExpired &&
                (!TextUtils.isEmpty(errorDataContainer.getErrorCode())
                        && errorDataContainer.getErrorCode().equals(getResources().getString(R.string.invalid_time_stamp_error_code))
                        || !TextUtils.isEmpty(resolveErrorMessage(errorDataContainer.getErrorCode()))
                )
                )
        {
            isSessionExpired=false;
        }
        return isSessionExpired;

    }

    /** Shows the host's numbered dialog; prepared through onPrepareDialogById. */
    public void showDialog(int id) {
        this.showHostDialog(id);
    }

    /** Runs the session timeout deferred while the activity was unavailable. */
    public void showSessionTimeout() {
        this.handleDialogRequest(1);
    }

    /** Root view the subclass inflated; subclasses assign it in onCreateView. */
    public View mRootView;

    /** Whether pull-to-refresh may run on this screen. */
    public boolean refreshEnabled;

    public View findView(int id) {
        return this.findViewByIdSafe(id);
    }

    public View findViewSafe(int id) {
        return this.findViewByIdSafe(id);
    }

    public LayoutInflater wrapInflater(LayoutInflater inflater) {
        return this.prepareInflater(inflater);
    }

    public void showUiEvent(int id) {
        this.showHostDialog(id);
    }

    public void dismissUiEvent(int id) {
        this.removeDialogSafe(id);
    }

    public void showDialogById(int id) {
        this.showHostDialog(id);
    }

    public void requestDialog(int id) {
        this.showHostDialog(id);
    }

    public void dismissDialogById(int id) {
        this.removeDialogSafe(id);
    }

    public void finishActivity() {
        this.finishHost();
    }

    public void finishScreen() {
        this.finishHost();
    }

    public Context getAppContext() {
        return this.getHostContext();
    }

    public Intent getCurrentIntent() {
        return this.getHostIntent();
    }

    public android.app.Activity getHostActivity() {
        return this.getActivity();
    }

    public Window getWindow() {
        return this.getHostWindow();
    }

    public void startServiceIntent(Intent intent) {
        this.startServiceFromFragment(intent);
    }

    public Object getSystemService(String name) {
        return this.getHostSystemService(name);
    }

    /** Information dialog: the message, its title and an OK button. */
    public void showInfoDialog(int messageResId, int titleResId) {
        this.showMessageDialog(titleResId, this.getString(messageResId));
    }

    /**
     * Built and shown directly rather than through the numbered dialog path, so clearErrorState
     * never removes it.
     */
    public void showMessageDialog(int titleResId, String message) {
        if (this.getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(this.getActivity())
                .setTitle(titleResId)
                .setMessage(message)
                .setPositiveButton(R.string.AlertButton_OK, null)
                .show();
    }

    /** Whether the screen takes user input now; subclasses block it while busy. */
    public boolean canAcceptInput() {
        return true;
    }

    /** Index of the content view the screen shows (0 = main content). */
    public int contentMode;

    /** Shows the screen's content view of that index; a root ViewAnimator switches to that child. */
    public void showController(int index) {
        this.contentMode = index;
        if (this.rootView instanceof android.widget.ViewAnimator) {
            android.widget.ViewAnimator animator = (android.widget.ViewAnimator) this.rootView;
            // An out-of-range index is still stored in contentMode but leaves the displayed child
            // unchanged.
            if (index >= 0 && index < animator.getChildCount()) {
                animator.setDisplayedChild(index);
            }
        }
    }

    public void setContentMode(int mode) {
        this.showController(mode);
    }

    /** Hook: the screen should start loading its data; the base does nothing. */
    public void requestLoading() {
    }

    /** A request started with startRequest completed without error. */
    public void onRequestSuccess() {
    }

    /** A command put fresh data in the session; the screen refreshes, and ready clears the error state. */
    public void onDataReady(boolean ready) {
        resetState(ready);
    }

    public void showError(ErrorResponse response) {
        this.onRequestFailed(response);
    }

    public Intent getLaunchIntent() {
        return this.getActivity() != null ? this.getActivity().getIntent() : null;
    }

    public void finishFragment() {
        this.finishHost();
    }

    public Context getFragmentContext() {
        return this.getContext();
    }

    /** Shows the dialog only while the fragment is added and its state is not saved yet. */
    public void showDialogSafe(int id) {
        if (this.isAdded() && !this.isStateSaved()) {
            this.showDialog(id);
        }
    }

    /** Screen state the subclass tracks (0 = normal). */
    public int screenState;

    public void setScreenState(int state) {
        this.screenState = state;
    }

    /** How errors of the next request are shown (0 = normal). */
    public int errorMessageMode;

    public void initHandleErrorMessage(int mode) {
        this.errorMessageMode = mode;
    }

    /** Leaves the screen: the host activity finishes. */
    public void closeScreen() {
        this.finishHost();
    }

    public void submitRequest(BaseInfoObj request) {
        this.startRequest(request);
    }

    public void startService(Intent intent) {
        // Starts the service from the fragment's own context; requireContext throws when the
        // fragment is detached.
        this.requireContext().startService(intent);
    }

    public void setToolbarMode(int mode) {
        this.setHeaderMode(mode);
    }

    /** Navigation mode of the host's action bar. */
    public void setNavigationMode(int mode) {
        if (this.getActivity() instanceof IFSActivityController) {
            ((IFSActivityController) this.getActivity()).setScreenMode(mode);
        }
    }

    /** Starts the network service for an intent that carries the "requestId". */
    public void startNetworkService(Intent intent) {
        this.requireContext().startService(intent);
    }

    /** Hook run from onStart; empty in the base. */
    public void onFragmentStarted() {
    }

    @Override
    public void onStart() {
        super.onStart();
        onFragmentStarted();
    }

    /** The host activity's key press, passed to the fragment. */
    public boolean onHostKeyDown(int keyCode, KeyEvent event) {
        return this.onKeyDownEvent(keyCode, event);
    }

    public void closeHost() {
        this.finishHost();
    }

    /** Dispatches on the request that just finished; empty in the base. */
    public void handleResponse() {
    }

    /** The accounts response was saved in the session. */
    public void onAccountsUpdated(boolean ready) {
        this.onDataReady(ready);
    }

    /** Toolbar mode of the IFSActivityController host. */
    public void setHeaderMode(int mode) {
        if (this.getActivity() instanceof IFSActivityController) {
            ((IFSActivityController) this.getActivity()).setToolbarMode(mode);
        }
    }

    /** 0 hides the "Please wait" dialog, any other value shows it. */
    public void setLoadingState(int state) {
        if (state == 0) {
            this.dismissLoadingDialog();
        } else {
            this.showLoadingDialog();
        }
    }

    public void showLoadingIndicator() {
        this.showLoadingDialog();
    }

    public void hideLoadingIndicator() {
        this.dismissLoadingDialog();
    }
}
