package com.obvora.internal.features.debug

import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.location.PulsateFence
import com.obvora.internal.features.location.PulsateLocationManagerPrivate

// Test-mode switch, debug log entries, and the geofence lists shown by the debug map.
class PulsateDebugManager(
    private val mPulsateDataManager: PulsateDataManager,
    private val mPulsateLocationManagerPrivate: PulsateLocationManagerPrivate
) {
    // Every geofence the location manager knows.
    val allGeofences: List<PulsateFence>
        get() = mPulsateLocationManagerPrivate.allGeofences

    // The geofences the location manager currently watches.
    val activeGeofences: List<PulsateFence>
        get() = mPulsateLocationManagerPrivate.activeGeofences

    // Test mode follows the stored setting.
    fun checkTestMode() {
        PulsateDebugLogger.PULSATE_TEST_MODE = try {
            mPulsateDataManager.getPulsateSettings().blockingGet().isTestMode
        } catch (e: Exception) {
            false
        }
    }

    fun showDebugLog(exception: Throwable) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_GEOFENCE_EVENTS,
            PulsateLogTag.PULSATE_GEOFENCE_EVENT,
            "Exception - ${exception.message}"
        )
    }
}
