package dialogs;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsFragment;

/** OK on "log in to turn on quick balance for the watch": closes the dialog and opens login. */
public final class LoginPromptOkListener implements DialogInterface.OnClickListener {

    public final AndroidWearSettingsFragment fragment;

    public LoginPromptOkListener(AndroidWearSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.refreshSwitchState();
        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
    }
}
