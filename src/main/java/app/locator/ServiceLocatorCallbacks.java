package app.locator;

import app.network.BankingApiService;
import di.ApiEntryPoint;

/** Entry point of the singleton component to the banking API. */
public interface ServiceLocatorCallbacks extends ApiEntryPoint {
    BankingApiService getApi();

    @Override
    default BankingApiService apiService() {
        return getApi();
    }
}
