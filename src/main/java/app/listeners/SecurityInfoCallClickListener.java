/*
 * Handles the call button on the MFA security info screen. It dials the financial institution's
 * configured phone number. If the CALL_PHONE permission must be asked for first, it requests the
 * permission instead and does not dial on that click.
 */
package app.listeners;

import android.view.View;

import com.banking.bankinglibrary.activities.fragment.MFASecurityInfoFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import app.bridge.util.ServiceLocator;
import app.common.PermissionHelper;

public final class SecurityInfoCallClickListener implements View.OnClickListener {
    public final MFASecurityInfoFragment fragment;

    public SecurityInfoCallClickListener(MFASecurityInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When skipPermissionRequest is true, the permission check is skipped and the number is
        // dialed directly.
        if (!PermissionHelper.skipPermissionRequest && PermissionHelper.isPermissionMissing(fragment.getContext(), "android.permission.CALL_PHONE")) {
            int requestCode = 5;
            // Request code 5 is passed with the fragment, so the permission result is tied to that
            // fragment and this code.
            PermissionHelper.requestPermission(requestCode, fragment, "android.permission.CALL_PHONE");
        } else {
            int i = MFASecurityInfoFragment.DEFAULT_VALUE;
            // The number is read from the FISpecificConfiguration service at each click.
            Utils.dialPhone(ServiceLocator.get(FISpecificConfiguration.class).getPhone().getPhoneNumber());
        }
    }
}
