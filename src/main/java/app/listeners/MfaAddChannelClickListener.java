/*
 * Forwards a click on the add channel screen to the fragment's onAddChannelClicked, which holds
 * all of the handling.
 */
package app.listeners;

import android.view.View;

import com.banking.bankinglibrary.activities.fragment.MFAAddChannelFragment;

/**
 * Click listener for the add channel screen
 */

public final class MfaAddChannelClickListener implements View.OnClickListener {

    /**
     * The fragment that receives every click handled by this listener.
     */
    public final MFAAddChannelFragment fragment;

    public MfaAddChannelClickListener(MFAAddChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final boolean b = MFAAddChannelFragment.FLAG;
        this.fragment.onAddChannelClicked();
    }
}
