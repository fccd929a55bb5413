package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.FingerPrintSettingsFragment;

public final class FingerPrintDialogClickListener2 implements DialogInterface.OnClickListener {

    public final FingerPrintSettingsFragment fragment;

    public FingerPrintDialogClickListener2(FingerPrintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.updateSwitchState();
        dialogInterface.dismiss();
    }
}
