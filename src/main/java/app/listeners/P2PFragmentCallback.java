package app.listeners;

import com.banking.bankinglibrary.activities.fragment.P2PFragment;

/**
 * The fragment component implements it to inject a {@link P2PFragment}.
 */

public interface P2PFragmentCallback {

    /**
     * This is the only abstract method, so a lambda can implement it.
     */
    void injectP2PFragment(P2PFragment p2PFragment);

}
