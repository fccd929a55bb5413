/*
 * Click handler bound to a P2PErrorFragment that hands every tap to the fragment's
 * openAccountDetail.
 */
package app.listeners;

import android.view.View;

/** Leaves P2P for the accounts summary. */
public final class P2PSummaryClickListener implements View.OnClickListener {

    public final P2PErrorFragment fragment;

    public P2PSummaryClickListener(P2PErrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.openAccountDetail();
    }
}
