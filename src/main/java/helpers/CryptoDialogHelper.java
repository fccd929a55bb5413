package helpers;

import javax.inject.Inject;

/** Dialog helper injected into the crypto trade screen. */
public class CryptoDialogHelper {

    @Inject
    public CryptoDialogHelper() {
    }
}
