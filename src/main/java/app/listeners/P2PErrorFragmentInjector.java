package app.listeners;

/**
 * The fragment component implements it to inject a P2PErrorFragment.
 */
public interface P2PErrorFragmentInjector {

    void onSelected2(P2PErrorFragment p2perrorfragment);
}
