package com.banking.nydig.network;

import com.banking.nydig.network.net.NydigAPI;
import com.banking.nydig.network.net.NydigServiceFactory;

/**
 * Provides the crypto REST API built by the service factory.
 */
public final class NydigNetworkModule_ProvideNydigAPIFactory {

    private NydigNetworkModule_ProvideNydigAPIFactory() {
    }

    public static NydigAPI provideNydigAPI(NydigServiceFactory serviceFactory) {
        return serviceFactory.createNydigAPI();
    }
}
