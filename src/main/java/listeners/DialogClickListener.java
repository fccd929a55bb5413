package listeners;

import android.content.DialogInterface;

import app.fingerprint.FingerprintSettingsPresenter;

/** Button listener of dialogs; type says which dialog it serves. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int type;

    public DialogClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (type == 0) {
            // Cancel of the approval fingerprint prompt: stop listening for a finger first.
            FingerprintSettingsPresenter.cancelAuthentication();
        }
        dialog.dismiss();
    }
}
