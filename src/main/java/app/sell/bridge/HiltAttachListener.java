/*
 * Runs the sell controller's dependency injection once a Context becomes available; the Context
 * passed in is not used.
 */
package app.sell.bridge;

import android.content.Context;

import com.banking.nydig.flow.sell.controller.Hilt_CryptoSellController;

import app.context.ContextAction;

public final class HiltAttachListener implements ContextAction {
    public final Hilt_CryptoSellController controller;

    public HiltAttachListener(Hilt_CryptoSellController controller) {
        this.controller = controller;
    }

    @Override
    public final void onContextAvailable(Context context) {
        controller.inject();
    }
}
