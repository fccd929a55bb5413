/*
 * Routes login-stage server errors, starts and stops the login and MFA background services, and
 * sends the user on to the post-login screen. performLogin is deferred through the static
 * loginPending flag while the activity is unavailable, and onResume replays it. In demo mode it
 * goes straight to initMeltaTecAndNavigate. Otherwise it asks LoginService for the customer with
 * KEY_GET_FI_CUSTOMER. The static isPreLoginPending is shared by all instances: it is set when an
 * error detours to password reset or adaptive conversion, cleared on login and kept across
 * recreation through saved state. startActivityWithStack keeps IntentHistoryActivity.intentHistory
 * in step with each navigation.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.p2p.screens.IntentHistoryActivity;

import app.common.AppSession;
import app.common.ActionLauncher;
import app.common.ConditionRepository;
import app.common.DeviceIdProvider;
import app.common.PreferenceStore;
import app.common.ViewFinder;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.AdaptiveConversionActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.PasswordResetActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.biocatch.BioCatchAction;
import com.banking.bankinglibrary.biocatch.BioCatchContext;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.services.LoginService;
import com.banking.bankinglibrary.services.MFADummyService;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.request.BioCatchRequestBody;
import com.banking.core.models.response.ErrorResponse;
import com.meltatec.client.android.sdk.MeltaTecClient;

import app.ui.DialogClickHandler;

import app.listeners.FingerPrintLoginFragment;
import app.listeners.LoginFragment;
import app.listeners.MeltaTecResultListener;
import app.listeners.DialogChoiceListener;
import app.listeners.DismissClickListener;
import app.listeners.HiltBaseLoginFragment;

import app.adapters.MenuAdapter;

import callbacks.LoginCallbacks;

import app.command.PostMeltaTecCommand;

import app.bridge.util.ServiceLocator;

import app.meltatec.MeltaTecManager;

import app.biometric.login.FingerprintLoginFragment;

import app.banking.datepicker.AppRatingTracker;

import session.SessionManager;

import checks.NullChecks;

import app.flow.nav.FlowNavigator;

public abstract class BaseLoginFragment extends HiltBaseLoginFragment implements LoginCallbacks {
    /**
     * Static, so any instance's onResume clears it and reruns the login that performLogin could
     * not finish while its activity was unavailable.
     */
    public static boolean loginPending = false;
    /**
     * True while a login error has sent the user to password reset or adaptive conversion, until
     * performLogin clears it; saved under IS_PRE_LOGIN_KEY.
     */
    public static boolean isPreLoginPending = false;
    /**
     * Taken once when the class loads, so every instance registers with SessionManager under the
     * same key.
     */
    public static final long createdAt = System.currentTimeMillis();

    public AppSession appSession;
    public FlowNavigator dialogHelper;

    public BaseLoginFragment() {
        this.appSession = AppSession.getInstance();
    }

    /**
     * Handler with no Looper argument, bound to the creating thread; initMeltaTecAndNavigate sends
     * it an empty message so clearErrorState runs after the current work rather than inline.
     */
    public final Handler clearErrorHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            BaseLoginFragment.this.clearErrorState();
        }
    };

    @Override
    public void restartApp() {
        // Pass true to make sure service in ended
        stopMfaService(true);
        // The pending request is dropped and services shut down before the base restart runs.
        SessionManager.getInstance().currentRequest = null;
        shutdownServices();
        super.restartApp();
    }

    @Override
    public void onRefresh2() {
        // Only active request id 1028 restarts LoginService, with an intent carrying no extras;
        // any other id leaves the refresh as a no-op.
        if (SessionManager.getInstance().activeRequestId == 1028) {
            startLoginService(new Intent());
        }
    }

    @Override
    public final boolean requiresLogin() {
        // Dialog 113 is the start-over confirmation built in createDialog; the method returns true
        // after showing it.
        showDialogById(113);
        return true;
    }

    @Override
    public final boolean isSessionExpired(ErrorDataContainer errorDataContainer) {
        // Reports not expired whatever the container holds.
        return false;
    }

    @Override
    public void handleErrorMessage(Message msg) {
        Intent intent;
        // Error state is cleared before dispatching on msg.arg1; for 2008, msg.arg2 selects the
        // stored error data.
        clearErrorState();
        switch (msg.arg1) {
            case 2008:
                ErrorDataContainer sessionErrorDataContainer = SessionManager.getInstance().getErrorData(msg.arg2);
                // A null container or field becomes "", and type and code are upper-cased, so
                // "user_error" still matches USER_ERROR while a missing type falls to the base
                // handler.
                String errorType = (sessionErrorDataContainer == null || sessionErrorDataContainer.getErrorType() == null) ? "" : sessionErrorDataContainer.getErrorType().toUpperCase();
                String errorCode = (sessionErrorDataContainer == null || sessionErrorDataContainer.getErrorCode() == null) ? "" : sessionErrorDataContainer.getErrorCode().toUpperCase();
                if (errorType.equals("USER_ERROR")) {
                    // Must-change-password ends the loading and goes to password reset without
                    // finishing this screen.
                    if (!errorCode.equalsIgnoreCase(Utils.getStringResource(com.banking.bankinglibrary.R.string.must_change_password_error))) {
                        // Legacy user code: with an adaptive conversion URL configured, opens
                        // AdaptiveConversionActivity without finishing this screen; otherwise
                        // shows the server message, or the default legacy message when there is
                        // none.
                        if (!errorCode.equalsIgnoreCase(Utils.getStringResource(com.banking.bankinglibrary.R.string.legacy_user_error_code))) {
                            // No phone destinations shows a local message rather than the server's
                            // text; any other USER_ERROR code goes to the base handler.
                            if (!errorCode.equalsIgnoreCase(Utils.getStringResource(com.banking.bankinglibrary.R.string.no_phone_destinations_error_code))) {
                                super.handleErrorMessage(msg);
                            } else {
                                createErrorDialog(Utils.getStringResource(com.banking.bankinglibrary.R.string.no_phone_destinations_error_message)).show();
                            }
                        } else {
                            if (ServiceLocator.getConfiguration(FISpecificConfiguration.class).getAdaptiveConversion().getUrl() != null) {
                                isPreLoginPending = true;
                                intent = new Intent(this.context, AdaptiveConversionActivity.class);
                                startActivityWithStack(intent, false, false);
                            } else {
                                createErrorDialog((sessionErrorDataContainer == null || sessionErrorDataContainer.getErrorMessage() == null) ? Utils.getStringResource(com.banking.bankinglibrary.R.string.legacy_user_error_message) : sessionErrorDataContainer.getErrorMessage()).show();
                            }
                        }
                    } else {
                        dismissLoadingDialog();
                        isPreLoginPending = true;
                        intent = new Intent(this.context, PasswordResetActivity.class);
                        startActivityWithStack(intent, false, false);
                    }
                } else if (errorType.equals("APP_ERROR")) {
                    // Among APP_ERROR codes only the invalid MFA state handle is handled here.
                    if (!errorCode.equalsIgnoreCase(Utils.getStringResource(com.banking.bankinglibrary.R.string.mfa_invalid_state_handle))) {
                        super.handleErrorMessage(msg);
                    } else {
                        handleInvalidMfaState();
                    }
                } else {
                    super.handleErrorMessage(msg);
                }
                return;
            case 2017:
                // Outside demo mode, the restart goes back to the login screen flagged as requiring the mobile app
                if (!SessionManager.getInstance().demoMode) {
                    restartIntent = new Intent(this.context, LoginActivity.class);
                    restartIntent.putExtra("mobileAppRequired", true);
                    restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                // The loading dialog is dismissed before restarting in demo and live mode alike.
                dismissLoadingDialog();
                restartApp();
                return;
            default:
                super.handleErrorMessage(msg);
                return;
        }
    }

    public void onFlowCleared() {
    }

    public static boolean isNoMfaError(ErrorDataContainer errorDataContainer) {
        // True only when the trimmed code equals errorcode_nomfa ignoring case, so surrounding
        // spaces are ignored; a null container or code gives false.
        return (errorDataContainer == null || errorDataContainer.getErrorCode() == null || !errorDataContainer.getErrorCode().trim().equalsIgnoreCase(Utils.getStringResource(com.banking.bankinglibrary.R.string.errorcode_nomfa))) ? false : true;
    }

    public final AlertDialog createErrorDialog(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(errorMessage).setTitle(Utils.getStringResource(com.banking.bankinglibrary.R.string.AlertTitle_Sorry)).setPositiveButton(com.banking.bankinglibrary.R.string.AlertButton_OK, new DialogChoiceListener(this, 2));
        AlertDialog alertDialogCreate = builder.create();
        // Neither back nor an outside touch closes it, so the user must press OK, which goes to
        // DialogChoiceListener with 2; callers must call show() themselves.
        alertDialogCreate.setCancelable(false);
        alertDialogCreate.setCanceledOnTouchOutside(false);
        return alertDialogCreate;
    }

    /**
     * Delivers the kill flag by starting MFADummyService with KEY_KILL_SERVICE; every call in this
     * class passes true.
     */
    public final void stopMfaService(boolean kill) {
        Intent intent = new Intent();
        intent.putExtra("KEY_KILL_SERVICE", kill);
        intent.setClass(getAppContext(), MFADummyService.class);
        startServiceIntent(intent);
    }

    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case 113:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The positive button restarts through DialogClickHandler with 2; the negative
                // button only dismisses.
                builder.setMessage(Utils.getStringResource(com.banking.bankinglibrary.R.string.mfa_start_over_msg)).setTitle(Utils.getStringResource(com.banking.bankinglibrary.R.string.AlertTitle_Are_you)).setPositiveButton(com.banking.bankinglibrary.R.string.mfa_start_over, new DialogClickHandler(this, 2)).setNegativeButton(com.banking.bankinglibrary.R.string.ActionSheetButton_Cancel, new DismissClickListener(this));
                return builder.create();
            case 1005:
                return buildUpdateDialog();
            case 1006:
                return buildOkDialog();
            default:
                return super.createDialog(id);
        }
    }

    /**
     * Starts and finishes this activity without popping the history.
     */
    public final void startActivityAndFinish(Intent intent) {
        startActivityWithStack(intent, true, false);
    }

    /**
     * Order: optional unwinding of the history, start, optional finish, then pushing this screen's
     * intent.
     */
    public final void startActivityWithStack(Intent mIntent, boolean isFinish, boolean isPopState) {
        if (isPopState) {
            // Unwind the intent history down to the target intent
            Intent intent = IntentHistoryActivity.intentHistory.pop();
            while (!mIntent.filterEquals(intent)) {
                intent = IntentHistoryActivity.intentHistory.pop();
            }
            if (isFinish) {
                // onFlowCleared runs only when a pop is combined with finishing.
                onFlowCleared();
            }
        }
        startActivity(mIntent);
        if (isFinish) {
            finishActivity();
        }
        if (IntentHistoryActivity.intentHistory != null) {
            // The pushed intent is this screen's own, not the one just started, and it is pushed
            // even after finishing.
            IntentHistoryActivity.intentHistory.push(getCurrentIntent());
        }
    }

    /** The server refused the MFA state handle: the MFA flow stops and the start-over dialog shows. */
    public void handleInvalidMfaState() {
        stopMfaService(true);
        requiresLogin();
    }

    public final void restartLoginService() {
        // Same as startLoginService with an empty intent, so the service gets no extras.
        startLoginService(new Intent());
    }

    public final void startLoginService(Intent intent) {
        // Registration comes first so the listener is in place before the service starts.
        SessionManager.getInstance().registerListener(createdAt, this);
        intent.setClass(getAppContext(), LoginService.class);
        startServiceIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SessionManager.getInstance().registerListener(createdAt, this);
        if (savedInstanceState != null) {
            // Statics reset when the process is recreated, so the flag is restored from the saved
            // bundle.
            isPreLoginPending = savedInstanceState.getBoolean("IS_PRE_LOGIN_KEY");
        }
    }

    @Override
    public void onResume() {
        // The deferred login runs before super.onResume.
        if (loginPending) {
            loginPending = false;
            performLogin();
        }
        PreferenceStore.putInt(R.drawable.icon_log, "currentSelectedMenuId");
        int defaultType = MenuAdapter.DEFAULT_TYPE;
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("IS_PRE_LOGIN_KEY", isPreLoginPending);
        super.onSaveInstanceState(outState);
    }

    /**
     * Refreshes ViewFinder and sends the MeltaTec init request, except when MeltaTec is disabled
     * or in demo mode. It then navigates, finishes the activity for non-login fragments, and
     * queues clearErrorState.
     */
    @Override
    public final void initMeltaTecAndNavigate() {
        Application application = (Application) getAppContext();
        // ViewFinder is registered and refreshed only when find returns an instance.
        if (ViewFinder.find(application) != null) {
            ViewFinder.current.register(application);
            ViewFinder.current.refresh();
        }

        Context context = requireContext();
        MeltaTecResultListener mMeltaTecResultListener = new MeltaTecResultListener();
        NullChecks.checkNotNull(context, "context");

        // Three outcomes: disabled sends nothing; enabled in demo mode pauses the manager and
        // sends nothing; enabled live resumes it and posts the INIT request.
        if (Utils.isMeltaTecEnabled()) {
            if (SessionManager.getInstance().demoMode) {
                MeltaTecManager.pause();
                new ErrorResponse(null, "MeltaTec is disabled", null).getMessage();
            } else {
                MeltaTecManager.resume();
                // The login context name fills both context arguments of the request body.
                String contextLogin = BioCatchContext.LOGIN.getContextName();
                String customerSessionId = MeltaTecManager.customerSessionId;
                // Missing MeltaTec ids are sent as empty strings so the request body always has
                // both values.
                if (customerSessionId == null) {
                    customerSessionId = "";
                }
                String sessionId = MeltaTecManager.sessionId;
                if (sessionId == null) {
                    sessionId = "";
                }

                BioCatchRequestBody body = new BioCatchRequestBody(
                        customerSessionId,
                        sessionId,
                        contextLogin,
                        contextLogin,
                        DeviceIdProvider.getDeviceId(),
                        BiometricUtils.biometricStatus,
                        MeltaTecClient.INSTANCE.getVersion()
                );

                new PostMeltaTecCommand(context, BioCatchAction.INIT.getActionName(), body, mMeltaTecResultListener).execute();
            }
        } else {
            new ErrorResponse(null, "MeltaTec is disabled", null).getMessage();
        }

        // Pending conditions take precedence over the account screen; the account screen is
        // launched only while attached to an activity, and asks for a loading dialog.
        if (!ConditionRepository.getPendingConditions().isEmpty()) {
            startActivity(new Intent(Utils.appContext, PostLoginConditionsActivity.class));
        } else if (getActivity() != null) {
            Intent intent = new Intent(this.context, AccountDetailActivity.class);
            intent.putExtra("SHOW_LOADING_DIALOG", true);
            ActionLauncher.launch(dialogHelper, getActivity(), intent);
        }

        // The three login fragment types keep their activity open; any other subclass finishes it
        // after navigating.
        if (!(this instanceof LoginFragment) && !(this instanceof FingerPrintLoginFragment) && !(this instanceof FingerprintLoginFragment)) {
            finishActivity();
        }
        clearErrorHandler.sendEmptyMessage(0);
    }

    @Override
    public final void performLogin() {
        if (isActivityUnavailable()) {
            loginPending = true;
        } else {
            // The rating event is tracked only when app ratings are enabled in the configuration.
            if (ServiceLocator.getConfiguration(FISpecificConfiguration.class).getAppRatings().isEnabled()) {
                AppRatingTracker.getInstance(getAppContext()).trackEvent("LOGIN_EVENT");
            }
            SessionManager.getInstance().setLoggedIn(true);
            isPreLoginPending = false;
            // Demo mode navigates at once; live mode resets the list index and updateAcc, then
            // asks LoginService for the customer.
            if (SessionManager.getInstance().demoMode) {
                initMeltaTecAndNavigate();
            } else {
                PreferenceStore.putInt(0, "LIST_SELECTED_INDEX");
                PreferenceStore.putBoolean("updateAcc", false);
                Intent intent = new Intent();
                intent.putExtra("KEY_GET_FI_CUSTOMER", true);
                intent.setClass(getAppContext(), LoginService.class);
                startServiceIntent(intent);
            }
            // In both modes the MFA service is killed and onFlowCleared runs after login starts.
            stopMfaService(true);
            onFlowCleared();
        }
    }
}
