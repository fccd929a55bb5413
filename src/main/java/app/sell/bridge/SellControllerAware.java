/*
 * Contract for objects that receive the crypto sell controller they work with.
 */
package app.sell.bridge;

import com.banking.nydig.flow.sell.controller.CryptoSellController;

public interface SellControllerAware {
    void attachController(CryptoSellController controller);
}
