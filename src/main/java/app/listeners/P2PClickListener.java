/*
 * Click listener that ignores the clicked view and calls P2PFragment's static dismissErrorDialog
 * with the fragment given at construction.
 */
package app.listeners;

import android.view.View;

import com.banking.bankinglibrary.activities.fragment.P2PFragment;

public final class P2PClickListener implements View.OnClickListener {

    public P2PClickListener(P2PFragment fragment){
        this.fragment = fragment;
    }

    public final P2PFragment fragment;

    @Override
    public final void onClick(View it) {
        P2PFragment.dismissErrorDialog(fragment);
    }
}
