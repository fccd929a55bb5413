package app.network;

import com.banking.core.net.Environment;

import deviceapi.DeviceInfoSource;

/** Builds the Retrofit banking API for the environment, with the device's request headers. */
public class ServiceFactory {
    public final DeviceInfoSource deviceInfo;
    public final Environment environment;

    public ServiceFactory(DeviceInfoSource deviceInfo, Environment environment) {
        this.deviceInfo = deviceInfo;
        this.environment = environment;
    }

    public BankingApiService createAPI() {
        return new ApiClient(deviceInfo, environment).createAPI();
    }
}
