package fragments;

import app.listeners.P2PContactFragment;

/** Root of the pay tab: choosing whom to pay starts a payment. */
public class P2PPayFragment extends P2PContactFragment {
}
