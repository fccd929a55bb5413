/*
 * Handles the cancel button of a disclosure dialog: it logs the user out to the login screen, then
 * finishes the host of the fragment.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.DisclosureFragment;

import app.p2p.screens.BaseFragment;

public final class DisclosureCancelListener implements DialogInterface.OnClickListener {
    public final DisclosureFragment fragment;

    public DisclosureCancelListener(DisclosureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseFragment fragment = this.fragment;
        int i = DisclosureFragment.ZERO;
        // Logout runs before finishHost, while the fragment is still attached to its host.
        fragment.logoutToLogin(false, false);
        this.fragment.finishHost();
    }
}
