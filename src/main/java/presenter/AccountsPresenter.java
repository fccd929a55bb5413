package presenter;

import app.sell.bridge.SellFlowCallbacks;

/** Presenter of the crypto sell flow, as the screen's holder hands it out. */
public interface AccountsPresenter extends SellFlowCallbacks {
}
