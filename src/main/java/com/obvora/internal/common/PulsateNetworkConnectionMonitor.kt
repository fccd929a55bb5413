/*
 * Tracks whether the app can actually reach the internet and publishes the result as a state flow.
 * An app-start event registers a default-network callback, and an app-stop event unregisters it.
 * Each availability or loss notification schedules a check. The check waits 5 seconds, tries a TCP
 * connect to a fixed host, then sets ENABLED or DISABLED on the main dispatcher. The state stays
 * NONE until the first check completes.
 */
package com.obvora.internal.common

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

class PulsateNetworkConnectionMonitor(mApplication: Application) :
    PulsateLifecycleListener() {

    /**
     * Non-null only between an app start and the matching app stop, so onInactive can unregister
     * the same callback object that was registered.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private val cm: ConnectivityManager =
        mApplication.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Readers should collect networkState, which exposes this same flow read-only; only this class
     * writes to it.
     */
    internal val _networkState: MutableStateFlow<PulsateNetworkState> =
        MutableStateFlow(PulsateNetworkState.NONE)

    val networkState: StateFlow<PulsateNetworkState> = _networkState

    private fun checkConnection() {
        mScope.launch(mHandler) {
            // Each notification launches its own delayed check, so several can overlap and
            // whichever finishes last decides the published state.
            delay(5000)
            val online = hostAvailable()
            // The blocking probe has already returned here, and only the state write runs on the
            // main dispatcher.
            withContext(Dispatchers.Main) {
                if (online) {
                    _networkState.value = PulsateNetworkState.ENABLED()
                } else {
                    _networkState.value = PulsateNetworkState.DISABLED(R.string.pulsate_no_internet_error)
                }
            }
        }
    }

    private fun hostAvailable(): Boolean {
        try {
            // Connects to port 80 with a 2000 ms timeout, and use closes the socket on every path.
            // Any IOException, such as a DNS failure, refusal or timeout, counts as offline.
            Socket().use { socket ->
                socket.connect(
                    InetSocketAddress(
                        "www.google.com",
                        80
                    ), 2000
                )
                return true
            }
        } catch (e: IOException) {
            // Host not reachable, e.g. DNS failure, refused connection or timeout.
            return false
        }
    }

    override fun onPulsateAppEvent(event: PulsateAppEvent) {
        when (event) {
            PulsateAppEvent.OnAppStart -> {
                onActive()
            }
            PulsateAppEvent.OnAppStop -> {
                onInactive()
            }
            PulsateAppEvent.OnDefault -> {
                // do nothing
            }
        }
    }

    private fun onActive() {
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                checkConnection()
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                checkConnection()
            }

            override fun onUnavailable() {
                super.onUnavailable()
                checkConnection()
            }
        }
        NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The default-network callback fires whenever the system's default network becomes
        // available or is lost, and each of these notifications triggers checkConnection.
        networkCallback?.let { cm.registerDefaultNetworkCallback(it) }
    }

    private fun onInactive() {
        try {
            networkCallback?.let { cm.unregisterNetworkCallback(it) }
            // If unregistering throws, this line is skipped, so the field keeps the old callback
            // and the error is only logged.
            networkCallback = null
        } catch (ex: Exception) {
            PulsateProvider.logE(e = ex)
        }
    }

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {
        // do nothing
    }

    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {
        // do nothing
    }

    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        // do nothing
    }

}
