package config;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import com.banking.bankinglibrary.R;

import common.MessageOfTheDayManager;

/** Shows the message of the day in a dialog whose button is handled by the given listener. */
public final class MotdDialogHelper {
    private MotdDialogHelper() {
    }

    public static AlertDialog show(Activity activity, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(Html.fromHtml(MessageOfTheDayManager.getMessage(true)))
                .setPositiveButton(R.string.remember_device_alert_dialog_button_label, listener)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }
}
