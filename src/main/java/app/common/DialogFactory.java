package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** Builds the app's message, error and progress dialogs. */
public final class DialogFactory {
    private static final DialogFactory INSTANCE = new DialogFactory();

    /** The screen the dialogs currently belong to. */
    public Object owner;
    /** Told when the user confirms or cancels a dialog built here. */
    public Object onDialogListener;

    public static DialogFactory getInstance() { return INSTANCE; }
    public static DialogFactory getDialogBuilder() { return INSTANCE; }

    /**
     * Dialogs 0 and 102 are the progress dialog with the loading message of the running request (or
     * "Please wait"). Others: a message dialog with an OK button. The codes are shown after the
     * message when set (primary code, and secondary code unless the server time stamp was invalid);
     * a primary code that is a string resource (showErrorWithResource) labels the button instead.
     */
    public Dialog buildDialog(int id, String title, String message, int loadingMessageId, int primaryCode,
                              boolean timestampInvalid, int secondaryCode, Activity activity) {
        if (id == 0 || id == 102) {
            return buildDialog(new AlertDialog.Builder(activity),
                    activity.getString(loadingMessageId != 0 ? loadingMessageId : com.banking.bankinglibrary.R.string.Please_wait), activity);
        }
        StringBuilder text = new StringBuilder(message == null ? "" : message);
        boolean buttonLabel = primaryCode > 0xFFFFFF; // a resource id carries its package in the top byte
        if (primaryCode > 0 && !buttonLabel) {
            text.append("\n\n(").append(primaryCode);
            if (secondaryCode > 0 && !timestampInvalid) text.append('-').append(secondaryCode);
            text.append(')');
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(text.toString())
                .setPositiveButton(buttonLabel ? primaryCode : android.R.string.ok, null);
        if (title != null) builder.setTitle(title);
        return builder.create();
    }

    public Dialog createDialog(int id, String title, String message, int loadingMessageId, int primaryCode,
                               boolean timestampInvalid, int secondaryCode, Activity activity) {
        return buildDialog(id, title, message, loadingMessageId, primaryCode, timestampInvalid, secondaryCode, activity);
    }

    public Dialog showDialog(int id, String title, String message, int loadingMessageId, int primaryCode,
                             boolean timestampInvalid, int secondaryCode, Activity activity) {
        return buildDialog(id, title, message, loadingMessageId, primaryCode, timestampInvalid, secondaryCode, activity);
    }

    /** A non-cancelable progress dialog with the message. */
    public AlertDialog buildDialog(AlertDialog.Builder builder, String message, Context context) {
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        return builder.setMessage(message).setView(progress).setCancelable(false).create();
    }

    public AlertDialog createDialog(AlertDialog.Builder builder, String message, Context context) { return buildDialog(builder, message, context); }
    public AlertDialog createProgressDialog(AlertDialog.Builder builder, String message, Context context) { return buildDialog(builder, message, context); }
}
