/*
 * Routes a dialog button press to one of three screens, chosen by actionType, and casts the target
 * to that screen's class. Type 0 reloads the check deposit screen, type 1 tries to phone the
 * institution from the remote deposit get-started screen, and any other value resubmits a
 * transfer. Each branch first clears the fragment's error state. The caller must pair each action
 * type with a fragment of the matching class, or the cast throws ClassCastException.
 */
package app.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.banking.bankinglibrary.activities.fragment.TransferFragment;
import com.banking.bankinglibrary.activities.fragment.RDCGetStartedFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;
import app.bridge.util.ServiceLocator;
import app.common.DeviceCapabilities;
import app.common.PermissionHelper;
import app.p2p.screens.BaseFragment;

import java.util.UUID;

/**
 * Listener for the action buttons on Dialogs
 */

public final class DialogActionClickListener implements DialogInterface.OnClickListener
 {
    /**
     * Only 0 and 1 have their own branches. Every other value, negative ones included, takes the
     * transfer branch.
     */
    public final int actionType;
    public final BaseFragment target;

    public DialogActionClickListener(BaseFragment target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.actionType) {
            case 0:
                CheckDepositFragment host = (CheckDepositFragment) this.target;
                final int expectedCheckDepositType = CheckDepositFragment.requestId;
                host.clearErrorState();
                // The error state is cleared before the refresh, so the reload starts from a clean
                // screen.
                host.onDataRefresh();
                return;
            case 1:
                RDCGetStartedFragment host2 = (RDCGetStartedFragment) this.target;
                final int expectedRdcGetStartedType = RDCGetStartedFragment.LAYOUT_NONE;
                host2.clearErrorState();
                FISpecificConfiguration fiSpecificConfiguration = ServiceLocator.getService(FISpecificConfiguration.class);
                // With no configured phone number this branch ends without any visible action.
                if (!TextUtils.isEmpty(fiSpecificConfiguration.getPhone().getPhoneNumber())) {
                    // Devices without telephony also return silently.
                    if (DeviceCapabilities.hasTelephony()) {
                        if (PermissionHelper.requestPending || !PermissionHelper.hasPermission(host2.getContext(), "android.permission.CALL_PHONE")) {
                            FISpecificConfiguration fiSpecificConfiguration3 = ServiceLocator.getService(FISpecificConfiguration.class);
                            Utils.dialPhone(fiSpecificConfiguration3.getPhone().getPhoneNumber());
                            return;
                        }
                        PermissionHelper.requestPermission(5, host2, "android.permission.CALL_PHONE");
                        return;
                    }
                    return;
                }
                return;
            default:
                TransferFragment host3 = (TransferFragment) this.target;
                final int expectedAccountTransferType = TransferFragment.zeroValue;
                host3.clearErrorState();
                // Each resubmission gets a fresh random UUID in requestUrl before anything is
                // sent.
                host3.requestUrl = UUID.randomUUID().toString();
                // An account destination wins over a recipient. If neither is set, nothing is
                // submitted.
                if (host3.toAccount != null) {
                    host3.submitAccountTransfer(10);
                } else if (host3.toRecipient != null) {
                    host3.submitRecipientTransfer(15);
                }
                // The transfer button is re-enabled in every case, including when no submission
                // was made.
                host3.setTransferButtonEnabled(true);
        }
    }
}
