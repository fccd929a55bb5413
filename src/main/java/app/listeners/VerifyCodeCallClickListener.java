/*
 * Handles the call button on the MFA verify code screen. It dials the financial institution's
 * configured phone number. When the CALL_PHONE permission is missing and requests are not skipped,
 * it requests the permission instead and does not dial on that click.
 */
package app.listeners;

import android.view.View;

import com.banking.bankinglibrary.activities.fragment.MFAVerifyCodeFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import app.bridge.util.ServiceLocator;
import app.common.PermissionHelper;

public final class VerifyCodeCallClickListener implements View.OnClickListener {
    public final MFAVerifyCodeFragment fragment;

    public VerifyCodeCallClickListener(MFAVerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A true skipPermissionRequest bypasses the check, so the dial runs even without the
        // permission.
        if (!PermissionHelper.skipPermissionRequest && PermissionHelper.isPermissionMissing(fragment.getContext(), "android.permission.CALL_PHONE")) {
            int requestCode = 5;
            // The request goes through the fragment with request code 5, so the fragment receives
            // the result under that code.
            PermissionHelper.requestPermission(requestCode, fragment, "android.permission.CALL_PHONE");
        } else {
            int i = MFAVerifyCodeFragment.lastRequestCode;
            // The phone number comes from the FISpecificConfiguration service each time the button
            // is clicked.
            Utils.dialPhone(ServiceLocator.get(FISpecificConfiguration.class).getPhone().getPhoneNumber());
        }
    }
}
