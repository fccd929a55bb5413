package listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.QuickBalanceSettingsFragment;

import app.common.PreferenceStore;

/** OK on "turn off quick balance on this device": drops the registration and shows the switch off. */
public final class QuickBalanceDisableListener implements DialogInterface.OnClickListener {

    public final QuickBalanceSettingsFragment fragment;

    public QuickBalanceDisableListener(QuickBalanceSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PreferenceStore.remove("qb_enabled_id");
        PreferenceStore.remove("qb_oauth_token");
        PreferenceStore.putBoolean("is_quickbalance_on", false);
        fragment.refreshSwitch();
        fragment.sendWidgetUpdate();
    }
}
