package dialogs;

import android.content.DialogInterface;

import com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsFragment;

import app.common.PreferenceStore;

/**
 * OK on "quick balance is on for another user": drops that user's quick balance registration and
 * starts the setup for the signed-in user.
 */
public final class OthersDisableConfirmListener implements DialogInterface.OnClickListener {

    public final AndroidWearSettingsFragment fragment;

    public OthersDisableConfirmListener(AndroidWearSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PreferenceStore.remove("qb_enabled_id");
        PreferenceStore.remove("qb_oauth_token");
        AndroidWearSettingsFragment.promptQuickBalanceSetup(fragment);
    }
}
