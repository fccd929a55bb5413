package dialogs;

import android.content.DialogInterface;

/** Dialog button of the Wear quick balance settings that only closes the dialog. */
public final class FeatureDisabledOkListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
