/*
 * On click, calls the phone number held in the fragment's P2P institution data container, when a
 * number exists and the device can place calls. Depending on PermissionHelper's bypass flag and
 * the hasPermission result, it either dials directly or requests CALL_PHONE with code 5. A missing
 * dialer activity is caught and logged, so the click does not crash.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.text.TextUtils;
import android.view.View;

import app.common.PermissionHelper;
import app.common.DeviceCapabilities;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.utils.Utils;

public final class PhoneCallClickListener implements View.OnClickListener {
    public final P2PPaymentDetailFragment fragment;

    public PhoneCallClickListener(P2PPaymentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        P2PPaymentDetailFragment fragment = this.fragment;
        int i = P2PPaymentDetailFragment.DEFAULT_STATE;
        fragment.getClass();
        try {
            Utils.logError();
            P2PFIDataContainer fiDataContainer = fragment.getFiContainer();
            // A null container, an empty number or a device that cannot place calls leaves the
            // click with no effect.
            if (fiDataContainer != null) {
                String phone = fiDataContainer.getPhoneNumber();
                if (!TextUtils.isEmpty(phone) && DeviceCapabilities.canPlaceCalls()) {
                    // Dials when permissions are bypassed or hasPermission returns false;
                    // otherwise it requests the permission and dials nothing on this click.
                    if (PermissionHelper.bypassPermissions || !PermissionHelper.hasPermission(fragment.getContext(), "android.permission.CALL_PHONE")) {
                        Utils.dialPhone(phone);
                    } else {
                        PermissionHelper.requestPermission(5, fragment, "android.permission.CALL_PHONE");
                    }
                }
            }
        } catch (ActivityNotFoundException e) {
            e.getMessage();
            Utils.logError();
        }
    }
}
