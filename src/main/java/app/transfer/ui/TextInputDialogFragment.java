/*
 * Builds an AlertDialog around one EditText set up from the inputType and filters fields and from
 * string arguments, then reports the pressed button to the listener. inputType and filters are
 * plain fields read in onCreateDialog, so they must be set before the dialog is created, and a
 * recreated fragment falls back to their defaults.
 */
package app.transfer.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog with one text field. Arguments: TITLE, HINT, DEFAULT_VALUE, POSITIVE_BUTTON_LABEL and
 * NEGATIVE_BUTTON_LABEL (null labels use OK/Cancel); the result goes to the listener.
 */
public class TextInputDialogFragment extends DialogFragment {

    /** Receives the entered text, or a cancel. */
    public interface TextInputListener {
        void onTextEntered(String text);

        void onCancelled();
    }

    public TextInputListener listener;
    public int inputType = InputType.TYPE_CLASS_TEXT;
    public InputFilter[] filters;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final EditText input = new EditText(requireContext());
        input.setInputType(inputType);
        if (filters != null) {
            input.setFilters(filters);
        }
        input.setHint(args.getString("HINT"));
        String value = args.getString("DEFAULT_VALUE");
        if (value != null) {
            input.setText(value);
            // Places the cursor after the default text, e.g. at 5 for "12345", so typing appends.
            input.setSelection(value.length());
        }
        String positive = args.getString("POSITIVE_BUTTON_LABEL");
        String negative = args.getString("NEGATIVE_BUTTON_LABEL");
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("TITLE"))
                .setView(input)
                .setPositiveButton(positive != null ? positive : getString(android.R.string.ok), (d, w) -> {
                    if (listener != null) {
                        listener.onTextEntered(input.getText().toString());
                    }
                })
                .setNegativeButton(negative != null ? negative : getString(android.R.string.cancel), (d, w) -> {
                    if (listener != null) {
                        listener.onCancelled();
                    }
                })
                .create();
    }
}
