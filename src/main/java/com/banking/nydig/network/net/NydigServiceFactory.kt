/*
 * Creates the Retrofit implementation of NydigAPI from the network client it inherits from
 * NetworkServiceFactory.
 */
package com.banking.nydig.network.net

import com.banking.core.net.Environment
import deviceapi.DeviceInfoSource
import network.NetworkServiceFactory

class NydigServiceFactory(sessionRepo: DeviceInfoSource, environment: Environment) :
    NetworkServiceFactory(sessionRepo,environment) {
    fun createNydigAPI(): NydigAPI {
        return networkClient.create<NydigAPI>(NydigAPI::class.java)
    }
}
