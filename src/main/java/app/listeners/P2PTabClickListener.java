/*
 * On click, asks the host activity whether the session is active and hides the keyboard. It then
 * switches the activity's tab host to the tab whose tag is the P2P activities tab string resource.
 */
package app.listeners;

import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Click event handler that switches to the P2P activities tab
 */

public final class P2PTabClickListener implements View.OnClickListener {

    public final P2PPendingFragment host;

    public P2PTabClickListener(P2PPendingFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        P2PPendingFragment host = this.host;
        // The result of isSessionActive is not used here; only the call is made.
        host.activity.isSessionActive();
        host.activity.hideKeyboard();
        // The tab host is reached through the object returned by shutdownServices().
        this.host.activity.shutdownServices().tabHost.setCurrentTabByTag(Utils.getStringResource(R.string.p2p_activities_tab_tag));
    }
}
