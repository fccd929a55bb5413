package app.home;

import com.banking.nydig.flow.buy.controller.CryptoBuyController;

/** Hilt entry point of the activity component. */
public interface HomeCallback {
    void injectCryptoBuyController(CryptoBuyController controller);
}
