/*
 * On click, either requests the CALL_PHONE permission with request code 5 or dials the support
 * number taken from the institution configuration in the service locator.
 */
package app.listeners;

import android.view.View;

import app.bridge.util.ServiceLocator;
import app.common.PermissionHelper;
import com.banking.bankinglibrary.activities.fragment.MFAOOBStatusFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

public final class DialPhoneClickListener implements View.OnClickListener {

    public final MFAOOBStatusFragment fragment;

    public DialPhoneClickListener(MFAOOBStatusFragment mfaOOBStatusFragment) {
        this.fragment = mfaOOBStatusFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // When permissions are not bypassed and hasPermission returns true, the permission request
        // is made and the click ends without dialing.
        if (!PermissionHelper.bypassPermissions && PermissionHelper.hasPermission(this.fragment.getContext(), "android.permission.CALL_PHONE")) {
            PermissionHelper.requestPermission(5, this.fragment, "android.permission.CALL_PHONE");
            return;
        }
        MFAOOBStatusFragment mFAOOBStatusFragment = this.fragment;
        int i = MFAOOBStatusFragment.CLASS_INIT;
        mFAOOBStatusFragment.getClass();
        // The number is looked up from FISpecificConfiguration on each click rather than taken
        // from the fragment.
        String phoneNumber = ServiceLocator.get(FISpecificConfiguration.class).getPhone().getPhoneNumber();
        Utils.dialPhone(phoneNumber);
    }
}
