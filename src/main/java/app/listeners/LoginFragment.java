/*
 * Runs the login screen. It builds the user ID, password and remember-me views, checks the input,
 * encrypts the username and starts the authentication request, then handles the session's refresh,
 * cancel and error callbacks based on SessionManager's active request ID. Credentials are kept in
 * the static encryptedUsername and password fields so submitLogin, the callbacks,
 * handleMfaResponse and attemptLogin can share them, and onFlowCleared wipes them. Saved consumer
 * and business usernames are kept in SecureStore and PreferenceStore, so onResume can restore one
 * and offer a user chooser. Dialog buttons post DialogConfirmationEvent on the event bus, which is
 * only received between onResume and onPause.
 */
package app.listeners;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ForgotPasswordActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.EditTextMasking;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.epoxylogin.LoginPageType;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.ibm.trusteer.TasDraException;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.DemoConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.TasConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.di.httpsim.Parser;
import com.di.mobilesdk.exceptions.SecurityException;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import app.p2p.screens.IntentHistoryActivity;
import app.bridge.util.ServiceLocator;
import app.meltatec.MeltaTecManager;
import app.ui.ClickActionListener2;
import app.fingerprint.FingerprintSettingsPresenter;
import app.tasks.ServiceStoppedRunnable;
import app.tasks.StepUpRunnable;
import app.transfer.ui.ChooseUserSheet;
import app.transfer.ui.AlertDialogs;
import logging.AppLogger;
import app.common.AppConfig;
import app.common.AppSession;
import app.common.DeviceCapabilities;
import app.common.DeviceIdProvider;
import app.common.LaunchTimer;
import app.common.AuthSessionHelper;
import app.common.PreferenceStore;
import config.SecureStore;
import config.ViewHelper;
import session.SessionManager;
import prefs.PreferenceKeys;
import compat.ColorResolver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import tracking.AnalyticsTracker;
import com.squareup.otto.Subscribe;
import risk.RiskResponse;
import encoding.Encodings;

import java.io.DataInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.spec.IvParameterSpec;

public class LoginFragment extends BaseLoginFragment {

  /**
   * Static so the credentials outlive the instance between submitLogin and the asynchronous
   * onRefresh2, handleErrorMessage and handleMfaResponse callbacks; set in submitLogin, nulled by
   * onFlowCleared, and the password is also nulled after MFA routing.
   */
  public static String encryptedUsername;
  public static String password;
  /**
   * Set by attemptLogin and read again by onRefresh2 for request 1028 to decide whether the
   * username token and password go into the login service intent.
   */
  public static boolean sendCredentials;
  /**
   * True from the moment submitLogin starts a request until a refresh, error or error-dialog
   * callback clears it; a submit that fails input checks never sets it.
   */
  public static boolean loginInProgress;
  public EditTextMasking userIdField;
  public EditText passwordField;
  public SwitchMaterial rememberUserIdSwitch;
  public Button loginButton;
  public Button forgotLoginButton;
  public LoginPageType loginPageType;
  public LoginHost loginHost;
  public ChooseUserSheet chooseUserSheet;
  public ImageButton switchUserButton;
  public TextInputLayout passwordLayout;
  /**
   * Set by showLocationsLink; once true, submitLogin returns at once, so this instance cannot
   * start another login.
   */
  public boolean loginBlocked = false;
  public boolean allowSubmit = true;
  /**
   * Set near the end of view setup in onActivityCreated.
   */
  public boolean loginReady;
  /** The password field shows dots until the end icon toggles it. */
  public boolean passwordHidden = true;
  public UserChangeListener userChangeListener;
  public final ClickDispatcher loginClickListener = new ClickDispatcher(this, 3);
  public final View.OnClickListener forgotLoginClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // For epoxy login the forgot-login URL comes from the login page configuration, which is
      // only looked up for the RETAIL type and is otherwise passed as null; the other path uses
      // the forgot-password URL.
      if (Utils.isEpoxyLoginEnabled()) {
        LoginPageConfiguration loginPageConfiguration = null;
        if (loginPageType.equals(LoginPageType.RETAIL)) {
          loginPageConfiguration = ServiceLocator.get(LoginPageConfiguration.class);
        }
        openForgotPasswordPage(Utils.getForgotLoginUrl(loginPageConfiguration));
      } else {
        openForgotPasswordPage(Utils.getForgotPasswordUrl());
      }
    }
  };
  public final EnterKeyListener passwordKeyListener = new EnterKeyListener(this);
  /**
   * Registered for the local FORGOT_PASSWORD_ACTION broadcast in onActivityCreated and
   * unregistered in onDestroy; it fills both fields with the temporary credentials from the extras
   * and submits at once, as onNewIntentReceived does for an intent.
   */
  public final BroadcastReceiver forgotPasswordReceiver = new BroadcastReceiver() {
    @Override
    public final void onReceive(Context context, Intent intent) {
      String tempUsername = null;
      try {
        tempUsername = intent.getStringExtra("KEY_TEMP_USERNAME");
        final String tempPassword = intent.getStringExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS");

        // The username is set as masked text, and submitLogin reads it back through
        // getUnmaskedText.
        userIdField.setMaskedText(tempUsername);
        passwordField.setText(tempPassword);
        submitLogin();
      } catch (SecurityException e) {
        showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
      }
    }
  };
  /**
   * Listener for clicks on the password field's end icon.
   */
  public final ClickActionListener2 passwordIconClickListener = new ClickActionListener2(this, 3);

  @Override
  public final boolean canShowErrorDialog() {
    // Returning true lets the base class show its dialog only after the button is usable again and
    // the cached credentials and password text are wiped, so a retry starts from an empty
    // password.
    loginButton.setEnabled(true);
    loginInProgress = false;
    onFlowCleared();

    return true;
  }

  @Override
  public final void onRefresh2() {
    loginButton.setEnabled(true);
    loginInProgress = false;
    // The branch follows the request that just finished; for any other ID only the button and the
    // progress flag are reset.
    switch (SessionManager.getInstance().activeRequestId) {
      case 1028:
        Intent intent2 = new Intent();
        // Credentials are added only when attemptLogin was last called with doSendCredentials
        // true, as it is after the no-MFA error code.
        if (sendCredentials) {
          intent2.putExtra("username", SecureStore.getUserIdToken(encryptedUsername));
          intent2.putExtra("password", password);
        }
        startLoginService(intent2);

        break;
      case 1025:
        try {
          // restoreSession must succeed before any preference is written; on failure the user sees
          // a backend error and nothing is saved.
          if (!AuthSessionHelper.restoreSession(getHostIntent(), encryptedUsername, password)) {
            showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
            return;
          }
          String username = userIdField.getUnmaskedText();
          // With the switch off, null is written, so a later restoreSavedUserId finds no username
          // and unchecks the switch.
          if (rememberUserIdSwitch.isChecked()) {
            SecureStore.putString(PreferenceKeys.savedUsernameKey(), username);
          } else {
            SecureStore.putString(PreferenceKeys.savedUsernameKey(), null);
          }
          // The user chooser offers the saved consumer and business users of this device.
          boolean business = SessionManager.getInstance().bmaUser;
          // The saved username, or null, is copied into the temp key for the current user type,
          // and that type's flag records whether one exists; onResume offers the chooser only when
          // both the business and the consumer flags are true.
          SecureStore.putString(PreferenceKeys.tempUsernameKey(business), SecureStore.getString(PreferenceKeys.savedUsernameKey()));
          PreferenceStore.putBoolean(PreferenceKeys.bmaKey(business), SecureStore.getString(PreferenceKeys.savedUsernameKey()) != null);
          if (business) {
            PreferenceStore.putString(PreferenceKeys.userIdKey(true), username);
          }
          // handleMfaResponse decides whether MFA screens are needed or the login goes on.
          handleMfaResponse();
        } catch (SecurityException e) {
          showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
        }

        break;
    }
  }

  @Override
  public final void onRequestCancelled() {
    // Get the current state
    switch (SessionManager.getInstance().activeRequestId) {
      case 1025:
      case 1028:
        resetState(false);
        break;

      default:
        resetState(true);
        break;
    }
  }

  /**
   * Handles error messages from the LoginService
   *
   * @param msg The error message
   */
  @Override
  public final void handleErrorMessage(Message msg) {
    // Re-enable the login button
    loginButton.setEnabled(true);
    loginInProgress = false;
    try {
      // Only a 2008 message for request 1025 is checked against the known error codes. Each code
      // is trimmed and compared, ignoring case, with a localized resource string, and each matched
      // branch returns before the base handler runs.
      if (SessionManager.getInstance().activeRequestId == 1025 && msg.arg1 == 2008) {
        ErrorDataContainer container = SessionManager.getInstance().getErrorContainer(msg.arg2);
        if (container != null && container.getErrorCode() != null) {
          if (container.getErrorCode().trim().equalsIgnoreCase(Utils.getLocalizedString(R.string.errorcode_nomfa))) {
            // The no-MFA code retries through attemptLogin with the cached credentials and
            // doSendCredentials true, so the credentials go with the next request.
            attemptLogin(encryptedUsername, password, true);
            return;
          } else if (container.getErrorCode().trim().equalsIgnoreCase(Utils.getLocalizedString(R.string.multiple_invalid_login_attempts))) {
            clearErrorState();
            String serverError = resolveErrorMessage(container.getErrorCode().trim());
            // A server message for the code is shown if there is one; if it is empty, the
            // locked-user text built from the forgot-login and contact-info settings is used.
            String dialogMessage = TextUtils.isEmpty(serverError) ? getLockedUserMessage() : serverError;
            // Event ID 0 reaches onConfirmationEvent, which opens the forgot password page when
            // the positive button is pressed.
            showErrorDialog(dialogMessage, 0, Utils.getLocalizedString(R.string.unlock_login_label));

            return;
          } else if (container.getErrorCode().trim().equalsIgnoreCase(Utils.getLocalizedString(R.string.temporary_password_expired_error_code))) {
            clearErrorState();
            String serverError = resolveErrorMessage(container.getErrorCode().trim());
            String dialogMessage = TextUtils.isEmpty(serverError) ? getTemporaryPasswordMessage(true) : serverError;

            // Event ID 1 also opens the forgot password page through onConfirmationEvent.
            showErrorDialog(dialogMessage, 1, Utils.getLocalizedString(R.string.forgot_login_label));

            return;
          } else if (container.getErrorCode().trim().equalsIgnoreCase(Utils.getLocalizedString(R.string.temporary_password_expired_legacy_user_error_code))) {
            clearErrorState();
            String serverError = resolveErrorMessage(container.getErrorCode().trim());
            String dialogMessage = TextUtils.isEmpty(serverError) ? getTemporaryPasswordMessage(false) : serverError;

            // The legacy-user case gets a plain dialog with a close button and no forgot-login
            // action.
            showErrorWithResource(R.string.AlertTitle_Sorry, R.string.close, dialogMessage);

            return;
          } else if (container.getErrorCode()
              .trim()
              .equalsIgnoreCase("AUTH_10083") || container.getErrorCode()
              .trim()
              .equalsIgnoreCase("27069")) {
            // With BMA and epoxy login both enabled, these codes switch the login to the business
            // user. The consumer values stored by saveTempCredentials are put back, bmaUser is
            // set, and the same input is submitted again; otherwise the code falls through to the
            // base handler.
            if (Utils.isBmaEnabled() && Utils.isEpoxyLoginEnabled()) {
              // Restore the consumer's saved remember-me state and temporary username
              boolean rememberDevice = PreferenceStore.getBoolean("ConsumerTempSavedKey");
              PreferenceStore.putBoolean(PreferenceKeys.rememberUserIdKey(), rememberDevice);

              SecureStore.putString(PreferenceKeys.tempUsernameKey(false), SecureStore.getString("ConsumerTempUserNameSavedKey"));

              SessionManager.getInstance().bmaUser = true;
              PreferenceStore.putBoolean("BmaCurrentUser", true);
              submitLogin();

              return;
            }
          }
        }

        // Reached for a 2008 message on request 1025 that has no container, a null code or an
        // unmatched code, including the two business codes when BMA or epoxy login is off.
        super.handleErrorMessage(msg);
      } else if (msg.arg1 == 2016) {
        // Any other message gets a fixed dialog: 2016 and every unmatched case show service
        // unavailable, and only arg1 2017 with arg2 1022 shows the mobile-access dialog.
        showErrorMessage(R.string.AlertMessage_ServiceUnavailable, R.string.AlertTitle_Sorry);
      } else if (msg.arg1 == 2017 && msg.arg2 == 1022) {
        showErrorMessage(R.string.AlertMessage_MobileAccessRequired, R.string.AlertTitle_MobileAccessRequired);
      } else {
        showErrorMessage(R.string.AlertMessage_ServiceUnavailable, R.string.AlertTitle_Sorry);
      }
    } catch (SecurityException e) {
      showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
    }
  }

  @Override
  public final void onFlowCleared() {
    // Clear password text and local variable
    password = null;
    encryptedUsername = null;
    passwordField.setText("");
  }

  @Override
  public final void onNewIntentReceived(Intent intent) {
    // Intent extras are handled first; then the credentials, error state, intent history and
    // button are reset, so every new intent starts from a cleared login screen.
    super.onNewIntentReceived(intent);
    handleIntentExtras(intent, null);
    onFlowCleared();
    clearErrorState();
    IntentHistoryActivity.intentHistory.clear();
    if (loginButton != null) {
      loginButton.setEnabled(true);
    }

    // rememberDevice is cleared for each new intent; handleMfaResponse sets it again when
    // secondary authentication is used.
    PreferenceStore.putBoolean("rememberDevice", false);

    // Log in with the temporary credentials passed in the intent
    if (intent != null) {
      // The temporary password extra alone starts the login; both fields are filled from the
      // extras and submitted as typed input would be.
      if (intent.hasExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS")) {
        try {
          String tempUsername = intent.getStringExtra("KEY_TEMP_USERNAME");
          final String tempPassword = intent.getStringExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS");

          userIdField.setMaskedText(tempUsername);
          passwordField.setText(tempPassword);
          submitLogin();
        } catch (SecurityException e) {
          showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
        }
      }
    }
  }

  public final void showUserChooser() {
    // Setup and access the persisted temporary usernames
    if (chooseUserSheet == null) {
      String regularUser = SecureStore.getString(PreferenceKeys.tempUsernameKey(false));
      String smallBusinessUser = SecureStore.getString(PreferenceKeys.tempUsernameKey(true));
      // Sets up the User Chooser Bottom Sheet Dialog Fragment
      chooseUserSheet = new ChooseUserSheet(regularUser, smallBusinessUser, new MaskedTextCallback(LoginFragment.this),
          new MaskedTextToggleCallback(LoginFragment.this));
    }

    // The sheet is shown only when it has labels for both users, so with a single saved user this
    // method shows nothing.
    if (chooseUserSheet.hasBothLabels()) {
      // Opens the choose user bottom sheet dialog fragment
      chooseUserSheet
          .show(requireActivity().getSupportFragmentManager(), "ChooseUserBottomSheetDialogFragment");
    }
  }

  /**
   * Blocks further logins and updates the login views after a failed risk check
   */
  public final void showLocationsLink() {
    // Besides blocking submitLogin, fingerprint login is switched off and any running fingerprint
    // prompt is cancelled, so neither path can log in.
    loginBlocked = true;
    ViewHelper.setVisibility(getView(), 1);
    LoginActivity loginActivity = (LoginActivity) getActivity();
    if (loginActivity != null) {
      // The locations link is in the host activity's parent view, so it is changed only while a
      // LoginActivity host is attached.
      ViewHelper.setChildVisibility(loginActivity.loginParentView, 1, R.id.locations_link);
    }
    FingerprintSettingsPresenter.getInstance().enabled = false;
    FingerprintSettingsPresenter.cancelAuthentication();
  }

  public final String getLockedUserMessage() {
    // Picks one of four messages: the unlock option appears only when forgot login is enabled, and
    // the contact info only when the institution has it.
    if (Utils.isForgotLoginEnabled()) {
      return Utils.hasFiContactInfo() ?
          getResources().getString(R.string.locked_user_alert_message_with_unlock_and_fi_contact_info) :
          getResources().getString(R.string.locked_user_alert_message_with_unlock_option_only);
    } else {
      return Utils.hasFiContactInfo() ?
          getResources().getString(R.string.locked_user_alert_message_with_fi_contact_info_only) :
          getResources().getString(R.string.locked_user_alert_message_generic);
    }
  }

  public final String getTemporaryPasswordMessage(boolean isTemporaryPasswordMessage) {
    // The unlock variants are used only when forgot login is enabled and the caller passes true;
    // the legacy-user error passes false and always gets a contact-info or generic message.
    if (Utils.isForgotLoginEnabled() && isTemporaryPasswordMessage) {
      return Utils.hasFiContactInfo() ?
          getResources().getString(R.string.temporary_password_alert_message_with_unlock_and_fi_contact_info) :
          getResources().getString(R.string.temporary_password_alert_message_with_unlock_option_only);
    } else {
      return Utils.hasFiContactInfo() ?
          getResources().getString(R.string.temporary_password_alert_message_with_fi_contact_info_only) :
          getResources().getString(R.string.temporary_password_alert_message_generic);
    }
  }

  /**
   * Receives the response from MFA and processes accordingly
   *
   * @throws com.di.mobilesdk.exceptions.SecurityException
   */
  public final void handleMfaResponse() throws SecurityException {
    // The MFA container is read from the session filled by the request that just finished; this
    // method expects it, its type and its status to be present.
    MFADataContainer mfaData = SessionManager.getInstance().getContainer(MFADataContainer.class.getName());

    // Check secondary authentication is enabled
    if (mfaData.getMFAType().equalsIgnoreCase("SECONDARY_AUTHENTICATION")) {
      // rememberDevice stays true after secondary authentication until onNewIntentReceived or a
      // fresh onActivityCreated clears it.
      PreferenceStore.putBoolean("rememberDevice", true);

      // Get the type of multifactor response
      String mfaStatus = mfaData.getMFAStatus();

      // Check mfa status
      if (mfaStatus.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED")) {
        clearErrorState();

        // Retrieve the list of display numbers from the container
        List<String> numbers = mfaData.getDisplayNumberList();

        // Users with at least one display number go to identity confirmation; an empty or null
        // list sends them to add a channel, after MFA_NO_PHONE is tracked.
        if (numbers != null && !numbers.isEmpty()) {
          startActivityWithStack(new Intent(context, MFAConfirmIdActivity.class), false, false);
        }

        // When numbers are empty or null, log the event
        else {
          AnalyticsTracker.setContext(getActivity());
          AnalyticsTracker.track(IfsAppState.MFA_NO_PHONE);

          // Add channel when there are no enrolled numbers
          startActivityWithStack(new Intent(context, MFAAddChannelActivity.class), false, false);
        }

        // After the hand-off to an MFA screen, the MFA service stops, the password is wiped from
        // the field and from the static cache, and the app session is reset to its default mode
        // with zero start and end times. isPreLoginPending is set, and handleIntentExtras clears
        // it again.
        stopMfaService(false);
        passwordField.setText("");
        password = null;
        AppSession session = appSession;
        session.mode = AppSession.DEFAULT_MODE;
        session.startTime = 0L;
        session.endTime = 0L;
        session.reset();

        isPreLoginPending = true;
      } else if (mfaStatus.equalsIgnoreCase("ACCEPTED")) {
        // ACCEPTED and OK both restart the login service; any other status does nothing.
        restartLoginService();
      } else if (mfaStatus.equalsIgnoreCase("OK")) {
        restartLoginService();
      }
    } else {
      // Without secondary authentication, the login goes on through attemptLogin with the cached
      // credentials and leaves them out of the request.
      attemptLogin(encryptedUsername, password, false);
    }
  }

  /**
   * Starts the login service after checking to see if it can reuse the stored credentials
   *
   * @param usr The encrypted username
   * @param pw  The password
   * @param doSendCredentials Boolean value to send the credentials to the startRequest
   * @throws SecurityException
   */
  public final void attemptLogin(String usr, String pw, boolean doSendCredentials) throws SecurityException {
    // Cache sendCredentials strategy
    sendCredentials = doSendCredentials;
    getHostIntent();

    // Check to see if we can re-use the stored token
    if (AuthSessionHelper.isLoginValid(usr, pw)) {
      // If the stored login is still valid, no new request is built and the login service starts
      // directly; the username is sent as a token from SecureStore, not as typed.
      Intent intent = new Intent();
      if (doSendCredentials) {
        intent.putExtra("username", SecureStore.getUserIdToken(usr));
        intent.putExtra("password", pw);
      }
      startLoginService(intent);
    } else {
      // Otherwise the session is first restored from the host intent, and the request is built
      // only if that succeeds; startRequestOrRetry gets a credentials object that stays empty when
      // doSendCredentials is false.
      if (!AuthSessionHelper.restoreSession(getHostIntent(), usr, pw)) {
        showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
        return;
      }
      // Build the credential payload
      ClientCredentialInfoObj credentials = new ClientCredentialInfoObj();
      if (doSendCredentials) {
        credentials.setUserName(SecureStore.getUserIdToken(usr));
        credentials.setPassword(pw);
      }

      startRequestOrRetry(credentials, true);
    }
  }

  /*
   * Opens the given URL in the forgot password web view
   */
  public final void openForgotPasswordPage(String displayUrl) {
    // A null or empty URL does nothing, so the button and the dialogs leave the user on the login
    // screen when no URL is configured.
    if (!TextUtils.isEmpty(displayUrl)) {
      Activity activity = requireActivity();
      HashMap<String, String> headers = new HashMap<>();
      // The offering ID goes into a header map that ForgotPasswordActivity receives along with the
      // URL.
      headers.put("offering_id", DeviceIdProvider.getOfferingId());

      Intent intent = new Intent(activity, ForgotPasswordActivity.class);
      intent.putExtra("WEBVIEW_REQUEST_URL", displayUrl);
      intent.putExtra("KEY_WEBVIEW_REQUEST_HEADER", headers);
      activity.startActivity(intent);
    }
  }

  @Override
  public final void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    switchUserButton = (ImageButton) findViewByIdSafe(R.id.switch_user);
    // loginPageType is always RETAIL here, so with epoxy login on, the login page configuration
    // drives the labels, remember-me and password toggle below.
    loginPageType = LoginPageType.RETAIL;
    LoginPageConfiguration loginPageConfiguration = null;
    if (Utils.isEpoxyLoginEnabled() && loginPageType.equals(LoginPageType.RETAIL)) {
      loginPageConfiguration = ServiceLocator.get(LoginPageConfiguration.class);
    }
    findViewByIdSafe(R.id.login_box).setBackgroundColor(
        ColorResolver.getColor(requireActivity(), R.color.white));
    rememberUserIdSwitch = (SwitchMaterial) findViewByIdSafe(R.id.login_save_userid_switch);
    // The listener sets the user ID field's end padding from the switch's width once the switch
    // has been laid out.
    rememberUserIdSwitch.getViewTreeObserver().addOnGlobalLayoutListener(new PasswordPaddingListener(rememberUserIdSwitch));

    boolean rememberMe = PreferenceStore.getBoolean(PreferenceKeys.rememberUserIdKey());
    rememberUserIdSwitch.setChecked(rememberMe);
    // The remember-me switch is shown only for epoxy login with a configuration that enables it;
    // its checked state still comes from the saved preference.
    boolean rememberMeEnabled = Utils.isEpoxyLoginEnabled() && loginPageConfiguration != null ? loginPageConfiguration.isRememberMeEnabled() : false;
    if (rememberMeEnabled) {
      rememberUserIdSwitch.setVisibility(View.VISIBLE);
      String rememberMetext = loginPageConfiguration.getRememberMeLinkLabelMap().getStringForLocale(Utils.getLocale());
      if (rememberMetext != null) {
        rememberUserIdSwitch.setText(forceTwoLineLabelSwitchText(rememberMetext));
      }
    }
    loginReady = true;
    // A restart-group extra empties the intent history.
    if (getHostIntent().hasExtra("keyRestartGroup")) {
      IntentHistoryActivity.intentHistory.clear();
    }

    userIdField = (EditTextMasking) findViewByIdSafe(R.id.Edt_UserId);
    userIdField.setHint(Utils.getLocalizedString(R.string.Username));
    passwordField = (EditText) findViewByIdSafe(R.id.Edt_Password);
    passwordField.setTransformationMethod(new PasswordTransformationMethod());

    // The maximum password length comes from a localized string. When present it replaces all
    // input filters; a value of "20" stops input at 20 characters. The value must parse as an
    // integer, or Integer.parseInt throws.
    String pwLength = Utils.getLocalizedString(R.string.default_password_maxlength);
    if (pwLength != null) {
      InputFilter[] FilterArray = new InputFilter[1];
      FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(pwLength));
      passwordField.setFilters(FilterArray);
    }

    passwordField.setOnEditorActionListener(new HideKeyboardOnEnterListener(LoginFragment.this));
    passwordField.setOnKeyListener(passwordKeyListener);
    passwordField.setHint(R.string.Password_hint);
    final TextView rememberUserId = (TextView) findViewByIdSafe(R.id.login_save_userid_text);
    if (rememberUserId != null) {
      final String rememberUserIdText = Utils.getFormattedString(R.string.save_userid, Utils.getLocalizedString(R.string.Username));
      rememberUserId.setText(rememberUserIdText);
      rememberUserId.setContentDescription(rememberUserId.getText());
    }
    loginButton = (Button) findViewByIdSafe(R.id.Btn_Login);
    loginButton.setOnClickListener(loginClickListener);
    forgotLoginButton = (Button) findViewByIdSafe(R.id.forgot_login_btn);
    passwordLayout = (TextInputLayout) findViewByIdSafe(R.id.Edt_Password_layout);
    // The epoxy configuration replaces the default labels. The custom end icon, and with it
    // passwordIconClickListener, works only when showing the password is enabled; otherwise the
    // icon mode is none.
    if (Utils.isEpoxyLoginEnabled() && loginPageConfiguration != null) {
      loginButton.setText(loginPageConfiguration.getLoginButtonLabelsMap().getStringForLocale(Utils.getLocale()));
      passwordLayout.setEndIconContentDescription(R.string.password_show_hide_toggle);

      String label = loginPageConfiguration.getPasswordLabelsMap().getStringForLocale(Utils.getLocale());
      passwordField.setHint(label);
      passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

      int endIconMode = loginPageConfiguration.isShowPasswordEnabled() ?
          TextInputLayout.END_ICON_CUSTOM :
          TextInputLayout.END_ICON_NONE;
      passwordLayout.setEndIconMode(endIconMode);
      passwordLayout.setEndIconDrawable(R.drawable.login_page_show_password_toggle);

      userIdField.setHint(loginPageConfiguration.getUserNameLabelMap().getStringForLocale((Utils.getLocale())));
      userIdField.setContentDescription(
          loginPageConfiguration.getUserNameLabelMap().getStringForLocale((Utils.getLocale())));

      final LocalizationLabel forgotLoginText = loginPageConfiguration.getForgotLoginData().getLoginPageLinkLabel();
      // A missing or empty configured label keeps the button's default text.
      if (forgotLoginText != null && !forgotLoginText.isEmpty()) {
        forgotLoginButton.setText(forgotLoginText.getStringForLocale(Utils.getLocale()));
      }

      passwordLayout.setEndIconOnClickListener(passwordIconClickListener);
    }

    // The forgot login button is shown and wired only when forgot login is enabled.
    if (Utils.isForgotLoginEnabled()) {
      forgotLoginButton.setVisibility(View.VISIBLE);
      forgotLoginButton.setOnClickListener(forgotLoginClickListener);
    }

    // The stored username and intent flags are applied before focus is chosen, because
    // focusInitialField depends on the user ID text and the switch.
    handleIntentExtras(getHostIntent(), bundle);
    focusInitialField();
    Intent intent = getHostIntent();
    // Check to see if there was an error from unsecured configuration
    if (bundle == null) {
      if (intent != null && intent.hasExtra("KEY_ERROR_ON_UNSECURED_CONFIG")) {
        final Message msg = (Message) intent.getParcelableExtra("KEY_ERROR_ON_UNSECURED_CONFIG");
        if (msg != null) {
          switch (msg.arg1) {
            case 2007:
              showErrorMessage(R.string.AlertMessage_NetworkErrorInternet, R.string.AlertTitle_Sorry);
              break;
            case 2008:
              final ErrorDataContainer container =
                  SessionManager.getInstance().getErrorContainer(msg.arg2);
              if (container != null) {
                if ("USER_ERROR".equalsIgnoreCase(container.getErrorType())) {
                  final String errorCode = container.getErrorCode();
                  if (errorCode.equals(
                      getResources().getString(R.string.app_update_error_code))) {
                    startForResultWithCaller(1005);
                  } else if (errorCode.equals(
                      getResources().getString(R.string.os_update_error_code))) {
                    startForResultWithCaller(1006);
                  }
                }
              }
              break;
            case 2016:
              showErrorMessage(R.string.AlertMessage_ServiceUnavailable,
                  R.string.AlertTitle_Sorry);
              break;
            default:
              break;
          }
        }
      }
    }

    // Only reset when there is no saved instance state, so a configuration change keeps the value
    if (bundle == null) {
      PreferenceStore.putBoolean("rememberDevice", false);
    }

    // Registered on each activity creation and unregistered in onDestroy, so temporary credentials
    // can arrive while the fragment exists.
    LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(forgotPasswordReceiver, new IntentFilter("FORGOT_PASSWORD_ACTION"));
  }

  /**
   * Splits toggle labels of ten or more characters over two lines: at every space when there is
   * no second space, otherwise at the second space
   *
   * @param cachedText the toggle label to format
   * @return the text with newlines inserted as line breaks
   */
  private String forceTwoLineLabelSwitchText(final String cachedText) {
    if (cachedText.length() < 10) {
      return cachedText;
    }
    // Example: "Remember my username" has 20 characters and spaces at 8 and 11, so it becomes
    // "Remember my" and "username". "Remember username" has one space, so every space is replaced,
    // giving "Remember" and "username". A space as the last character also counts as having no
    // second space.
    final int firstSpace = cachedText.indexOf(' ');
    final int secondSpace = firstSpace != -1 && firstSpace != cachedText.length() - 1 ?
        cachedText.indexOf(' ', firstSpace + 1) :
        -1;

    if (secondSpace == -1) {
      return cachedText.replace(" ", "\n");
    } else {
      // This recomputes the same second-space index as above, so the cut always falls on the
      // second space and that space is dropped.
      final int breakPoint = cachedText.indexOf(' ');
      final int insertionPoint = breakPoint != -1 && breakPoint != cachedText.length() - 1 ?
          cachedText.indexOf(' ', breakPoint + 1) :
          -1;
      return cachedText.substring(0, insertionPoint) + '\n' + cachedText.substring(insertionPoint + 1);
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // loginHost stays null when the host activity does not implement LoginHost.
    if (activity instanceof LoginHost) {
      this.loginHost = (LoginHost) activity;
    }
  }

  @Subscribe
  public void onConfirmationEvent(DialogConfirmationEvent event) {
    // Both the locked-user dialog (0) and the expired temporary password dialog (1) open the
    // forgot-password URL, not the epoxy forgot-login URL; other event types are ignored.
    switch (event.type) {
      case 0:
      case 1:
        openForgotPasswordPage(Utils.getForgotPasswordUrl());
        break;
      default:
        break;
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout follows the same epoxy flag that onActivityCreated checks when setting up labels
    // and the password toggle.
    if (Utils.isEpoxyLoginEnabled()) {
      rootView = wrapInflater(inflater).inflate(R.layout.epoxy_login_fragment_layout, container, false);
    } else {
      rootView = wrapInflater(inflater).inflate(R.layout.login_layout, container, false);
    }

    return rootView;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();

    // Unregister the receiver registered in onActivityCreated
    LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(forgotPasswordReceiver);
  }

  @Override
  public final void onPause() {
    super.onPause();

    // This pairs with the registration in onResume, so dialog confirmation events are handled only
    // while the fragment is resumed.
    Utils.getEventBus().unregister(this);

    if (chooseUserSheet != null) {
      chooseUserSheet.dismiss();
      chooseUserSheet = null;
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    PreferenceStore.putInt(R.drawable.icon_log, "currentSelectedMenuId");

    Utils.getEventBus().register(this);

    // bmaUser is restored from BmaCurrentUser only when that flag exists and no consumer temp
    // username is saved; otherwise the login starts as a consumer.
    boolean hasBMAToggleFlag = PreferenceStore.contains("BmaCurrentUser");
    boolean hasSavedBMAFFlag = SecureStore.getString(PreferenceKeys.tempUsernameKey(false)) == null;

    if (hasBMAToggleFlag && hasSavedBMAFFlag) {
      SessionManager.getInstance().bmaUser = PreferenceStore.getBoolean("BmaCurrentUser");
    } else {
      SessionManager.getInstance().bmaUser = false;
    }

    // If both a business and a consumer user are saved, the saved username is restored and the
    // chooser opens, and the switch button appears only if the sheet has both labels. With
    // remember-me alone, the username is restored without the button. Otherwise the user ID is
    // cleared.
    if (PreferenceStore.getBoolean(PreferenceKeys.bmaKey(true)) &&
        PreferenceStore.getBoolean(PreferenceKeys.bmaKey(false)) && switchUserButton != null) {
      restoreSavedUserId();

      showUserChooser();

      if (chooseUserSheet.hasBothLabels()) {
        switchUserButton.setVisibility(View.VISIBLE);
        switchUserButton.setOnClickListener(new ViewActionClickListener(this, 3));
      } else {
        switchUserButton.setVisibility(View.GONE);
      }
    } else if (PreferenceStore.getBoolean(PreferenceKeys.rememberUserIdKey())) {
      restoreSavedUserId();
      if (switchUserButton != null) {
        switchUserButton.setVisibility(View.GONE);
      }
    } else {
      userIdField.setUnmaskedText(null);
      if (switchUserButton != null) {
        switchUserButton.setVisibility(View.GONE);
      }
    }

    // Reset the password field
    passwordField.setText("");

    focusInitialField();
    // TAS stays inactive when the feature resource or the configuration is off, or when reading
    // them throws.
    boolean tasActive = false;
    try {
      TasConfiguration tasConfiguration = ServiceLocator.get(TasConfiguration.class);
      if (Utils.getBoolResource(R.bool.ibm_trusteer_enabled) && tasConfiguration.getEnabled()) {
        tasActive = true;
      }
    } catch (Exception e) {
      e.getMessage();
      Utils.logError();
    }

    if (tasActive) {
      TasConfiguration tasConfiguration = ServiceLocator.get(TasConfiguration.class);

      tasConfiguration.getTasClientInfoObj();
      getHostContext();
      int riskThreshold = tasConfiguration.getRiskThreshold();
      int tasDraReturn = 0;
      boolean tasDraException = false;

      try {
        RiskResponse[] responseList = new ArrayList<RiskResponse>().toArray(new RiskResponse[0]);
        for (RiskResponse responseObj : responseList) {
          // A negative threshold flags the response as risky
          if (riskThreshold < 0) {
            tasDraReturn = 1;
          }
        }
      } catch (TasDraException ex) {
        ex.getMethodName();
        ex.getReturnCode();
        tasDraException = true;
      }

      // A risky result blocks login and shows the configured message; a TasDraException blocks
      // login and shows a backend error.
      if (tasDraReturn == 1) {
        showLocationsLink();
        String errorMsg = tasConfiguration.getDisplayErrorMessage().getString();
        showErrorAndRefresh(R.string.AlertTitle_Sorry, errorMsg);
      } else if (tasDraException) {
        showLocationsLink();
        showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
      }
    }
  }

  /**
   * Saves the consumer's remember-me state and username under temporary keys, then submits the
   * login with the entered credentials.
   */
  public final void saveTempCredentials() {
    View mainView = getHostWindow().getDecorView().findViewById(android.R.id.content);
    try {
      // The screen is not clickable while the consumer state is saved and the login is submitted.
      // An exception also makes it clickable again.
      if (mainView != null) {
        mainView.setClickable(false);
      }
      // The consumer's remember-me state and saved username are stored under the Consumer temp
      // keys, which handleErrorMessage puts back when the server answers with a business-user
      // code.
      SessionManager.getInstance().bmaUser = false;
      // also remember the previous toggle value
      PreferenceStore.putBoolean("ConsumerTempSavedKey", PreferenceStore.getBoolean(PreferenceKeys.rememberUserIdKey()));

      SecureStore.putString("ConsumerTempUserNameSavedKey", SecureStore.getString(PreferenceKeys.savedUsernameKey()));
      PreferenceStore.putBoolean("BmaCurrentUser", false);
      submitLogin();

      if (mainView != null) {
        mainView.setClickable(true);
      }
    } catch (Exception e) {
      e.toString();
      if (mainView != null) {
        mainView.setClickable(true);
      }
      showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
    }
  }

  /**
   * Informs the login service that login has been clicked and it should continue the login process
   *
   * @throws com.di.mobilesdk.exceptions.SecurityException
   */
  public final void submitLogin() throws SecurityException {
    if (loginBlocked) {
      return;
    }

    MeltaTecManager.flush();
    PreferenceStore.putString(PreferenceKeys.loginUsernameKey(), "username_login");

    // Disable the login button
    loginButton.setEnabled(false);

    // Pull the userid, password fields
    String username = userIdField.getUnmaskedText();
    IvParameterSpec iv = SecureStore.ivSpec;
    // The username is encrypted with the device's ANDROID_ID before it is cached statically; the
    // typed password is cached as is, and the remember-me choice is saved before the input is
    // checked.
    encryptedUsername = SecureStore.encryptUsername(
        username,
        Settings.Secure.getString(Utils.appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
    password = passwordField.getText().toString();
    PreferenceStore.putBoolean(PreferenceKeys.rememberUserIdKey(), rememberUserIdSwitch.isChecked());
    InputMethodManager m = (InputMethodManager) getHostSystemService(Context.INPUT_METHOD_SERVICE);
    m.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
    // An empty user ID or password re-enables the button, forces the keyboard open and focuses the
    // empty field; no request is sent and loginInProgress stays false.
    if (TextUtils.isEmpty(username)) {
      loginButton.setEnabled(true);
      m.toggleSoftInputFromWindow(userIdField.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
      userIdField.requestFocus();
    } else if (TextUtils.isEmpty(password)) {
      loginButton.setEnabled(true);
      m.toggleSoftInputFromWindow(passwordField.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
      passwordField.requestFocus();
    }
    // If passed validation, start the service
    else {
      DemoConfiguration demoConfiguration = ServiceLocator.get(DemoConfiguration.class);
      // Demo mode is reset on every submit. It is turned on only when the demo configuration is
      // enabled and the whole username matches its pattern, and it stays on only if the bundled
      // simulator responses parse. A missing context or a read error leaves an empty response
      // string to parse.
      Utils.setNetworkOverride(false);
      AppConfig.demoEnabled = false;
      if (demoConfiguration.isEnabled() && username.matches(demoConfiguration.getUserIdPattern())) {
        Utils.setNetworkOverride(Utils.loadDemoResponses());
        String httpResponse = "";
        try {
          if (AppConfig.appContext != null) {
            try (DataInputStream in = new DataInputStream(AppConfig.appContext.getAssets().open("httpsim-demo-responses.cfg"))) {
              byte[] httpData = new byte[in.available()];
              in.readFully(httpData);
              httpResponse = new String(httpData, Encodings.DEFAULT_CHARSET);
            }
          }
        } catch (Exception e) {
          AppLogger.instance.error("NetworkUtils::initDemoConfiguration: Failed to read http sim response " + e.getMessage());
        }

        boolean overRided = Parser.getInstance().parse(httpResponse);
        AppConfig.demoEnabled = overRided;
      }

      String convertedUn2 = Utils.urlEncode(username);
      String currentEuname = LoginFragment.encryptedUsername;
      String currentEun2 = Utils.urlEncode(currentEuname);
      // Preferences kept in a file named after the URL-encoded plain username are moved to a file
      // named after the URL-encoded encrypted username, both in the app's shared_prefs directory.
      String prefPath = Utils.appContext.getFilesDir().getParentFile().getPath() + "/shared_prefs/";
      if (LaunchTimer.exists(prefPath, convertedUn2)) {
        File currentPrefFile = new File(prefPath + convertedUn2 + ".xml");
        boolean renamed = false;
        // Move preferences from the plain username's file to the encrypted username's file
        if (!LaunchTimer.exists(prefPath, currentEun2)) {
          SharedPreferences oldSharedPref = Utils.appContext.getSharedPreferences(convertedUn2, Context.MODE_PRIVATE);
          Map<String, ?> prefsMap = oldSharedPref.getAll();
          if (!prefsMap.isEmpty()) {
            File newprefsFile = new File(prefPath + currentEun2 + ".xml");
            renamed = currentPrefFile.renameTo(newprefsFile);
            // Copy the values if renaming the file fails
            if (!renamed) {
              SharedPreferences.Editor newPrefEditor =
                  Utils.appContext.getSharedPreferences(currentEun2, Context.MODE_PRIVATE).edit();
              for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String) {
                  newPrefEditor.putString(entry.getKey(), (String) value);
                } else if (value instanceof Boolean) {
                  newPrefEditor.putBoolean(entry.getKey(), (Boolean) value);
                } else if (value instanceof Integer) {
                  newPrefEditor.putInt(entry.getKey(), (Integer) value);
                } else if (value instanceof Long) {
                  newPrefEditor.putLong(entry.getKey(), (Long) value);
                } else if (value instanceof Float) {
                  newPrefEditor.putFloat(entry.getKey(), (Float) value);
                } else if (value instanceof Set) {
                  newPrefEditor.putStringSet(entry.getKey(), (Set<String>) value);
                }
              }
              newPrefEditor.commit();

              SharedPreferences.Editor oldPrefEditor = oldSharedPref.edit();
              oldPrefEditor.clear();
              oldPrefEditor.commit();
            }
          }
        }
        // The old file is deleted whenever it was not renamed, so when the encrypted file already
        // existed or the old one was empty, it is dropped without copying.
        if (!renamed && !currentPrefFile.delete()) {
          Utils.logError();
        }
      }

      Context ctx = context;
      getHostIntent();
      // The request carries an auth token built from the encrypted username and the password;
      // loginInProgress is set only after the request starts.
      startRequest(AuthSessionHelper.createAuthToken(ctx, LoginFragment.encryptedUsername, password));
      loginInProgress = true;
    }
  }

  public final void restoreSavedUserId() {
    final String savedUserId = SecureStore.getString(PreferenceKeys.savedUsernameKey());
    // An empty saved ID is treated like a missing one: the field is left as it is and the switch
    // is unchecked.
    if (savedUserId != null && !savedUserId.equals("")) {
      userIdField.setMaskedText(savedUserId);
      rememberUserIdSwitch.setChecked(true);
    } else {
      rememberUserIdSwitch.setChecked(false);
    }
  }

  /**
   * Focuses the password field when a remembered user ID is filled in, otherwise the user ID field
   */
  public final void focusInitialField() {
    final boolean hasUserId = !TextUtils.isEmpty(userIdField.getUnmaskedText());
    final boolean rememberUserId = rememberUserIdSwitch.isChecked();

    // A restored ID with the switch on focuses the password; an empty ID or an unchecked switch
    // focuses the user ID.
    if (!hasUserId || !rememberUserId) {
      userIdField.requestFocus();
    } else {
      passwordField.requestFocus();
    }
  }

  public final void handleIntentExtras(final Intent intent, final Bundle bundle) {
    // The pending state is cleared only on a fresh start, not when the fragment is rebuilt from a
    // saved bundle.
    if (bundle == null) {
      SessionManager.getInstance().setPending(false);
    }

    // SOFT_INPUT_MASK_ADJUST | SOFT_INPUT_STATE_UNCHANGED
    getHostWindow().setSoftInputMode(241);
    // The saved username is shown only when remember-me is on; otherwise the user ID field is
    // emptied, and the step is skipped while userIdField is still null.
    final String savedUsername = SecureStore.getString(PreferenceKeys.savedUsernameKey());
    if (userIdField != null) {
      if (PreferenceStore.getBoolean(PreferenceKeys.rememberUserIdKey()) && savedUsername != null ) {
        userIdField.setMaskedText(savedUsername);
      } else {
        userIdField.setUnmaskedText(null);
      }
    }

    isPreLoginPending = false;

    // Each flag extra is removed once handled, so the same intent does not show the dialog again.
    // postAtFrontOfQueue puts the dialog ahead of other queued messages, and the flagged cases
    // also clear the intent history and FORCE_LOGOUT.
    if (intent != null && intent.getBooleanExtra("timeout", false)) {
      // Clear the session timeout flag
      intent.removeExtra("timeout");
      new Handler().postAtFrontOfQueue(() -> showErrorMessage(R.string.ER30045, R.string.AlertTitle_Sorry));
      IntentHistoryActivity.intentHistory.clear();
      PreferenceStore.putBoolean("FORCE_LOGOUT", false);
    }

    if (intent != null && intent.hasExtra("mobileAppRequired")) {
      if (intent.getBooleanExtra("mobileAppRequired", false)) {
        // Clear the app required flag
        intent.removeExtra("mobileAppRequired");
        new Handler().postAtFrontOfQueue(() -> showErrorMessage(R.string.AlertMessage_MobileAccessRequired, R.string.AlertTitle_MobileAccessRequired));
      }
    }

    if (intent != null && intent.getBooleanExtra("too_many_attempts", false)) {
      // Clear the too many attempts flag
      intent.removeExtra("too_many_attempts");

      new Handler().postAtFrontOfQueue(() -> showError(R.string.AlertTitle_Sorry, getLockedUserMessage()));
      IntentHistoryActivity.intentHistory.clear();
      PreferenceStore.putBoolean("FORCE_LOGOUT", false);
    }

    if (intent != null && intent.getBooleanExtra("service_stopped", false)) {
      // Clear the service stopped flag
      intent.removeExtra("service_stopped");

      new Handler().postAtFrontOfQueue(new ServiceStoppedRunnable(this, 3));
      IntentHistoryActivity.intentHistory.clear();
      PreferenceStore.putBoolean("FORCE_LOGOUT", false);
    }

    if (intent != null && intent.getBooleanExtra("user_on_hold", false)) {
      intent.removeExtra("user_on_hold");

      // user_on_hold is handled the same way, with a StepUpRunnable posted instead of a dialog.
      new Handler().postAtFrontOfQueue(new StepUpRunnable(this, 1));
      IntentHistoryActivity.intentHistory.clear();
      PreferenceStore.putBoolean("FORCE_LOGOUT", false);
    }
  }

  /**
   * Creates the error dialog for the different login switch cases based on the configuration
   * provided
   *
   * @param message       The error message to show
   * @param eventId       The event ID to send with the confirmation dialog
   * @param positiveLabel The positive button text
   */
  public final void showErrorDialog(String message, int eventId, String positiveLabel) {
    AlertDialogs dialog;
    // With forgot login enabled, the dialog has a positive button that posts the
    // DialogConfirmationEvent and a close button. Without it there is one default button and no
    // event, and eventId and positiveLabel are ignored.
    if (Utils.isForgotLoginEnabled()) {
      AlertDialogs.Builder builder = new AlertDialogs.Builder(message);
      builder.title = Utils.getLocalizedString(R.string.AlertTitle_Sorry);
      DialogConfirmationEvent event = new DialogConfirmationEvent(eventId);
      builder.positiveLabel = positiveLabel;
      builder.positiveEvent = event;
      builder.negativeLabel = Utils.getLocalizedString(R.string.close);
      builder.negativeEvent = null;
      dialog = builder.build();
    } else {
      AlertDialogs.Builder builder = new AlertDialogs.Builder(message);
      builder.title = Utils.getLocalizedString(R.string.AlertTitle_Sorry);
      builder.positiveLabel = Utils.getLocalizedString(R.string.dialog_fragment_positive_button);
      builder.positiveEvent = null;
      dialog = builder.build();
    }

    dialog.showDialog(requireActivity()
        .getSupportFragmentManager(), LoginFragment.class.getSimpleName());
  }

  /** Told when the user chooser switches the login to another saved user. */
  public interface UserChangeListener {
    void onUserChanged();
  }

  /**
   * Host activities that implement this are kept as loginHost by onAttach.
   */
  public interface LoginHost {
    void onLoginHostReady();
  }

  /**
   * Runs once after the first layout. It sets the user ID field's end padding to the switch's
   * width plus 16 dp on tablets or 12 dp on phones and keeps the other paddings; a switch 120 px
   * wide on a phone gives 120 px plus 12 dp.
   */
  public final class PasswordPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View anchor;

    public PasswordPaddingListener(final SwitchMaterial anchor) {
      this.anchor = anchor;
    }

    @Override
    public final void onGlobalLayout() {
      final boolean controllerVisible = IFSActivityController.isVisible;
      final int baseEndSpacing = Utils.dpToPx(DeviceCapabilities.isTablet() ? 16 : 12);
      userIdField.setPadding(userIdField.getPaddingLeft(), userIdField.getPaddingTop(),
          anchor.getWidth() + baseEndSpacing, userIdField.getPaddingBottom());
      // Removing the listener stops the padding from being applied again on later layouts.
      anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
  }
}
