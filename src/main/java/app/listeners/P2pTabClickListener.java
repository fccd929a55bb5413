/*
 * Click handler that moves the fragment's host to the P2P activities tab. It checks the session,
 * hides the keyboard, then selects the tab whose tag comes from a string resource.
 */
package app.listeners;

import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

public final class P2pTabClickListener implements View.OnClickListener {
    public final P2PHomeFragment fragment;

    public P2pTabClickListener(P2PHomeFragment p2PHomeFragment) {
        this.fragment = p2PHomeFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.host.isSessionActive();
        this.fragment.host.hideKeyboard();
        this.fragment.host.shutdownServices().tabHost.setCurrentTabByTag(Utils.getStringResource(R.string.p2p_activities_tab_tag));
    }
}
