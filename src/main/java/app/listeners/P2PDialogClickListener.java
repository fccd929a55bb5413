package app.listeners;

import app.common.ActionLauncher;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.P2PRegistrationFragment;

/**
 * Listener for P2P registration dialog button click
 */
public final class P2PDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * The registration fragment.
     */
    public final P2PRegistrationFragment fragment;

    /**
     * Construct a P2PDialogClickListener.
     *
     * @param fragment The reference to the fragment.
     */
    public P2PDialogClickListener(P2PRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog The dialog that received the click.
     * @param which  The button that was clicked (e.g.
     *               {@link DialogInterface#BUTTON1}) or the position
     */
    @Override
    public final void onClick(DialogInterface dialog, final int which) {
        // Any button, whatever which is, launches the registration action before finishHost, using
        // the fragment's activity.
        ActionLauncher.launch(fragment.registrationData, fragment.getActivity(), null);

        fragment.finishHost();
    }
}
