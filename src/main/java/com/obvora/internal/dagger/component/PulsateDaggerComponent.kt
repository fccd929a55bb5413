/*
 * Declares the Dagger component that assembles the SDK's objects from four modules. It hands them
 * out through provision methods, for code that fetches its dependencies instead of having them
 * injected. Dagger checks at compile time that every returned type has a binding: either a
 * @Provides method in one of these modules or an injectable constructor. Only bindings marked
 * @Singleton are shared across calls; the rest are built again on each call.
 */
package com.obvora.internal.dagger.component

import android.app.Application
import com.google.gson.Gson
import com.obvora.internal.Pulsate
import com.obvora.internal.common.PulsateNetworkConnectionMonitor
import com.obvora.internal.dagger.module.PulsateAppContextModule
import com.obvora.internal.dagger.module.PulsateDataManagerModule
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.features.analytics.dagger.PulsateAnalyticsModule
import com.obvora.internal.features.debug.PulsateDebugManager
import com.obvora.internal.features.feed.PulsateInboxManager
import com.obvora.internal.features.location.PulsateLocationManagerPrivate
import com.obvora.internal.features.newrelic.PulsateNewRelicManager
import com.obvora.internal.features.newrelic.dagger.PulsateNewRelicModule
import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.lifecycle.PulsateLifecycleManager
import com.obvora.internal.pulsate.PulsateManager
import com.obvora.internal.util.PulsateUtils
import dagger.Component
import javax.inject.Singleton

// The SDK's object graph; one instance lives in PulsateProvider.
@Singleton
@Component(
    modules = [
        PulsateAppContextModule::class,
        PulsateDataManagerModule::class,
        PulsateAnalyticsModule::class,
        PulsateNewRelicModule::class
    ]
)
interface PulsateDaggerComponent {
    fun pulsate(): Pulsate
    fun application(): Application
    fun gson(): Gson
    /**
     * Each call builds a new data manager with new room and request managers, all over the one
     * shared database.
     */
    fun dataManager(): PulsateDataManager
    fun userUseCases(): PulsateUserUseCases
    fun settingsUseCases(): PulsateSettingsUseCases
    fun utils(): PulsateUtils
    fun pulsateManager(): PulsateManager
    fun locationManager(): PulsateLocationManagerPrivate
    fun inboxManager(): PulsateInboxManager
    fun pulsateLifecycleManager(): PulsateLifecycleManager
    fun pulsateNewRelicManager(): PulsateNewRelicManager
    fun networkConnectionMonitor(): PulsateNetworkConnectionMonitor
    fun pulsateDebugManager(): PulsateDebugManager
    fun debugManager(): PulsateDebugManager
}
