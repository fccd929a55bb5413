/*
 * On click, reads the institution's phone number from FISpecificConfiguration through
 * ServiceLocator and dials it. When the CALL_PHONE permission is still needed and no request is
 * pending, it requests the permission with code 5 on the fragment instead. Nothing happens when
 * the number is empty or the device can't place calls.
 */
package app.listeners;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.text.TextUtils;
import android.view.View;

import app.bridge.util.ServiceLocator;
import app.common.DeviceCapabilities;
import app.common.PermissionHelper;

import com.banking.bankinglibrary.activities.fragment.P2PRegistrationErrorFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

public final class P2PRegistrationErrorCallListener implements View.OnClickListener {

	public final P2PRegistrationErrorFragment fragment;

	public P2PRegistrationErrorCallListener(final P2PRegistrationErrorFragment p2pRegistrationErrorFragment) {
		this.fragment = p2pRegistrationErrorFragment;
	}

	@Override
	public void onClick(View v) {
		try {
			Utils.logError();
			// Only ActivityNotFoundException is caught, so a missing configuration or phone entry
			// along this chain throws out of onClick.
			final String number = ServiceLocator.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber();
			Utils.logError();
			if (!TextUtils.isEmpty(number)) {
				if (DeviceCapabilities.canMakePhoneCalls()) {
					// Request code 5 is passed with the fragment, so the permission result is
					// delivered to that fragment.
					if (!PermissionHelper.permissionRequestPending && PermissionHelper.shouldRequestPermission(this.fragment.getContext(), Manifest.permission.CALL_PHONE)) {
						PermissionHelper.requestPermission(5, this.fragment, Manifest.permission.CALL_PHONE);
					} else {
						// The number is read from configuration again at dial time.
						Utils.dialPhone(ServiceLocator.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber());
					}
				}
			}
		} catch (ActivityNotFoundException e) {
			e.getMessage();
			Utils.logError();
		}
	}
}
