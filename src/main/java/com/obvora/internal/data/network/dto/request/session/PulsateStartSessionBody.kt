/*
 * Builds the JSON body for starting a session: the @Expose fields with their SerializedName keys
 * form the payload, and the other constructor values feed their defaults. Creating an instance
 * also sets the shared flag PulsateSessionManagerPrivate.shouldUseGetData as a side effect.
 */
package com.obvora.internal.data.network.dto.request.session

import android.app.Application
import android.location.Location
import com.obvora.internal.data.network.dto.request.updateuser.PulsateDeviceBody
import com.obvora.internal.features.session.PulsateSessionManagerPrivate
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateStartSessionBody(
    val application: Application,
    val isInAppPermissionGranted: Boolean,
    @SerializedName("guid") @Expose
    val guid: String,
    @SerializedName("alias") @Expose
    val alias: String,
    val fcmToken: String,
    val lastLocation: Location?,
    @SerializedName("device") @Expose
    val device: PulsateDeviceBody = PulsateDeviceBody(
        application = application,
        token = fcmToken,
        sendPermissions = true,
        isInAppPermissionGranted = isInAppPermissionGranted
    ),
    @SerializedName("occurred_at") @Expose
    val occurredAt: Long = System.currentTimeMillis() / 1000,
    @SerializedName("localization_data") @Expose
    val withData: String = "true",
    // Without a usable location, the session manager is flagged to use shouldUseGetData instead
    @SerializedName("current_location") @Expose
    var currentLocation: List<Double>? =
        lastLocation?.let {
            /**
             * The provider is compared with the text "null", not with a null reference. Any other
             * provider yields [latitude, longitude] in that order and clears the flag.
             */
            if (lastLocation.provider != "null") {
                PulsateSessionManagerPrivate.shouldUseGetData = false
                arrayListOf(it.latitude, it.longitude)
            } else {
                PulsateSessionManagerPrivate.shouldUseGetData = true
                null
            }
        } ?: run {
            // A null lastLocation also sets the flag. Passing currentLocation explicitly skips
            // this whole default, so the flag is left untouched.
            PulsateSessionManagerPrivate.shouldUseGetData = true
            null
        }
)
