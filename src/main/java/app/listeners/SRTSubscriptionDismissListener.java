/*
 * When the bottom sheet dialog is dismissed by any means, nulls the fragment's bottomSheetDialog
 * field so the fragment no longer holds the closed dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.SRTCreateSubscriptionConfigurationFragment;

public final class SRTSubscriptionDismissListener implements DialogInterface.OnDismissListener {

    public final SRTCreateSubscriptionConfigurationFragment fragment;

    public SRTSubscriptionDismissListener(SRTCreateSubscriptionConfigurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        fragment.bottomSheetDialog = null;
    }
}
