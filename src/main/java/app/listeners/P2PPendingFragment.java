/*
 * Shows a pending person-to-person payment built from the fragment arguments: payee name and
 * token, amount, delivery speed and source account. The timeout-error flag picks one of two
 * layouts. On timeout only the view-activity button stays visible; otherwise the cancel and call
 * buttons are wired and view-activity is hidden. Cancel sends service request 1041 with paymentId,
 * and onServiceResult for 1041 removes that payment from the payments container and moves to the
 * activities tab. Calling asks for CALL_PHONE with request code 5 when needed, and
 * onRequestPermissionsResult finishes the call.
 */
package app.listeners;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import tracking.AnalyticsTracker;
import app.common.AmountFormatter;
import app.common.DeviceCapabilities;
import app.common.PermissionHelper;
import app.p2p.screens.P2PBaseScreen;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentStatusEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Pending P2P payment screen.
 */

public class P2PPendingFragment extends P2PBaseScreen {

	public static final int DEFAULT_FLAGS = 0;

	public TextView fromAccountView;
	public TextView deliveryInfoView;
	public TextView infoView;
	public TextView toView;
	public TextView amountView;
	public TextView queryView;
	public Button cancelButton;
	public Button callButton;
	public Button viewActivityButton;

	public P2PActivity activity;
	/**
	 * Set in onActivityCreated and read by the cancel listener and by onServiceResult, so both use
	 * the same payment.
	 */
	public String paymentId;

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Kept in a field for the click listeners and service-result handling, which assume
		// onActivityCreated has already run.
		activity = (P2PActivity) getActivity();
		activity.initScreen();

		showHostDialog(DEFAULT_FLAGS);
		
		fromAccountView = (TextView) findViewByIdSafe(R.id.p2p_pending_from_account);
		deliveryInfoView = (TextView) findViewByIdSafe(R.id.p2p_pending_delivery_info);
		infoView = (TextView) findViewByIdSafe(R.id.p2p_pending_info);
		toView = (TextView) findViewByIdSafe(R.id.p2p_pending_to);
		amountView = (TextView) findViewByIdSafe(R.id.p2p_pending_amount);
		queryView = (TextView) findViewByIdSafe(R.id.p2p_pending_query);
		cancelButton = (Button) findViewByIdSafe(R.id.p2p_pending_cancel_button);
		callButton = (Button) findViewByIdSafe(R.id.p2p_pending_call_button);
		viewActivityButton = (Button) findViewByIdSafe(R.id.p2p_pending_view_activity_button);

		// getArguments must not be null; a missing key yields a null string.
		final String toFirstName = getArguments().getString("P2P_TO_FIRSTNAME");
		final String toLastName = getArguments().getString("P2P_TO_LASTNAME");
		final P2PPaymentStatusEnum paymentStatus = (P2PPaymentStatusEnum) getArguments().getSerializable("P2P_PAYMENT_STATUS");
		final String fromAccount = getArguments().getString("P2P_FROM_ACCOUNT");
		final String deliverySpeed = getArguments().getString("P2P_DELIVERY_SPEED");
		final String displayAccountNumber = getArguments().getString("P2P_DISPLAY_ACCOUNT_NUMBER");
		final String sendAmoumt = getArguments().getString("P2P_SENDMONEY_AMOUNT");
		final String sentToToken = getArguments().getString("P2P_SENT_TO_TOKEN");
		this.paymentId = getArguments().getString("P2P_PAYMENT_ID");
		// getBoolean defaults to false, so without the key the non-timeout layout is shown.
		final boolean timeoutError = getArguments().getBoolean("P2P_PAYMENT_TIMEOUT_ERROR");

		
		// Builds "first last token", for example first "A", last "B", token "T" gives "A B T";
		// with no first name it gives " B T", and with neither name it gives " T".
		String tofullName = "";
		if (!TextUtils.isEmpty(toFirstName)) {
			tofullName += toFirstName;
		}
		if (!TextUtils.isEmpty(toLastName)) {
			tofullName += " " + toLastName;
		}
		tofullName += " " + sentToToken;
		
		// Wired on every path, but the non-timeout branch hides this button.
		viewActivityButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				activity.resetActivitiesTab();
				activity.getTabHostFragment().tabHost.setCurrentTabByTag(Utils.getStringResource(R.string.p2p_activities_tab_tag));
			}
		});

		// On timeout, only the timeout message and the view-activity button remain for the user.
		if (timeoutError) {
			infoView.setText(Utils.getStringResource(R.string.p2p_pending_screen_info_CE_timeout_error));
			queryView.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			callButton.setVisibility(View.GONE);
		} else {
			cancelButton.setOnClickListener(new CancelPaymentClickListener());
			callButton.setOnClickListener(new CallPhoneClickListener());
			infoView.setText(Utils.getStringResource(R.string.p2p_pending_screen_info_risk_mitigation));
			queryView.setText(Utils.getStringResource(R.string.p2p_pending_screen_query_risk_mitigation));
			viewActivityButton.setVisibility(View.GONE);
		}

		// The raw amount string is formatted by AmountFormatter before it is placed into the
		// amount resource.
		amountView.setText(com.banking.bankinglibrary.utils.Utils.getFormattedString(R.string.p2p_payment_detail_amount, AmountFormatter.formatAmount(sendAmoumt)));
		toView.setText(com.banking.bankinglibrary.utils.Utils.getFormattedString(R.string.p2p_payment_detail_to, tofullName));
		deliveryInfoView.setText(com.banking.bankinglibrary.utils.Utils.getFormattedString(R.string.p2p_payment_detail_deliver_in, deliverySpeed));
		// The account name and display number are joined with a single space.
		fromAccountView.setText(com.banking.bankinglibrary.utils.Utils.getFormattedString(R.string.p2p_payment_detail_from, fromAccount + " " + displayAccountNumber));

		// Marks the pay tab as the current tab once the screen is filled.
		activity.setCurrentTab(Utils.getStringResource(R.string.p2p_pay_tab_tag));
	}

	/**
	 * An inner class, so it reads the enclosing fragment's paymentId and activity at click time.
	 */
	public final class CancelPaymentClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			final Bundle args = new Bundle();
			args.putString("p2p_key_contact_id", paymentId);
			// Request code 1041 must match the case in onServiceResult that finishes the cancel.
			activity.sendServiceRequest(1041, args);
			// Tracked when the request is sent, not when it completes.
			AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_ACTIVITY_CANCELLED_PAYMENT);
		}
	}

	public final class CallPhoneClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				// Each check stops silently: with no container, an empty number or a device that
				// can't place calls, the tap does nothing.
				final P2PFIDataContainer fiContainer = getFiContainer();
				if (null != fiContainer) {
					final String number = fiContainer.getPhoneNumber();
					if (!TextUtils.isEmpty(number)) {
						if (DeviceCapabilities.canMakePhoneCalls()) {
							// The permission is requested only when no request is pending and it
							// is still needed; otherwise the number is dialed directly. Code 5
							// must match onRequestPermissionsResult.
							if (!PermissionHelper.permissionRequestPending && PermissionHelper.shouldRequestPermission(getContext(), Manifest.permission.CALL_PHONE)) {
								PermissionHelper.requestPermission(5, P2PPendingFragment.this, Manifest.permission.CALL_PHONE);
							} else {
								Utils.dialPhone(number);
							}
						}
					}
				}
			} catch (ActivityNotFoundException e) {
				e.getMessage();
				Utils.logError();
			}
		}
	}

	@Override
	public final void onServiceResult(final int resultCode, final Bundle args) {

		switch (resultCode) {
		case 1041: {

			// The progress indicator is dismissed before the local data and navigation change.
			activity.dismissProgress();

			final P2PPaymentsDataContainer pd = getPaymentsContainer();
			if (null != pd) {
				// Drops the cancelled payment from the cached container; this step is skipped when
				// there is no container.
				pd.removePayment(this.paymentId);
			}

			// Clears the screen stack, then shows a fresh activities tab, the same move as the
			// view-activity button plus the stack clear.
			activity.clearScreenStack();
			activity.resetActivitiesTab();
			activity.getTabHostFragment().tabHost.setCurrentTabByTag(Utils.getStringResource(R.string.p2p_activities_tab_tag));
		}
			break;
		}
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated with no parent and stored in rootView as well as returned.
		return rootView = wrapInflater(inflater).inflate(R.layout.p2p_pending_fragment_layout, null);
	}

	@Override
	public final boolean isPaymentsEnabled() {
		// Clears the screen stack as a side effect and then reports payments as disabled.
		activity.clearScreenStack();
		return false;
	}

	@Override
	public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		switch (requestCode) {
		case 5: {
			// The pending flag is cleared whatever the result, so a later tap can ask again.
			PermissionHelper.permissionRequestPending = false;
			if (PermissionHelper.isPermissionGranted(grantResults)) {
				final P2PFIDataContainer fiContainer = getFiContainer();
				if (null != fiContainer) {
					// Dials the number fetched again from the container, since the tap handler did
					// not keep it.
					Utils.dialPhone(fiContainer.getPhoneNumber());
				}
			} else {
				PermissionHelper.showPermissionDeniedDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied, true);
			}
		}
		}
	}
}
