/*
 * A dialog fragment showing only an indeterminate spinner, which the user cannot dismiss.
 */
package ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

/** A non-cancelable progress dialog. */
public class LoadingDialogFragment extends DialogFragment {
    public LoadingDialogFragment() {
        // Set in the constructor, so it also holds when the fragment is recreated, and back or
        // outside touches do not close the dialog.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressBar progress = new ProgressBar(requireContext());
        progress.setIndeterminate(true);
        return new AlertDialog.Builder(requireActivity()).setView(progress).create();
    }
}
