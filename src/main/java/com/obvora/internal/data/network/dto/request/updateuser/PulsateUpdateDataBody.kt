/*
 * Carries one user-update request body whose constructor takes the application, FCM token, stored
 * user data and last location, then derives the alias, nested user object, timestamp and location
 * pair from them as parameter defaults.
 */
package com.obvora.internal.data.network.dto.request.updateuser

import android.app.Application
import android.location.Location

import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateUpdateDataBody(
    val application: Application,
    @Expose @SerializedName("guid") val guid: String,
    val fcmToken: String,
    val pulsateUserDataDBO: PulsateUserDataDBO,
    val lastLocation: Location?,
    @Expose @SerializedName("alias") val alias: String = pulsateUserDataDBO.alias,
    @Expose @SerializedName("user") val user: PulsateUserBody = PulsateUserBody(
        application,
        pulsateUserDataDBO,
        fcmToken,
        true
    ),
    @Expose @SerializedName("custom_tags") val custom_tags: List<PulsateUpdatePropertyBody>,
    @Expose @SerializedName("user_actions") val user_actions: List<PulsateUserActionBody>,
    @Expose @SerializedName("screen_records") val screen_records: List<PulsateScreenRecordDBO>,
    @Expose @SerializedName("occurred_at") val occurred_at: Long = System.currentTimeMillis() / 1000,
    // Only sent when a real location with a provider is known
    @Expose @SerializedName("current_location") var current_location: List<Double>? = when {
        /**
         * Latitude comes first, then longitude, e.g. [51.5, -0.12]; a missing location or a
         * provider equal to the text "null" leaves the field null.
         */
        lastLocation != null && lastLocation.provider != "null" -> arrayListOf(
            lastLocation.latitude,
            lastLocation.longitude
        )
        else -> null
    }
)
