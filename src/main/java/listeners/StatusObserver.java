/*
 * Observes a save status and shows or hides the Saving dialog. It finds the dialog by its fragment
 * tag, so repeated updates act on the one instance.
 */
package listeners;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import savedialog.SavingDialogFragment;

/** Shows the "Saving" dialog while the status live data says a save is running (kind 6). */
public final class StatusObserver implements Observer<Object> {
    public final FragmentActivity activity;
    public final int kind;

    public StatusObserver(FragmentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Looked up by tag, so repeated true values never add a second dialog.
        SavingDialogFragment dialog = (SavingDialogFragment) manager.findFragmentByTag("Saving_Dialog");
        // Only Boolean TRUE shows the dialog; false, null or any other value takes the hide path.
        if (Boolean.TRUE.equals(value)) {
            // Both paths are skipped once state is saved, because showing or dismissing a fragment
            // after that can throw IllegalStateException.
            if (dialog == null && !manager.isStateSaved()) {
                new SavingDialogFragment().show(manager, "Saving_Dialog");
            }
        } else if (dialog != null && !manager.isStateSaved()) {
            dialog.dismissAfterDelay();
        }
    }
}
