package network

import app.network.ApiClient
import com.banking.core.net.Environment
import deviceapi.DeviceInfoSource
import retrofit2.Retrofit

/** Builds the Retrofit client of a REST service on the environment's base URL. */
open class NetworkServiceFactory(sessionRepo: DeviceInfoSource, environment: Environment) {
    val networkClient: Retrofit =
        ApiClient.ClientFactory.createRetrofit(environment, ApiClient.ClientFactory.createHttpClient(sessionRepo))
}
