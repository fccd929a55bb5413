/*
 * Forwards a click on a view of a P2P error fragment to that fragment's openAccountDetail.
 */
package app.listeners;

import android.view.View;

public final class PresenterClickListener implements View.OnClickListener {
    /**
     * The fragment whose openAccountDetail runs on every click.
     */
    public final P2PErrorFragment owner;

    public PresenterClickListener(P2PErrorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        P2PErrorFragment owner = this.owner;
        int i = P2PErrorFragment.DEFAULT_ERROR_STATE;
        owner.openAccountDetail();
    }
}
