/*
 * Alert dialog fragment whose whole content lives in its arguments bundle, so the framework can
 * recreate it with the same texts and events. The builder and the four static factories all end in
 * newInstance, which writes the title, message, labels and events. onCreateDialog reads them back
 * each time the dialog is built. A button first dismisses the dialog, then posts its stored event,
 * if any, to the bus from Utils.
 */
package app.transfer.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import java.io.Serializable;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.utils.Utils;

/**
 * An alert with a title, a message and up to two buttons; each button posts its event (if any)
 * on the app's event bus.
 */
public class AlertDialogs extends DialogFragment {
    /**
     * Bundle keys; newInstance writes and onCreateDialog reads with the same constants.
     */
    private static final String TITLE = "ALERT_TITLE";
    private static final String MESSAGE = "ALERT_MESSAGE";
    private static final String POSITIVE_LABEL = "ALERT_POSITIVE_LABEL";
    private static final String POSITIVE_EVENT = "ALERT_POSITIVE_EVENT";
    private static final String NEGATIVE_LABEL = "ALERT_NEGATIVE_LABEL";
    private static final String NEGATIVE_EVENT = "ALERT_NEGATIVE_EVENT";

    /** Collects the alert's texts and events. */
    public static class Builder {
        /**
         * The message is the only value the builder requires.
         */
        public final String message;
        public String title;
        public String positiveLabel;
        public String positiveButtonLabel;
        public Object positiveEvent;
        public Object positiveButtonEvent;
        public String negativeLabel;
        public String negativeButtonLabel;
        public Object negativeEvent;
        public Object negativeButtonEvent;

        public Builder(String message) {
            this.message = message;
        }

        public AlertDialogs build() {
            // Each value has two builder fields, and the first non-null one wins. For example,
            // positiveLabel "Send" beats positiveButtonLabel "OK"; if both are null, the dialog
            // falls back to the platform's OK text.
            return newInstance(title, message,
                    positiveLabel != null ? positiveLabel : positiveButtonLabel,
                    positiveEvent != null ? positiveEvent : positiveButtonEvent,
                    negativeLabel != null ? negativeLabel : negativeButtonLabel,
                    negativeEvent != null ? negativeEvent : negativeButtonEvent);
        }
    }

    public static AlertDialogs newInstance(String title, String message, String positiveLabel, Object positiveEvent,
                                           String negativeLabel, Object negativeEvent) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(POSITIVE_LABEL, positiveLabel);
        // An event that is neither Parcelable nor Serializable is not stored, so its button only
        // dismisses.
        putEvent(args, POSITIVE_EVENT, positiveEvent);
        args.putString(NEGATIVE_LABEL, negativeLabel);
        putEvent(args, NEGATIVE_EVENT, negativeEvent);
        AlertDialogs dialog = new AlertDialogs();
        // Arguments survive recreation of the fragment, unlike fields set on the instance.
        dialog.setArguments(args);
        return dialog;
    }

    public static AlertDialogs create(String title, String message, String positiveLabel, Object positiveEvent,
                                      String negativeLabel, Object negativeEvent) {
        // Same result as newInstance, as are the other two factories.
        return newInstance(title, message, positiveLabel, positiveEvent, negativeLabel, negativeEvent);
    }

    public static AlertDialogs createConfirmDialog(String title, String message, String positiveLabel, Object positiveEvent,
                                                   String negativeLabel, Object negativeEvent) {
        return newInstance(title, message, positiveLabel, positiveEvent, negativeLabel, negativeEvent);
    }

    public static AlertDialogs newConfirmation(String title, String message, String positiveLabel, Object positiveEvent,
                                               String negativeLabel, Object negativeEvent) {
        return newInstance(title, message, positiveLabel, positiveEvent, negativeLabel, negativeEvent);
    }

    public void showDialog(FragmentManager manager, String tag) { show(manager, tag); }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity()).setMessage(args.getString(MESSAGE));
        // Without a title, none is set on the builder.
        if (args.getString(TITLE) != null) builder.setTitle(args.getString(TITLE));
        String positive = args.getString(POSITIVE_LABEL);
        // The positive button is always shown, labelled with android.R.string.ok when no label was
        // given.
        builder.setPositiveButton(positive != null ? positive : getString(android.R.string.ok),
                poster(args.get(POSITIVE_EVENT)));
        // The negative button appears only with a label, so a negative event without one is never
        // posted.
        if (args.getString(NEGATIVE_LABEL) != null) {
            builder.setNegativeButton(args.getString(NEGATIVE_LABEL), poster(args.get(NEGATIVE_EVENT)));
        }
        return builder.create();
    }

    /** Events may be Parcelable or Serializable (or null). */
    private static void putEvent(Bundle args, String key, Object event) {
        // Parcelable is checked first, so an object that is both is stored as a Parcelable.
        if (event instanceof android.os.Parcelable) {
            args.putParcelable(key, (android.os.Parcelable) event);
        } else if (event instanceof Serializable) {
            args.putSerializable(key, (Serializable) event);
        }
    }

    private static DialogInterface.OnClickListener poster(final Object event) {
        return (dialog, which) -> {
            // Dismissed before posting, so the dialog closes whether or not an event follows.
            dialog.dismiss();
            // A null event means the button only closes the dialog.
            if (event != null) Utils.getInstance().post(event);
        };
    }
}
