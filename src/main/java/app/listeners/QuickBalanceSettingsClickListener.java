/*
 * Dialog button listener for QuickBalanceSettingsFragment: for any button it dismisses the dialog
 * and then calls refreshSwitch on the fragment given at construction.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.QuickBalanceSettingsFragment;

public final class QuickBalanceSettingsClickListener implements DialogInterface.OnClickListener {
    public final QuickBalanceSettingsFragment fragment;

    public QuickBalanceSettingsClickListener(QuickBalanceSettingsFragment quickBalanceSettingsFragment) {
        this.fragment = quickBalanceSettingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dismiss comes before the refresh, so the switch is updated after the dialog has
        // closed.
        dialogInterface.dismiss();
        QuickBalanceSettingsFragment quickBalanceSettingsFragment = this.fragment;
        int i10 = QuickBalanceSettingsFragment.NO_DIALOG_ID;
        quickBalanceSettingsFragment.refreshSwitch();
    }
}
