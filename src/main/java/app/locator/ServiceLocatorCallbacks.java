package app.locator;

import app.network.BankingApiService;

/** Entry point of the singleton component to the banking API. */
public interface ServiceLocatorCallbacks {
    BankingApiService getApi();
}
