/*
 * A dialog button that opens this app's details page in system settings, then closes the dialog.
 */
package ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.banking.bankinglibrary.utils.Utils;

/** Dialog button that opens this app's page in the system settings. */
public final class OpenSettingsListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", Utils.appContext.getPackageName(), null));
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.appContext.startActivity(intent);
        dialog.dismiss();
    }
}
