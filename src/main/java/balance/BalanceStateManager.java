package balance;

import responses.CryptoUserAccountResponse;

/** State of the crypto balance widget. */
public interface BalanceStateManager {
    void showLoading();

    void hideLoading();

    void showError();

    void setCryptoUserAccountResponse(CryptoUserAccountResponse cryptoUserAccountResponse);
}
