package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/** Alert dialogs with an icon whose OK button posts the given event on the app's event bus. */
public final class IconAlertDialogs {

    private IconAlertDialogs() {
    }

    public static DialogFragment createIconAlert(String title, int icon, String message, Object confirmEvent) {
        IconAlertFragment fragment = new IconAlertFragment();
        fragment.title = title;
        fragment.icon = icon;
        fragment.message = message;
        fragment.confirmEvent = confirmEvent;
        fragment.setRetainInstance(true);
        return fragment;
    }

    /** The dialog itself; it keeps its texts and event only while the process lives. */
    public static final class IconAlertFragment extends DialogFragment {

        String title;
        int icon;
        String message;
        Object confirmEvent;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                    .setTitle(title)
                    .setIcon(icon)
                    .setMessage(message)
                    .setPositiveButton(Utils.getStringResource(R.string.AlertButton_OK), (dialog, which) -> {
                        if (confirmEvent != null) {
                            Utils.getInstance().post(confirmEvent);
                        }
                    });
            return builder.create();
        }
    }
}
