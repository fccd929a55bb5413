/*
 * Forwards a click to the static P2PFragment.dismissErrorDialog for the captured fragment; the
 * clicked view is not passed on.
 */
package app.listeners;

import android.view.View;

import com.banking.bankinglibrary.activities.fragment.P2PFragment;

public final class P2PActionClickListener implements View.OnClickListener {
    public final P2PFragment fragment;

    public P2PActionClickListener(P2PFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        P2PFragment.dismissErrorDialog(fragment);
    }
}
