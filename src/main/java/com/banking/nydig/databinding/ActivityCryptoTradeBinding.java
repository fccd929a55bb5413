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

    public ActivityCryptoTradeBinding(View root, ToolbarLayoutBinding toolbarLayout, CryptoTradeView tradingView) {
        this.root = root;
        this.toolbarLayout = toolbarLayout;
        this.tradingView = tradingView;
    }

    public static ActivityCryptoTradeBinding bind(View root) {
        View toolbar = root.findViewById(R.id.toolbar_layout);
        CryptoTradeView tradingView = root.findViewById(R.id.trading_view);
        if (toolbar == null || tradingView == null) {
            throw new NullPointerException("Missing required view in activity_crypto_trade");
        }
        return new ActivityCryptoTradeBinding(root, ToolbarLayoutBinding.bind(toolbar), tradingView);
    }

    public View getRoot() {
        return root;
    }
}
