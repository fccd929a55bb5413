/*
 * Shows a non-cancelable alert with a title, a message and a single OK button, or nothing when
 * there is no usable context.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Shows a one-button alert. */
public final class AlertDialogHelper {

    private AlertDialogHelper() {
    }

    public static AlertDialog show(Context context, int titleId, int messageId,
                                   DialogInterface.OnClickListener listener) {
        // Showing a dialog from a finishing activity can fail, so a null return tells the caller
        // nothing was shown.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        // Not cancelable, so only the OK button closes it, calling the listener when given.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener)
                .create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog showAlert(Context context, int titleId, int messageId,
                                        DialogInterface.OnClickListener listener) {
        return show(context, titleId, messageId, listener);
    }
}
