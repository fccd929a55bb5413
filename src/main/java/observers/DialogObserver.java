/*
 * Turns each non-null value into an alert with one OK button. A non-zero Integer is read as a
 * string resource and text is shown as is. Anything else, or a missing resource, shows the generic
 * save-failed message.
 */
package observers;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.banking.bankinglibrary.R;

/** Shows the message the dialog live data carries (a string resource id or text) in an alert. */
public final class DialogObserver implements Observer<Object> {
    public final FragmentActivity activity;
    public final int kind;

    public DialogObserver(FragmentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        // Avoids attaching a dialog to an activity that is going away.
        if (value == null || activity.isFinishing()) {
            return;
        }
        CharSequence message;
        // An Integer 0 is not a resource id, so it falls to the else branch and shows the fallback
        // message.
        if (value instanceof Integer && (Integer) value != 0) {
            try {
                message = activity.getString((Integer) value);
            } catch (android.content.res.Resources.NotFoundException e) {
                message = activity.getString(R.string.account_preferences_save_failed);
            }
        } else {
            message = value instanceof CharSequence ? (CharSequence) value : activity.getString(R.string.account_preferences_save_failed);
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
