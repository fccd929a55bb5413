/*
 * Shows the help for photographing the front of a check as an alert with one OK button, and tells
 * an optional listener when it closes, passing the side number given in the arguments.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;

/** Capture help for the front of a check; the listener hears when it closes. */
public class FrontCheckDialogFragment extends DialogFragment {

    /** Told when the help dialog is closed. */
    public interface Listener {
        default void onHelpDismissed(int side) {
        }
    }

    public Listener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.check_front_help_title)
                .setMessage(R.string.check_front_help_text)
                .setPositiveButton(R.string.AlertButton_OK, (dialog, which) -> dialog.dismiss())
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // The side comes from the help_side argument and falls back to 0 when there are no
            // arguments or no such key.
            int side = getArguments() != null ? getArguments().getInt("help_side", 0) : 0;
            listener.onHelpDismissed(side);
        }
    }
}
