/*
 * Hosts the server-side registration page in a WebView and turns the page's custom-scheme links
 * into native actions: opening login, locations or contact screens, or starting an MFA login with
 * credentials carried in the link. The page URL comes from the mobile registration config,
 * replaced by the login page's register link when login config is enabled, and gets source and
 * locale query parameters. startMfaLogin encrypts the user name, keeps both credentials in fields
 * and sends an auth token request. onRefresh2 and handleErrorMessage continue the flow by request
 * id through handleMfaStatus or loginWithCredentials, and handleMfaStatus clears the credential
 * fields when it finishes. tel:, mailto: and geo: links open the dialer, a mail composer or a map
 * app.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.bridge.util.ServiceLocator;
import app.common.AppSession;
import app.common.AuthSessionHelper;
import common.CryptoHelper;
import app.common.DeviceCapabilities;
import app.common.PermissionHelper;
import app.common.PreferenceStore;
import session.SessionManager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.MoreOptionsActivity;
import com.banking.bankinglibrary.model.JSON.PageLink;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.SecurityException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/***
 * Fragment responsible for handling server-side registration
 * 
 */
public class RegistrationFragment extends BaseLoginFragment {
	public static final int DEFAULT_ARG = 0;

	public WebView webView;
	/**
	 * Saved from a tel: link before any permission request, so onRequestPermissionsResult can dial
	 * it once the permission is granted.
	 */
	public String phoneNumberToCall;
	/**
	 * Holds the user name encrypted with the device's ANDROID_ID; it is decrypted only when handed
	 * to the login service or a credential request.
	 */
	public String username;
	public String password;
	/**
	 * Set by loginWithCredentials; when true, onRefresh2 passes decrypted credentials to the login
	 * service.
	 */
	public boolean rememberDevice;

	/**
	 * Ties page loads to dialog 102 and intercepts link schemes before the WebView navigates.
	 */
	public final class RegistrationWebViewClient extends WebViewClient {

		/**
		 * Created on the thread that builds the client, so the timeout runs there.
		 */
		public final Handler timeoutHandler;
		public boolean pageLoading;

		public RegistrationWebViewClient() {
			pageLoading = false;
			timeoutHandler = new Handler();
		}

		@Override
		public final void onPageStarted(final WebView view, final String url,
				final Bitmap favicon) {
			// Custom-scheme URLs never show the dialog; other pages show it, and a 60-second timer
			// removes it if the page is still loading.
			if (!url.startsWith("intuitapp://")) {
				startForResultWithCaller(102);
				pageLoading = true;
				timeoutHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (pageLoading) {
							removeDialogSafe(102);
						}
					}
				}, 60000L);
			}
		}

		@Override
		public final void onPageFinished(final WebView view, final String url) {
			if (!url.startsWith("intuitapp://")) {
				// Clearing the flag makes a pending timeout do nothing.
				pageLoading = false;
				removeDialogSafe(102);
			}
		}

		@Override
		public final boolean shouldOverrideUrlLoading(final WebView view,
				final String url) {
			Utils.logError();
			final Uri uri = Uri.parse(url);
			final String scheme = uri.getScheme();

			// The text after the custom scheme is split at the first slash into the action and its
			// arguments; with no slash, args equals the action. Example: showMFA/user/pa%2Fss
			// gives action showMFA and args user/pa%2Fss.
			if (url.startsWith("intuitapp://")) {
				String action = url.substring("intuitapp://".length());
				String args = action;

				if (action.contains("/")) {
					int idx = action.indexOf("/");
					action = action.substring(0, idx);
					args = args.substring(idx + 1);
				}

				// Unknown actions are ignored, but the method still returns true, so the WebView
				// never navigates to a custom-scheme URL.
				switch (action) {
					case "showLogin":
						Intent loginIntent = new Intent(context, LoginActivity.class);
						startActivity(loginIntent);
						finishHost();
						break;
					case "showATM":
						Intent locationIntent = new Intent(context, LocationActivity.class);
						startActivity(locationIntent);
						finishHost();
						break;
					case "showContact":
						Intent contactIntent = new Intent(context, MoreOptionsActivity.class);
						startActivity(contactIntent);
						finishHost();
						break;
					case "showMFA":
						try {
							// The link needs at least user and password segments; only the
							// password is URL-decoded as UTF-8, so pa%2Fss becomes pa/ss, and
							// extra segments are ignored.
							String[] startAuth = args.split("/");
							startAuth[1] = URLDecoder.decode(startAuth[1], StandardCharsets.UTF_8.name());
							startMfaLogin(RegistrationFragment.this, startAuth[0], startAuth[1]);
						} catch (UnsupportedEncodingException e) {
							Utils.logError();
						}
						break;
				}
				return true;
			} else if (url.startsWith("tel:")) {
				// dial phone.
				if (DeviceCapabilities.hasTelephony()) {
					// Without telephony the link is consumed without dialing.
					phoneNumberToCall = Uri.parse(url.replace("tel:", "")).toString();
					// CALL_PHONE is requested with code 5 only when it is needed and no request is
					// pending; in every other case the number is dialed at once.
					if (!PermissionHelper.requestPending
					 && PermissionHelper.needsPermission(getContext(),
							"android.permission.CALL_PHONE")) {
						PermissionHelper.requestPermission(
								5,
								RegistrationFragment.this, "android.permission.CALL_PHONE");
					} else {
						Utils.dialPhone(phoneNumberToCall);
					}
				}
				return true;
			} else if ("mailto".equalsIgnoreCase(scheme)) {
				// mail path.
				Utils.openMailComposer(getActivity(), url);
				return true;
			} else if ("geo".equalsIgnoreCase(scheme)) {
				// Launch a map
				final FragmentActivity activity = RegistrationFragment.this
						.getActivity();
				final Intent mapIntent = new Intent(Intent.ACTION_VIEW,
						uri);
				// The map intent starts only when some app can handle the geo URI; otherwise the
				// link is consumed silently.
				if (mapIntent.resolveActivity(activity
						.getPackageManager()) != null) {
					mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(mapIntent);
				}
				return true;
			}
			// Any other URL loads in the WebView.
			return false;
		}

		@Override
		public final void onReceivedError(final WebView view, final int errorCode,
				final String description, final String failingUrl) {
			// Errors for custom-scheme URLs are ignored; others show an error and refresh.
			if (!failingUrl.startsWith("intuitapp://")) {
				showErrorAndRefresh(R.string.Dialog_Error_Msg_Title, description);
			}
		}

	}

	/**
	 * Shows dialog 102, stores the user name encrypted with ANDROID_ID as the key and the password
	 * as given, then builds and sends the auth token request from them. On SecurityException it
	 * removes the dialog and shows the server error.
	 */
	public static void startMfaLogin(RegistrationFragment fragment, String userName, String password){
		try {
			fragment.startForResultWithCaller(102);
			fragment.username =  CryptoHelper.encrypt(userName, Settings.Secure.getString(Utils.appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
			fragment.password = password;
			fragment.getHostIntent();
			AuthTokenInfoObj authTokenIntent = AuthSessionHelper.createAuthToken(fragment.context, fragment.username, fragment.password);
			fragment.startRequest(authTokenIntent);
		} catch (SecurityException e) {
			e.getMessage();
			Utils.logError();
			fragment.removeDialogSafe(102);
			fragment.showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
		}
	}

	@Override
	public final void onRefresh2() {
		// Dispatches on the session's active request id; other ids do nothing.
		int lastRequestId = SessionManager.getInstance().activeRequestId;
		switch(lastRequestId){
			case 1025:
				try {
					Intent callerIntent = getHostIntent();
					// Whether restoring the session succeeds or fails, the method returns here;
					// only a SecurityException reaches the next case.
					if(AuthSessionHelper.restoreSession(callerIntent, username, password)){
						handleMfaStatus();
					}else{
						showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
					}
					return;
				}catch(SecurityException e){
					e.getMessage();
					Utils.logError();
				}
				// on a security error, falls through to the login service
			case 1028:
				Intent intent = new Intent();
				// Credentials go into the intent only when rememberDevice was set by
				// loginWithCredentials; otherwise the intent is empty.
				if(rememberDevice){
					intent.putExtra("username", CryptoHelper.decrypt(username));
					intent.putExtra("password", password);
				}

				startLoginService(intent);
				break;
		}

	}

	public final void handleMfaStatus(){
		MFADataContainer mfaDC = (MFADataContainer) SessionManager.getInstance()
				.getDataContainer(MFADataContainer.class.getName());

		// Requires the MFA container to be present with a non-null type and status.
		if(mfaDC.getMFAType().equalsIgnoreCase("SECONDARY_AUTHENTICATION")){
			PreferenceStore.saveBoolean("rememberDevice",
					true);
			String mfaStatus = mfaDC.getMFAStatus();

			if(mfaStatus.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED")){
				clearErrorState();
				// A non-empty display number list opens MFAConfirmIdActivity; a null or empty list
				// opens MFAAddChannelActivity.
				if (mfaDC.getDisplayNumberList() != null
						&& mfaDC.getDisplayNumberList().size() > 0) {
					Intent intent = new Intent(RegistrationFragment.this.context,
							MFAConfirmIdActivity.class);

					RegistrationFragment.this.startActivityWithStack(intent, false, false);

				} else {
					Intent intent = new Intent(RegistrationFragment.this.context,
							MFAAddChannelActivity.class);

					RegistrationFragment.this.startActivityWithStack(intent, false, false);
				}
				// After handing off to the MFA screen, the app session is marked active with both
				// times reset to 0, and pre-login is flagged as pending.
				stopMfaService(false);
				password = null;
				AppSession session = AppSession.getInstance();
				session.state = AppSession.STATE_ACTIVE;
				session.startTime = 0L;
				session.endTime = 0L;
				session.refresh();
				isPreLoginPending = true;

			}else if(mfaStatus.equalsIgnoreCase("ACCEPTED") ||
					mfaStatus.equalsIgnoreCase("OK")){
				// ACCEPTED or OK restarts the login service; any other status does nothing here
				// apart from clearing the credentials.
				restartLoginService();
			}

		}else{
			// A non-secondary MFA type logs in without saving credentials.
			loginWithCredentials(username, password, false);
		}

		// need to clear sensitive data now.
		username = null;
		password = null;
	}

	@Override
	public final void handleErrorMessage(final Message msg) {
		// handle Server error.
		SessionManager sessionManager = SessionManager.getInstance();
		int lastRequestId = sessionManager.lastResultCode;
		// Only this combination of request id, arg1 and the errorcode_nomfa error code is handled
		// here, by logging in with credentials saved; every other error goes to the base handler.
		if ((lastRequestId == 1025)
				&& (msg.arg1 == 2008)) {
			ErrorDataContainer dc = sessionManager.getErrorContainer(msg.arg2);

			if (dc != null
					&& dc.getErrorCode() != null
					&& dc.getErrorCode().trim()
							.equalsIgnoreCase(
									Utils.getStringResource(R.string.errorcode_nomfa))) {

				loginWithCredentials(username, password, true);
				return;
			}
		}

		super.handleErrorMessage(msg);
	}

	/**
	 * Tries three routes in order: valid login starts the login service, a restored session sends
	 * a client credential request with retry, and otherwise a server error is shown. userName must
	 * be encrypted, since it is decrypted before use. A SecurityException is only logged.
	 */
	public final void loginWithCredentials(String userName, String password, boolean saveUserCredentials){
		rememberDevice = saveUserCredentials;
		try{
			final Intent startIntent = getHostIntent();
			if ((AuthSessionHelper.isLoginValid(userName, password))) {
				Intent intent = new Intent();
				if(saveUserCredentials){
					intent.putExtra("username", CryptoHelper.decrypt(userName));
					intent.putExtra("password", password);
				}
				startLoginService(intent);
			}else if(AuthSessionHelper.restoreSession(startIntent, userName, password)){
				ClientCredentialInfoObj params = new ClientCredentialInfoObj();
				if(saveUserCredentials){
					params.setUserName(CryptoHelper.decrypt(userName));
					params.setPassword(password);
				}

				startRequestOrRetry(params,true);
			}else{
				showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
			}
		} catch (SecurityException e) {
			e.getMessage();
			Utils.logError();
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		webView = (WebView) findViewByIdSafe(R.id.registration_view);
		
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        // JavaScript is enabled for the registration page, while password saving stays off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);

		webView.setWebViewClient(new RegistrationWebViewClient());

		webView.setWebChromeClient(new WebChromeClient());

		FISpecificConfiguration fiSpecConfig = ServiceLocator.get(FISpecificConfiguration.class);
		String url = fiSpecConfig.getMobileRegistration().getUrl();

		if(Utils.isLoginConfigEnabled()) {
			LoginPageConfiguration loginPageConfiguration = ServiceLocator.get(LoginPageConfiguration.class);
			if(loginPageConfiguration != null) {
				// If several links are named registerLinkLabel, the last one wins; if none
				// matches, the configured URL stays.
				for(PageLink link : loginPageConfiguration.getLoginPageLinks()) {
					if("registerLinkLabel".equals(link.getPropertyName())) {
						url = link.getLink();
					}
				}
			}
		}

		// An empty URL loads nothing. Otherwise, e.g. a URL without a query gains
		// ?source=android&locale=en.
		if (!TextUtils.isEmpty(url)) {

			Uri.Builder builder = Uri.parse(url).buildUpon();
			builder.appendQueryParameter("source", "android");

			final Locale locale = Utils.getSupportedLocale();
			builder.appendQueryParameter("locale", locale.getLanguage());

			url = builder.toString();
			webView.loadUrl(url);
		}

	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		rootView = wrapInflater(inflater).inflate(
				R.layout.registration_fragment_layout, container, false);
		return rootView;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// Relies on onActivityCreated having set webView before the fragment is destroyed.
		webView.removeAllViews();
		webView.destroy();
	}

	@Override
	public final void onRequestPermissionsResult(
			final int requestCode, final String permissions[],
			final int[] grantResults) {
		switch (requestCode) {
		case 5:
			// Clears the pending flag checked in shouldOverrideUrlLoading, then dials the number
			// saved from the tel: link if every permission was granted, or explains the denial
			// otherwise.
			PermissionHelper.requestPending = false;
			if (PermissionHelper.allGranted(grantResults)) {
				Utils.dialPhone(phoneNumberToCall);
			} else {
				PermissionHelper.showPermissionExplanation(getActivity(),
						R.string.phonecall_permission_explanation_title,
						R.string.error_phonecall_permission_denied, true);
			}

			break;

		default:
			break;
		}
	}
}
