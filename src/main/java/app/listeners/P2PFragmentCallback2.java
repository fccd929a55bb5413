package app.listeners;

/**
 * Callback that receives the selected P2PErrorFragment.
 */
public interface P2PFragmentCallback2 {

    void onSelected2(P2PErrorFragment p2perrorfragment);
}
