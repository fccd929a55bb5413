package com.banking.nydig.network;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.net.Environment;
import com.banking.nydig.network.net.NydigServiceFactory;

import deviceapi.DeviceInfoSource;

/**
 * Provides the factory of the crypto REST services, against the app's base URL.
 */
public final class NydigNetworkModule_ProvideServiceFactoryFactory {

    private NydigNetworkModule_ProvideServiceFactoryFactory() {
    }

    public static NydigServiceFactory provideServiceFactory(DeviceInfoSource deviceInfoSource) {
        return new NydigServiceFactory(deviceInfoSource, new Environment(Utils.getStringResource(R.string.base_url)));
    }
}
