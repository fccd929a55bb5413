/*
 * Builds the SDK's shared objects by hand and exposes them through the PulsateDaggerComponent
 * getters. Every field is a lazy, so nothing is created at construction, and asking for one object
 * builds only its chain of dependencies. For example, dataManager() first creates the application,
 * the database, both repositories, the user use cases, the room manager and a request manager,
 * which also needs gson and the settings repository. Objects needed by several others, such as
 * dataManager, userUseCases and inAppManager, are single instances shared by all of them.
 */
package com.obvora.internal.dagger.component

import android.app.Application
import com.google.gson.Gson
import com.obvora.internal.Pulsate
import com.obvora.internal.common.PulsateNetworkConnectionMonitor
import com.obvora.internal.dagger.module.PulsateAppContextModule
import com.obvora.internal.dagger.module.PulsateDataManagerModule
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.data.room.PulsateRoomManager
import com.obvora.internal.data.room.settings.PulsateSettingsRepo
import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.features.analytics.PulsateAnalyticsManager
import com.obvora.internal.features.analytics.dagger.PulsateAnalyticsModule
import com.obvora.internal.features.debug.PulsateDebugManager
import com.obvora.internal.features.fcm.PulsateFcmManager
import com.obvora.internal.features.feed.PulsateFeedManager
import com.obvora.internal.features.feed.PulsateInboxManager
import com.obvora.internal.features.inapp.PulsateInAppManager
import com.obvora.internal.features.inapp.PulsateInAppManagerPrivate
import com.obvora.internal.features.location.PulsateLocationManager
import com.obvora.internal.features.location.PulsateLocationManagerPrivate
import com.obvora.internal.features.location.beacon.PulsateBeaconManager
import com.obvora.internal.features.location.geofence.PulsateGeofenceManager
import com.obvora.internal.features.location.permission.PulsateLocationPermissionManagerPrivate
import com.obvora.internal.features.newrelic.PulsateNewRelicManager
import com.obvora.internal.features.newrelic.dagger.PulsateNewRelicModule
import com.obvora.internal.features.session.PulsateSessionManager
import com.obvora.internal.features.session.PulsateSessionManagerPrivate
import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases
import com.obvora.internal.features.user.PulsateUserManager
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.lifecycle.PulsateLifecycleManager
import com.obvora.internal.pulsate.PulsateManager
import com.obvora.internal.pulsate.PulsateManagerCoroutineHelper
import com.obvora.internal.util.PulsateUtils

// The object graph Dagger builds for PulsateDaggerComponent, written out: every object is made
// once, on first use.
class DaggerPulsateDaggerComponent private constructor(
    private val appContextModule: PulsateAppContextModule,
    private val dataManagerModule: PulsateDataManagerModule,
    private val analyticsModule: PulsateAnalyticsModule,
    private val newRelicModule: PulsateNewRelicModule
) : PulsateDaggerComponent {

    /**
     * Every object here that needs the application receives this one instance. It comes from the
     * only module that build() requires.
     */
    private val application: Application by lazy { appContextModule.provideApplication() }
    /**
     * Kotlin's default lazy is synchronized, so two threads asking at the same moment still get
     * one instance.
     */
    private val gson: Gson by lazy { dataManagerModule.provideGson() }
    /**
     * This single database backs both repositories and the DAOs used by newRelicManager and
     * analyticsManager.
     */
    private val database: PulsateAppDatabase by lazy { dataManagerModule.provideAppDatabase(application) }
    private val settingsRepo: PulsateSettingsRepo by lazy { dataManagerModule.provideSettingsRepo(database) }
    private val userRepo: PulsateUserRepo by lazy { dataManagerModule.provideUserRepo(database) }
    private val userUseCases: PulsateUserUseCases by lazy { dataManagerModule.provideUserUseCases(userRepo) }
    private val settingsUseCases: PulsateSettingsUseCases by lazy { dataManagerModule.provideSettingsUseCases(settingsRepo) }
    /**
     * Receives the same database and repository instances as the use cases.
     */
    private val roomManager: PulsateRoomManager by lazy {
        dataManagerModule.provideRoomManager(database, settingsRepo, userRepo)
    }
    /**
     * The request manager is created inside this block and held by no other field, so it is built
     * once and is reachable only through dataManager.
     */
    private val dataManager: PulsateDataManager by lazy {
        dataManagerModule.provideDataManager(
            application,
            roomManager,
            dataManagerModule.provideRequestManager(application, gson, settingsRepo),
            userUseCases
        )
    }
    private val utils: PulsateUtils by lazy { PulsateUtils(application, roomManager) }
    private val lifecycleManager: PulsateLifecycleManager by lazy { PulsateLifecycleManager() }
    private val networkConnectionMonitor: PulsateNetworkConnectionMonitor by lazy {
        PulsateNetworkConnectionMonitor(application)
    }
    private val newRelicManager: PulsateNewRelicManager by lazy {
        PulsateNewRelicManager(
            dataManager,
            newRelicModule.providePulsateNewRelicUseCases(
                newRelicModule.providePulsateNewRelicRepo(newRelicModule.providePulsateNewRelicDao(database))
            )
        )
    }
    private val analyticsManager: PulsateAnalyticsManager by lazy {
        PulsateAnalyticsManager(
            analyticsModule.providePulsateAnalyticsUseCases(
                analyticsModule.providePulsateAnalyticsRepo(analyticsModule.providePulsateAnalyticsDao(database))
            )
        )
    }
    private val inboxManager: PulsateInboxManager by lazy { PulsateInboxManager(application, userUseCases) }
    /**
     * Refers to locationManagerPrivate, which is declared further down. This works regardless of
     * declaration order, because a lazy body runs on first access, after the constructor has
     * finished.
     */
    private val debugManager: PulsateDebugManager by lazy { PulsateDebugManager(dataManager, locationManagerPrivate) }
    /**
     * Shared by sessionManager and the coroutine helper built next to it.
     */
    private val sessionManagerPrivate: PulsateSessionManagerPrivate by lazy {
        PulsateSessionManagerPrivate(application, dataManager)
    }
    private val sessionManager: PulsateSessionManager by lazy {
        PulsateSessionManager(
            sessionManagerPrivate,
            PulsateManagerCoroutineHelper(sessionManagerPrivate, dataManager),
            lifecycleManager,
            utils,
            userUseCases,
            settingsUseCases
        )
    }
    /**
     * Shared by userManager and pulsateManager, so both hold the same object. Its private part is
     * created inline.
     */
    private val inAppManager: PulsateInAppManager by lazy {
        PulsateInAppManager(
            PulsateInAppManagerPrivate(application, dataManager, userUseCases),
            userUseCases,
            settingsUseCases,
            dataManager
        )
    }
    /**
     * Shared by the public locationManager and debugManager, and also returned by the
     * locationManager() getter below.
     */
    private val locationManagerPrivate: PulsateLocationManagerPrivate by lazy {
        PulsateLocationManagerPrivate(
            PulsateBeaconManager(application, dataManager, userUseCases),
            PulsateGeofenceManager(application, dataManager, userUseCases),
            dataManager,
            userUseCases
        )
    }
    /**
     * Only pulsateManager holds this public wrapper; no getter of the component returns it.
     */
    private val locationManager: PulsateLocationManager by lazy {
        PulsateLocationManager(
            locationManagerPrivate,
            PulsateLocationPermissionManagerPrivate(),
            dataManager,
            userUseCases
        )
    }
    private val feedManager: PulsateFeedManager by lazy {
        PulsateFeedManager(application, inboxManager, utils, dataManager, settingsUseCases, userUseCases)
    }
    private val userManager: PulsateUserManager by lazy {
        PulsateUserManager(application, inAppManager, dataManager, userUseCases)
    }
    private val fcmManager: PulsateFcmManager by lazy { PulsateFcmManager(dataManager, userUseCases) }
    /**
     * First access builds every feature manager passed in here, which pulls in the data layer too.
     */
    private val pulsateManager: PulsateManager by lazy {
        PulsateManager(application, locationManager, sessionManager, feedManager, inAppManager, userManager, fcmManager)
    }
    /**
     * Built from analyticsManager, newRelicManager and the network monitor, not from
     * pulsateManager, so pulsate() leaves the feature managers unbuilt.
     */
    private val pulsate: Pulsate by lazy {
        Pulsate(application, analyticsManager, newRelicManager, networkConnectionMonitor)
    }

    override fun pulsate(): Pulsate = pulsate
    override fun application(): Application = application
    override fun gson(): Gson = gson
    override fun dataManager(): PulsateDataManager = dataManager
    override fun userUseCases(): PulsateUserUseCases = userUseCases
    override fun settingsUseCases(): PulsateSettingsUseCases = settingsUseCases
    override fun utils(): PulsateUtils = utils
    override fun pulsateManager(): PulsateManager = pulsateManager
    /**
     * Returns the private location manager, not the PulsateLocationManager that pulsateManager
     * holds.
     */
    override fun locationManager(): PulsateLocationManagerPrivate = locationManagerPrivate
    override fun inboxManager(): PulsateInboxManager = inboxManager
    override fun pulsateLifecycleManager(): PulsateLifecycleManager = lifecycleManager
    override fun pulsateNewRelicManager(): PulsateNewRelicManager = newRelicManager
    override fun networkConnectionMonitor(): PulsateNetworkConnectionMonitor = networkConnectionMonitor
    /**
     * These two getters return the same debugManager instance.
     */
    override fun pulsateDebugManager(): PulsateDebugManager = debugManager
    override fun debugManager(): PulsateDebugManager = debugManager

    /**
     * Collects modules until build(). The constructor is internal, so outside code gets a Builder
     * through builder().
     */
    class Builder internal constructor() {
        private var appContextModule: PulsateAppContextModule? = null
        private var dataManagerModule: PulsateDataManagerModule? = null
        private var analyticsModule: PulsateAnalyticsModule? = null
        private var newRelicModule: PulsateNewRelicModule? = null

        fun pulsateAppContextModule(module: PulsateAppContextModule) = apply { appContextModule = module }
        fun pulsateDataManagerModule(module: PulsateDataManagerModule) = apply { dataManagerModule = module }
        fun pulsateAnalyticsModule(module: PulsateAnalyticsModule) = apply { analyticsModule = module }
        fun pulsateNewRelicModule(module: PulsateNewRelicModule) = apply { newRelicModule = module }

        /**
         * Only the app-context module is required: if it is missing, checkNotNull throws
         * IllegalStateException with this message. The other three modules fall back to new
         * default instances.
         */
        fun build(): PulsateDaggerComponent = DaggerPulsateDaggerComponent(
            checkNotNull(appContextModule) { "PulsateAppContextModule must be set" },
            dataManagerModule ?: PulsateDataManagerModule(),
            analyticsModule ?: PulsateAnalyticsModule(),
            newRelicModule ?: PulsateNewRelicModule()
        )
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
