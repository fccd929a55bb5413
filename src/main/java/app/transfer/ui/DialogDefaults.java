/*
 * Builds an AlertDialog from the title, message, icon and event stored in its arguments; on OK it
 * closes and posts the event through the shared Utils instance. newInstance and create both fill
 * the arguments, and showDialog only forwards to show.
 */
package app.transfer.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.utils.Utils;

/** An information alert with an optional icon and one OK button, which posts its event (if any). */
public class DialogDefaults extends DialogFragment {
    private static final String TITLE = "INFO_TITLE";
    private static final String ICON = "INFO_ICON";
    private static final String MESSAGE = "INFO_MESSAGE";
    private static final String EVENT = "INFO_EVENT";

    /** iconRes -1 shows no icon. The event (Parcelable or Serializable, may be null) is posted on OK. */
    public static DialogDefaults newInstance(String title, int iconRes, String message, Object event) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putInt(ICON, iconRes);
        args.putString(MESSAGE, message);
        // Parcelable is checked first, so an event that is both is stored as Parcelable; an event
        // that is neither, or null, is not stored, and OK then posts nothing.
        if (event instanceof Parcelable) {
            args.putParcelable(EVENT, (Parcelable) event);
        } else if (event instanceof java.io.Serializable) {
            args.putSerializable(EVENT, (java.io.Serializable) event);
        }
        DialogDefaults dialog = new DialogDefaults();
        dialog.setArguments(args);
        return dialog;
    }

    public static DialogDefaults create(String title, int iconRes, String message, Object event) {
        return newInstance(title, iconRes, message, event);
    }

    public void showDialog(FragmentManager manager, String tag) { show(manager, tag); }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Throws IllegalStateException when the fragment has no arguments, so instances must come
        // from newInstance or create.
        Bundle args = requireArguments();
        final Object event = args.get(EVENT);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(MESSAGE))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (event != null) Utils.getInstance().post(event);
                });
        // Only a positive resource id sets an icon, so -1, 0 or a missing key give none.
        if (args.getInt(ICON, -1) > 0) builder.setIcon(args.getInt(ICON));
        return builder.create();
    }
}
