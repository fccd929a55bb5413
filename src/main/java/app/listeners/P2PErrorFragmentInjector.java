package app.listeners;

/**
 * The fragment component implements it to inject a P2PErrorFragment.
 */
public interface P2PErrorFragmentInjector {

    void injectP2PErrorFragment(P2PErrorFragment p2perrorfragment);
}
