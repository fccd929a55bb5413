/*
 * Shown in place of check deposit when the feature is unavailable: it sets the header title and
 * offers call and email buttons built from the institution configuration. onActivityCreated hides
 * each button and its shadow view when its label or contact value is null or blank. On devices
 * without telephony it replaces the call button with the number as plain text. onClick sends mail
 * through a chooser, dials once the call permission is granted, or passes logout to the base
 * class. onResume stores the check drawer icon under the selected menu id key.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.bridge.util.ServiceLocator;
import app.common.DeviceCapabilities;
import app.common.PermissionHelper;
import app.common.PreferenceStore;
import app.p2p.screens.BaseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

public class RDCNoCameraFragment extends BaseFragment {

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup viewGroup, final Bundle savedInstanceState) {
		rootView = wrapInflater(inflater).inflate(R.layout.rdc_nocamera_layout, null);

		return rootView;
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		PreferenceStore.putInt(R.drawable.icon_drawer_check,
				"currentSelectedMenuId");
	}
	/**
	 * Will be called when activity is created.
	 */
	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final TextView heading1 = (TextView) findViewByIdSafe(R.id.header_text1);
		// The unavailable title is a format string that takes the check deposit header text as its
		// argument.
		heading1.setText(Utils.getFormattedString(
				R.string.Title_CheckDepositUnavailable,
				Utils.getStringResource(R.string.check_deposit_header)));

		showHostDialog(0);

		final Button btnCall = (Button) findViewByIdSafe(R.id.call);
		// The configuration and its phone and email sections must exist; getLabel() is
		// dereferenced before the blank checks.
		FISpecificConfiguration fiSepXml = ServiceLocator.get(FISpecificConfiguration.class);
		String phoneLabel = fiSepXml.getPhone().getLabel().getString();
		String phoneNumber = fiSepXml.getPhone().getPhoneNumber();

		// Number and label must both be non-null and non-blank after trimming; otherwise the call
		// button and its shadow are hidden.
		if (phoneNumber != null && phoneNumber.trim().length() > 0
				&& phoneLabel != null && phoneLabel.trim().length() > 0) {
			// Without telephony the button goes away but the number stays visible as text.
			if (!DeviceCapabilities.hasTelephony()) {
				btnCall.setVisibility(View.GONE);
				findViewByIdSafe(R.id.shadow2_callus).setVisibility(View.GONE);
				final TextView phone = (TextView) findViewByIdSafe(R.id.txt_number);
				phone.setText(phoneNumber);
			} else {
				btnCall.setText(phoneLabel);
				btnCall.setOnClickListener(this);
			}
		} else {
			btnCall.setVisibility(View.GONE);
			findViewByIdSafe(R.id.shadow2_callus).setVisibility(View.GONE);
		}

		final String mailText = fiSepXml.getEmail().getAddress();
		final String emailLabel = fiSepXml.getEmail().getLabel()
				.getString();
		// The same non-blank rule decides whether the email button and its shadow are shown.
		if (mailText != null && mailText.trim().length() > 0
				&& emailLabel != null && emailLabel.trim().length() > 0) {
			final Button btnEmail = (Button) findViewByIdSafe(R.id.email);
			btnEmail.setText(emailLabel);
			btnEmail.setOnClickListener(this);
		} else {
			findViewByIdSafe(R.id.email).setVisibility(View.GONE);
			findViewByIdSafe(R.id.shadow3_email).setVisibility(View.GONE);
		}

	}

	/**
	 * Handles clicks on the call, e-mail and logout buttons.
	 */
	@Override
	public void onClick(final View view) {
		int id = view.getId();
		if (id == R.id.email) {

			FISpecificConfiguration fiSepXml = ServiceLocator.get(FISpecificConfiguration.class);
			final String mailText = fiSepXml.getEmail().getAddress();

			Utils.logError();

			// ACTION_SEND with text/plain; the address goes in as a one-element array, as
			// EXTRA_EMAIL expects, with subject and body from string resources.
			final Intent email = new Intent(android.content.Intent.ACTION_SEND);

			email.setType("text/plain");

			final String address[] = { mailText };
			email.putExtra(android.content.Intent.EXTRA_EMAIL, address);
			email.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.emailsub));
			email.putExtra(android.content.Intent.EXTRA_TEXT, getResources()
					.getString(R.string.emailbody));
			// The chooser lets the user pick the mail app.
			startActivity(Intent.createChooser(email, "Send mail..."));

		} else if (id == R.id.call) {
			// If CALL_PHONE is missing it is requested with request code 5 and nothing is dialed
			// now; otherwise the configured number is dialed.
			if (PermissionHelper.isPermissionMissing(getContext(), android.Manifest.permission.CALL_PHONE)) {
				PermissionHelper.requestPermission(5, this, android.Manifest.permission.CALL_PHONE);
			} else {
				Utils.dialPhone(ServiceLocator.get(FISpecificConfiguration.class).getPhone().getPhoneNumber());
			}
		} else if (id == R.id.Btn_Logout) {
			// Logout is handled by the base fragment.
			super.onClick(view);
		}
	}

}
