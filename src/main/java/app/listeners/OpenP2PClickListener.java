/*
 * On click, starts P2PActivity from the home fragment's context and then finishes the fragment's
 * host, so the P2P flow replaces the current screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.p2p.screens.BaseFragment;
import com.banking.bankinglibrary.activities.P2PActivity;

public final class OpenP2PClickListener implements View.OnClickListener {

    public final P2PHomeFragment fragment;

    public OpenP2PClickListener(P2PHomeFragment p2PHomeFragment) {
        this.fragment = p2PHomeFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        BaseFragment baseFragment = this.fragment;
        BaseFragment baseFragment2 = this.fragment;
        int i = P2PHomeFragment.CLASS_INIT;
        baseFragment.startActivity(new Intent(baseFragment2.context, P2PActivity.class));
        this.fragment.finishHost();
    }
}
