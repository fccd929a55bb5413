/*
 * Click handler held by a P2PErrorFragment. A tap asks that fragment's P2P activity to show the
 * activities fragment under the activities tab tag.
 */
package app.listeners;

import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/** Shows the P2P activity list. */
public final class P2PActivitiesClickListener implements View.OnClickListener {

    public final P2PErrorFragment fragment;

    public P2PActivitiesClickListener(P2PErrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No arguments bundle is passed, so the activities fragment opens without extras.
        this.fragment.p2pActivity.showFragment(Utils.getStringResource(R.string.p2p_activities_tab_tag),
                P2PActivitiesFragment.class, null, false);
    }
}
