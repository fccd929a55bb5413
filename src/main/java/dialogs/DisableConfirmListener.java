/*
 * Confirms turning off the watch feature: closes the dialog, clears the stored watch permission,
 * has SendWearMessageIntentService send that change to the watch, then lets the settings fragment
 * redraw its switch.
 */
package dialogs;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsFragment;
import com.banking.bankinglibrary.wearplugin.services.SendWearMessageIntentService;

import app.common.PreferenceStore;

/** OK on "turn off quick balance on the watch": withdraws the watch's permission and tells the watch. */
public final class DisableConfirmListener implements DialogInterface.OnClickListener {

    public final AndroidWearSettingsFragment fragment;

    public DisableConfirmListener(AndroidWearSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PreferenceStore.putBoolean("isWearPermissionEnabled", false);
        // Built on the fragment's activity, so the fragment must be attached to one when the
        // button is pressed.
        Intent intent = new Intent(fragment.getActivity(), SendWearMessageIntentService.class);
        intent.putExtra("message_type", 1001);
        intent.putExtra("message_path", "/setPermission");
        fragment.getActivity().startService(intent);
        fragment.refreshSwitchState();
    }
}
