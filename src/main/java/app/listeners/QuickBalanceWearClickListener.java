/*
 * Dialog click handler on the quick balance settings screen that starts the login flow and turns
 * off the stored wear permission flag.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.QuickBalanceSettingsFragment;

import app.common.PreferenceStore;

public final class QuickBalanceWearClickListener implements DialogInterface.OnClickListener {

    public final QuickBalanceSettingsFragment fragment;

    public QuickBalanceWearClickListener(QuickBalanceSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The login flow starts before the preference write, and the flag is cleared whichever
        // dialog button was pressed, since which is not checked.
        QuickBalanceSettingsFragment.startLoginFlow(fragment);
        PreferenceStore.putBoolean("isWearPermissionEnabled", false);
    }
}
