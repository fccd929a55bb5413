package com.banking.nydig.databinding;

import android.view.View;

import com.banking.nydig.R;

import databinding.ToolbarLayoutBinding;

/** Views of the crypto sell screen. */
public final class ActivityCryptoSellBinding {

    public final View root;
    public final ToolbarLayoutBinding toolbarLayout;

    public ActivityCryptoSellBinding(View root, ToolbarLayoutBinding toolbarLayout) {
        this.root = root;
        this.toolbarLayout = toolbarLayout;
    }

    public static ActivityCryptoSellBinding bind(View root) {
        View toolbar = root.findViewById(R.id.toolbar_layout);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view in activity_crypto_sell");
        }
        return new ActivityCryptoSellBinding(root, ToolbarLayoutBinding.bind(toolbar));
    }

    public View getRoot() {
        return root;
    }
}
