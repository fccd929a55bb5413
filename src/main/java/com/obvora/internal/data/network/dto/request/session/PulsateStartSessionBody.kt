package com.obvora.internal.data.network.dto.request.session

import android.app.Application
import android.location.Location
import com.obvora.internal.data.network.dto.request.updateuser.PulsateDeviceBody
import com.obvora.internal.features.session.PulsateSessionManagerPrivate
import dd.a_2
import dd.c_2

/**
 * Building this body without passing currentLocation always overwrites the shared
 * PulsateSessionManagerPrivate.shouldUseGetData flag. occurredAt is whole Unix seconds, e.g.
 * 1234567 ms gives 1234.
 */
internal data class PulsateStartSessionBody(
    val application: Application,
    val isInAppPermissionGranted: Boolean,
    @c_2("guid") @a_2
    val guid: String,
    @c_2("alias") @a_2
    val alias: String,
    val fcmToken: String,
    val lastLocation: Location?,
    @c_2("device") @a_2
    val device: PulsateDeviceBody = PulsateDeviceBody(
        application = application,
        token = fcmToken,
        sendPermissions = true,
        isInAppPermissionGranted = isInAppPermissionGranted
    ),
    @c_2("occurred_at") @a_2
    val occurredAt: Long = System.currentTimeMillis() / 1000,
    @c_2("localization_data") @a_2
    val withData: String = "true",
    // Without a usable location, the session manager is flagged to use shouldUseGetData instead
    @c_2("current_location") @a_2
    var currentLocation: List<Double>? =
        lastLocation?.let {
            /**
             * This matches the literal text "null", not a null reference.
             */
            if (lastLocation.provider != "null") {
                PulsateSessionManagerPrivate.shouldUseGetData = false
                // The order is latitude, then longitude.
                arrayListOf(it.latitude, it.longitude)
            } else {
                PulsateSessionManagerPrivate.shouldUseGetData = true
                null
            }
        } ?: run {
            // Reached only when lastLocation itself is null.
            PulsateSessionManagerPrivate.shouldUseGetData = true
            null
        }
)
