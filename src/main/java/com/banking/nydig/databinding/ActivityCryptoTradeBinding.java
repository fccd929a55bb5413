/*
 * Holds the crypto trade screen's toolbar, trade view and fragment container, which bind finds by
 * id in an inflated layout.
 */
package com.banking.nydig.databinding;

import android.view.View;

import com.banking.nydig.R;
import com.banking.nydig.flow.trade.view.CryptoTradeView;

import databinding.ToolbarLayoutBinding;

/** Views of the crypto trade screen: its toolbar and the trade view. */
public final class ActivityCryptoTradeBinding {

    public final View root;
    public final ToolbarLayoutBinding toolbarLayout;
    public final CryptoTradeView tradingView;
    public final View container;

    /**
     * The constructor takes the views as given and checks nothing; bind is the checked path.
     */
    public ActivityCryptoTradeBinding(View root, ToolbarLayoutBinding toolbarLayout, CryptoTradeView tradingView,
                                      View container) {
        this.root = root;
        this.toolbarLayout = toolbarLayout;
        this.tradingView = tradingView;
        this.container = container;
    }

    public static ActivityCryptoTradeBinding bind(View root) {
        View toolbar = root.findViewById(R.id.toolbar_layout);
        // findViewById infers CryptoTradeView here, so a view of another type under trading_view
        // throws ClassCastException.
        CryptoTradeView tradingView = root.findViewById(R.id.trading_view);
        View container = root.findViewById(R.id.balance_fragment_container);
        // All three views are required; a null is reported as a NullPointerException before any
        // binding is built.
        if (toolbar == null || tradingView == null || container == null) {
            throw new NullPointerException("Missing required view in activity_crypto_trade");
        }
        return new ActivityCryptoTradeBinding(root, ToolbarLayoutBinding.bind(toolbar), tradingView, container);
    }

    public View getRoot() {
        return root;
    }
}
