/*
 * Builds a row with a spinner and a text line in code and wraps it in an AlertDialog; the
 * message's string resource id travels in the arguments.
 */
package app.transfer.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** A dialog that cannot be cancelled, with a spinner and a message, shown while something loads. */
public class LoadingDialogFragment extends DialogFragment {
    private static final String KEY_MESSAGE = "MESSAGE_RES_ID";

    /**
     * The no-argument form lets the fragment manager recreate the fragment; it sets no message and
     * leaves the dialog cancelable.
     */
    public LoadingDialogFragment() {
    }

    public LoadingDialogFragment(int messageResId) {
        Bundle args = new Bundle();
        args.putInt(KEY_MESSAGE, messageResId);
        setArguments(args);
        // Only this constructor turns cancelling off, so back presses and outside touches do not
        // close the dialog.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int messageResId = getArguments() != null ? getArguments().getInt(KEY_MESSAGE, 0) : 0;
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 24 dp in pixels, truncated: density 2.0 gives 48, density 1.5 gives 36.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(requireContext()));
        TextView text = new TextView(requireContext());
        text.setPadding(padding, 0, 0, 0);
        // An id of 0, including a missing key, leaves the text empty.
        if (messageResId != 0) {
            text.setText(messageResId);
        }
        layout.addView(text);
        return new AlertDialog.Builder(requireContext()).setView(layout).create();
    }
}
