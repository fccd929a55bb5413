package com.banking.bankinglibrary.activities.fragment;

import app.common.DeviceCapabilities;
import app.common.PermissionHelper;

import app.p2p.screens.BaseFragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.utils.ApiHeaders;
import com.banking.bankinglibrary.utils.Utils;

import app.bridge.util.ServiceLocator;
import tracking.AnalyticsTracker;
import session.SessionManager;

import java.util.HashMap;

public class BillPayRegistrationFragment extends BaseFragment
{
	public WebView webView;
	/**
	 * Sent as both the newUser and the deferred query parameters.
	 */
	public String newUserFlag = "true";
	/**
	 * Kept so the number can still be dialled after the permission result arrives.
	 */
	public String telNumber;

	@Override
	public final boolean onKeyDownEvent(int iKeyCode, KeyEvent keyEvent)
	{
		// Back is consumed only while the WebView has pages to go back to.
		if((iKeyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}

		return super.onKeyDownEvent(iKeyCode, keyEvent);
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		AnalyticsTracker.track(IfsAppState.TRACK_BILLPAY_WEBVIEW_REGISTRATION_BEGIN);
		super.onActivityCreated(savedInstanceState);

		setToolbarMode(0);

		webView = (WebView) findView(R.id.billpay_registration_view);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);

		HashMap<String, String> extraHeaders = ApiHeaders.getHeaders();

		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false); // Do not save password in WebView.

		int fiidId = R.string.fiid;
		String fiid = Utils.getString(fiidId);
		fiid = Utils.normalize(fiid);

		// Create and set WebViewClient and WebChromeClient listeners.
		RegistrationWebViewClient webViewClient = new RegistrationWebViewClient();
		webView.setWebViewClient(webViewClient);
		WebChromeClient chromeClient = new WebChromeClient();
		webView.setWebChromeClient(chromeClient);

		String registrationUrl = ServiceLocator.get(BillPayConfiguration.class).getRegistration().getUrl();

		// With no registration URL configured, nothing is loaded.
		if(!TextUtils.isEmpty(registrationUrl))
		{
			// For base B and fiid F the result is B/F/register, followed by source, newUser,
			// productName, deferred and locale (the language code only).
			String siteUrl = registrationUrl + "/" + fiid + "/register";
			Uri.Builder builder = Uri.parse(siteUrl).buildUpon();
			String source = "ANDROID";
			builder.appendQueryParameter("source", source);
			builder.appendQueryParameter("newUser", newUserFlag);
			builder.appendQueryParameter("productName", "billpay");
			builder.appendQueryParameter("deferred", newUserFlag);
			builder.appendQueryParameter("locale", Utils.getLocale().getLanguage());
			String uri = builder.toString();
			Utils.isDebugEnabled();
			webView.loadUrl(builder.toString(), extraHeaders);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = wrapInflater(inflater).inflate(R.layout.billpay_registration_fragment_layout, null);
		return rootView;
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		// The WebView is emptied and destroyed after the base teardown.
		webView.removeAllViews();
		webView.destroy();
	}

	public final class RegistrationWebViewClient extends WebViewClient
	{
		@Override
		public final void onPageFinished(WebView view, String url)
		{
			// Syncs cookies after each page and dismisses UI event 102, which onPageStarted shows.
			CookieSyncManager.getInstance().sync();
			Utils.isDebugEnabled();
			dismissUiEvent(102);
		}
		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			Utils.isDebugEnabled();
			showUiEvent(102);
			String currentCookies = CookieManager.getInstance().getCookie(url);
			Utils.isDebugEnabled();
		}
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Utils.isDebugEnabled();
			// tel: links are always consumed, even when the device cannot make calls, so the
			// WebView never navigates to them. "tel:5551234" leaves "5551234". Permission is
			// requested with code 5 only if it is needed and no request is pending; otherwise the
			// number is dialled straight away.
			if(url.startsWith("tel:"))
			{
				// Phone permissions check
				if(DeviceCapabilities.canMakePhoneCalls())
				{
					telNumber = Uri.parse(url.replace("tel:", "")).toString();

					if(!PermissionHelper.isRequestPending && PermissionHelper.needsPermission(getContext(),
							Manifest.permission.CALL_PHONE))
					{
						PermissionHelper.requestPermission(5, BillPayRegistrationFragment.this,
								Manifest.permission.CALL_PHONE);
					}
					else
					{
						Utils.dialNumber(telNumber);
					}
				}
				return true;
			}
			else if(url.startsWith("cma://BPReg-"))
			{
				// RegOutcome of "Success", "Fail", or "Cancel"
				String regOutcome = url.substring(12);
				Utils.isDebugEnabled();
				if(regOutcome.equalsIgnoreCase("Fail"))
				{
					AnalyticsTracker.track(IfsAppState.TRACK_BILLPAY_WEBVIEW_REGISTRATION_FAILURE);
					Utils.isDebugEnabled();
				}
				else if(regOutcome.equalsIgnoreCase("Success"))
				{
					AnalyticsTracker.track(IfsAppState.TRACK_BILLPAY_WEBVIEW_REGISTRATION_SUCCESS);
					Utils.isDebugEnabled();
					// Drops the cached scheduled-bill container, then opens BillPayActivity with
					// the success extra and closes this screen.
					SessionManager.getInstance().clearDataContainer(ScheduledBillDataContainer.class.getName());
					Intent anIntent = new Intent(context, BillPayActivity.class);
					anIntent.putExtra("bill_pay_registration_success", true);
					startActivity(anIntent);
					closeScreen();
				}
				else if(regOutcome.equalsIgnoreCase("Cancel"))
				{
					AnalyticsTracker.track(IfsAppState.TRACK_BILLPAY_WEBVIEW_REGISTRATION_CANCEL);
					Utils.isDebugEnabled();
					showUiEvent(1002);
				}
				return true;

			}
			// Any other URL loads in the WebView as usual.
			return false;
		}
	};

	@Override
	public final void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// PERMISSION CALL PHONE
		if (requestCode == 5) {
			// Code 5 matches the request made for tel: links. The pending flag is cleared first;
			// if granted, the stored number is dialled, otherwise an explanation dialog is shown.
			PermissionHelper.isRequestPending = false;
			if (PermissionHelper.isGranted(grantResults)) {
				Utils.dialNumber(telNumber);
			} else {
				// Show permission explanation dialog...
				PermissionHelper.showPermissionDeniedDialog(getActivity(),
						R.string.phonecall_permission_explanation_title,
						R.string.error_phonecall_permission_denied, true);
			}
		}
	}


}
