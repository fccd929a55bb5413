package com.obvora.internal.features.debug

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.operators.single.SingleFlatMap

import kotlinx.coroutines.rx3.rxSingle

import logging.AppLogger

object PulsateDebugLogger {
    // region Pulsate Core Definitions
    @JvmField var PULSATE_TEST_MODE = false
    @JvmField var MULTI_LOGIN_MODE = false
    @JvmField var PULSATE_LOG_NETWORK = false
    @JvmField var LOG_ROOM = false
    @JvmField var LOG_PULSATE = false
    @JvmField var LOG_LOCATION_UPDATE = false
    @JvmField var LOG_LOCATION_MANAGER = false
    @JvmField var LOG_GEOFENCE_MANAGER = false
    @JvmField var LOG_INBOX_MANAGER = false
    @JvmField var LOG_IN_APP_MANAGER = false
    @JvmField var LOG_SESSION_MANAGER = false

    // region Pulsate Manager
    @JvmField var LOG_PULSATE_MANAGER = false
    @JvmField var LOG_PULSATE_ANALYTICS_MANAGER = false
    @JvmField var LOG_PULSATE_DATA_MANAGER = false
    @JvmField var LOG_PULSATE_FCM_MANAGER = false
    @JvmField var LOG_PULSATE_LIFECYCLE_MANAGER = false
    @JvmField var LOG_PULSATE_USER_MANAGER = false
    @JvmField var LOG_PULSATE_FCM = false
    @JvmField var LOG_PULSATE_FEED_MANAGER = false
    //endregion
    @JvmField var LOG_BEACON_MANAGER = false
    @JvmField var LOG_BEACON_EVENTS = false
    @JvmField var LOG_GEOFENCE_EVENTS = false
    @JvmField var LOG_PULSATE_NEW_RELIC = false
    //endregion

    //region Unit Definitions
    @JvmField var UNIT_TEST_MODE = false
    //endregion

    // Collects settings, user data and device state into one readable report
    @JvmStatic
    fun createBaseState(): Single<String> {
        // A new builder is made on each call and shared by all three chained stages, so each stage
        // appends only after the previous one has emitted. Subscribing twice to the same returned
        // Single appends to this builder again.
        val sb = StringBuilder()

        val pulsateSettings = PulsateProvider.getDI().dataManager().getPulsateSettings()
        // First stage: writes the app ID and key from the stored settings, then emits the current
        // API access token for the next stage.
        val accessTokenState = SingleFlatMap<PulsateSettingsDBO, String?>(pulsateSettings) { settings ->
            sb.append("App ID: " + settings.appId).append("\n")
            sb.append("App Key: " + settings.apiKey).append("\n")

            Single.just(PulsateProvider.getDI().utils().getApiAccessToken())
        }
        // Second stage: writes the token, then bridges the suspending getUserData call into a
        // Single with rxSingle so the chain waits for its result.
        val userDataState = SingleFlatMap<String?, PulsateUserDataDBO>(accessTokenState) { token ->
            sb.append("Access Token: " + token).append("\n")
            val userUseCases = PulsateProvider.getDI().userUseCases()
            rxSingle {
                val getUserData = userUseCases.getUserData
                getUserData()
            }
        }
        // Final stage: appends user fields and device values in a fixed order, then emits the
        // finished text. If any earlier stage fails, the error reaches the subscriber and no
        // report is emitted.
        return SingleFlatMap<PulsateUserDataDBO, String>(userDataState) { userData ->
            sb.append("Alias: " + userData.alias).append("\n")
            sb.append("Privacy: " + userData.privacy).append("\n")
            sb.append("Pulsate Push Enabled: " + userData.isPushEnabled).append("\n")
            sb.append("Pulsate Location Enabled: " + userData.isLocationEnabled).append("\n")

            sb.append(PulsateDebugUtils.sdkVersion).append("\n")
            sb.append(PulsateDebugUtils.appVersion).append("\n")
            // The min and target SDK values share one line, separated by a single space.
            sb.append("${PulsateDebugUtils.minSDK} ${PulsateDebugUtils.targetSDK}").append("\n")

            sb.append(PulsateDebugUtils.isNearbyPermissionGranted).append("\n")
            sb.append(PulsateDebugUtils.isLocationPermissionGranted).append("\n")
            sb.append(PulsateDebugUtils.isBackgroundLocationPermissionGranted).append("\n")
            sb.append(PulsateDebugUtils.isPushPermissionGranted).append("\n")

            sb.append(PulsateDebugUtils.bleState).append("\n")
            // The report ends with a blank line.
            sb.append(PulsateDebugUtils.locationState).append("\n\n")

            Single.just(sb.toString())
        }
    }

    @JvmStatic
    fun showLog(show: Boolean, logTag: PulsateLogTag, message: String) {
        // Logs when the caller's flag is set or either global mode is on, as the tag, one space,
        // then the message.
        if (show || PULSATE_TEST_MODE || MULTI_LOGIN_MODE) AppLogger.logger.log(logTag.mTag + " " + message)
    }

    @JvmStatic
    fun showJobLog(show: Boolean, logTag: PulsateLogTag, message: String) {
        // Uses the same condition and format as showLog, so the two currently log identically.
        if (show || PULSATE_TEST_MODE || MULTI_LOGIN_MODE) AppLogger.logger.log(logTag.mTag + " " + message)
    }
}
