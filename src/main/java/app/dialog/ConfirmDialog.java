package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A rounded error/confirmation dialog. Arguments: KEY_DIALOG_ID (reported to the listener when
 * confirmed) and KEY_GENERIC_ERROR_CODE (shown in the message).
 */
public class ConfirmDialog extends DialogFragment {
    public static final int DEFAULT_ID = 0;

    public PageListener listener;
    public int dialogId = DEFAULT_ID;
    /** Style source for the dialog's look; set by the caller before showing. */
    public Object style;

    public Object getStyle() { return style; }

    public void setStyle(Object style) { this.style = style; }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) dialogId = args.getInt("KEY_DIALOG_ID", DEFAULT_ID);
        int errorCode = args == null ? 0 : args.getInt("KEY_GENERIC_ERROR_CODE", 0);
        String message = getString(android.R.string.dialog_alert_title) + (errorCode != 0 ? " (" + errorCode + ")" : "");
        return new AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) listener.onPageSelected(dialogId);
                })
                .create();
    }
}
