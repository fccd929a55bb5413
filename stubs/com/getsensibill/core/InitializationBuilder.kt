// Stand-in for the Sensibill receipts SDK: collects the settings the SDK is initialized with.
package com.getsensibill.core

import android.content.Context
import com.getsensibill.core.configuration.FunctionalConfiguration
import com.getsensibill.rest.network.DefaultEnvironment
import com.getsensibill.tokenprovider.TokenProvider

/**
 * Chained setters record the settings. build bundles the context, environment, configuration and
 * token provider into an Initializer.
 */
class InitializationBuilder(private val context: Context, private val environment: DefaultEnvironment) {
    private var configuration: FunctionalConfiguration? = null
    private var trackEventListener: Any? = null
    private var tokenProvider: TokenProvider? = null

    fun configuration(configuration: FunctionalConfiguration) = apply { this.configuration = configuration }

    fun onTrackEventListener(listener: Any?) = apply { trackEventListener = listener }

    fun authTokenProvider(provider: TokenProvider) = apply { tokenProvider = provider }

    fun build(): Initializer = Initializer(context, environment, configuration, tokenProvider)

    class Initializer(
        val context: Context,
        val environment: DefaultEnvironment,
        val configuration: FunctionalConfiguration?,
        val tokenProvider: TokenProvider?
    )
}
