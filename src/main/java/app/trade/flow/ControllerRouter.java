/*
 * Forwards trade-screen events to a view held through a WeakReference, so the router does not keep
 * that view alive; if the view has been collected, each call does nothing. The controller field
 * must be set before any method runs, or UninitializedPropertyAccessException is thrown. kind only
 * affects refresh and stop: 0 treats the referent as a TradeScreenController and calls its
 * referesh or stop, and any other value calls TradeView's refresh or stop. showTradeConfigs and
 * showCryptoUser ignore kind.
 */
package app.trade.flow;

import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse;
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.trade.controller.TradeScreenController;
import app.trade.view.TradeView;
import kotlin.jvm.internal.Intrinsics;

public final class ControllerRouter {

    /**
     * Must be assigned after construction; the constructor sets only kind.
     */
    public WeakReference<TradeView> controller;
    /**
     * 0 selects the TradeScreenController path in refresh and stop; every other value uses the
     * TradeView path.
     */
    public final int kind;

    public ControllerRouter(int kind) {
        super();
        this.kind = kind;
    }

    /**
     * Returns the field itself, never null; the referent inside it may still be null.
     */
    public final WeakReference controller() {
        WeakReference weakReference = this.controller;
        if (weakReference != null) {
            return weakReference;
        }
        Intrinsics.throwUninitializedPropertyAccessException("controller");
        throw null;
    }

    public final void refresh() {
        switch (this.kind) {
            case 0: {
                Reference reference = this.controller;
                if (reference == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                // In kind 0 the referent must be a TradeScreenController, or this cast throws
                // ClassCastException.
                TradeScreenController controller = (TradeScreenController) reference.get();
                if (controller != null) {
                    controller.referesh();
                }

                break;
            }

            default: {
                // get() returns null once the view has been collected, and the call is then
                // skipped.
                TradeView tradeView = (TradeView) controller().get();
                if (tradeView != null) {
                    tradeView.refresh();
                }
            }
        }
    }

    /**
     * A null response throws before the view is looked up; a collected view makes this a no-op.
     */
    public final void showTradeConfigs(UserTradeConfigsResponse userTradeConfigsResponse) {
        Intrinsics.checkNotNullParameter(userTradeConfigsResponse, "userTradeConfigsResponse");
        TradeView tradeView = (TradeView) controller().get();
        if (tradeView != null) {
            tradeView.showTradeConfigs(userTradeConfigsResponse);
        }
    }

    public final void showCryptoUser(CryptoCurrencyUserResponse cryptoCurrencyUserResponse) {
        Intrinsics.checkNotNullParameter(cryptoCurrencyUserResponse, "cryptoCurrencyUserResponse");
        TradeView tradeView = (TradeView) controller().get();
        if (tradeView != null) {
            tradeView.showCryptoUser(cryptoCurrencyUserResponse);
        }
    }

    /**
     * Mirrors refresh: the same kind test selects which object's stop runs.
     */
    public final void stop() {
        switch (this.kind) {
            case 0: {
                Reference reference = this.controller;
                if (reference == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                TradeScreenController controller = (TradeScreenController) reference.get();
                if (controller != null) {
                    controller.stop();
                }

                break;

            }

            default: {
                TradeView tradeView = (TradeView) controller().get();
                if (tradeView != null) {
                    tradeView.stop();
                }
            }
        }
    }
}
