/*
 * Dialog button listener that, for any button, launches the fragment's registration data through
 * ActionLauncher with the host activity and a null intent, then closes the registration screen.
 */
package app.listeners;

import app.common.ActionLauncher;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.P2PRegistrationFragment;

public final class P2PRegistrationClickListener implements DialogInterface.OnClickListener {
    public final P2PRegistrationFragment fragment;

    public P2PRegistrationClickListener(P2PRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        P2PRegistrationFragment p2PRegistrationFragment = this.fragment;
        ActionLauncher.launch(p2PRegistrationFragment.registrationData, p2PRegistrationFragment.getActivity(), null);
        // The screen closes only after the launch call has returned.
        this.fragment.closeScreen();
    }
}
