package app.ui;

import app.p2p.screens.BaseFragment;

/** A banking screen shown inside a host fragment container of a NestedFragmentActivity. */
public abstract class NestedFragment extends BaseFragment {
}
