package app.banking.transactions;

import android.view.View;

import app.p2p.screens.BaseFragment;

/** Base of the crypto transactions list fragment: keeps the root view it inflated. */
public abstract class BaseTransactionsFragment extends BaseFragment {
    public static final int DEFAULT_INT = 0;

    public View rootView;
}
