/*
 * Holds the trade dashboard fragment's root view and its dashboard view, and getRoot returns the
 * root.
 */
package app.crypto.binding;

import android.view.View;

import com.banking.nydig.flow.tradedashboard.view.CryptoTradeDashboardView;

/** Views of the crypto trade dashboard fragment. */
public final class TradeDashboardBinding {

    public final View root;
    public final CryptoTradeDashboardView tradeDashboardView;

    public TradeDashboardBinding(View root, CryptoTradeDashboardView tradeDashboardView) {
        this.root = root;
        this.tradeDashboardView = tradeDashboardView;
    }

    public View getRoot() {
        return root;
    }
}
