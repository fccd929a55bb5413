/*
 * Shows a one-button help dialog whose message is the text given to newInstance, and tells an
 * optional listener when it closes. The text travels in the fragment arguments, but the listener
 * is only a field, so a copy rebuilt by the fragment manager shows the same text with no listener
 * to tell.
 */
package app.transfer.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;

/** Capture help for the back of a check: the endorsement the check must carry. */
public class CheckDialogFragment extends DialogFragment {

    /** Told when the help dialog is closed. */
    public interface Listener {
        /**
         * A no-op default, so implementers need not override it.
         */
        default void onHelpDismissed() {
        }
    }

    private static final String TEXT = "endorsement_text";

    public Listener listener;

    public static CheckDialogFragment newInstance(String text, Listener listener) {
        CheckDialogFragment dialog = new CheckDialogFragment();
        Bundle args = new Bundle();
        args.putString(TEXT, text);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments the message is null and the dialog shows only its title.
        String text = getArguments() != null ? getArguments().getString(TEXT) : null;
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.check_back_help_title)
                .setMessage(text)
                .setPositiveButton(R.string.AlertButton_OK, (dialog, which) -> dialog.dismiss())
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for any dismissal, the OK button or a cancel, but only when a listener was given.
        if (listener != null) {
            listener.onHelpDismissed();
        }
    }
}
