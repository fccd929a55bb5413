package di;

import app.network.BankingApiService;

/**
 * Entry point giving commands the REST service.
 */
public interface ApiEntryPoint {
    BankingApiService apiService();
}
