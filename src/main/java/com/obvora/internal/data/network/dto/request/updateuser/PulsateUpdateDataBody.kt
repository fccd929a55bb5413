package com.obvora.internal.data.network.dto.request.updateuser

import android.app.Application
import android.location.Location

import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO

import dd.a_2
import dd.c_2

/**
 * Defaults are computed from earlier parameters at construction; occurred_at is whole seconds, so
 * 1700000000999 ms becomes 1700000000. Untagged parameters only feed these defaults.
 */
data class PulsateUpdateDataBody(
    val application: Application,
    @a_2 @c_2("guid") val guid: String,
    val fcmToken: String,
    val pulsateUserDataDBO: PulsateUserDataDBO,
    val lastLocation: Location?,
    @a_2 @c_2("alias") val alias: String = pulsateUserDataDBO.alias,
    @a_2 @c_2("user") val user: PulsateUserBody = PulsateUserBody(
        application,
        pulsateUserDataDBO,
        fcmToken,
        true
    ),
    @a_2 @c_2("custom_tags") val custom_tags: List<PulsateUpdatePropertyBody>,
    @a_2 @c_2("user_actions") val user_actions: List<PulsateUserActionBody>,
    @a_2 @c_2("screen_records") val screen_records: List<PulsateScreenRecordDBO>,
    @a_2 @c_2("occurred_at") val occurred_at: Long = System.currentTimeMillis() / 1000,
    // Only sent when a real location with a provider is known
    @a_2 @c_2("current_location") var current_location: List<Double>? = when {
        /**
         * Compares with the text "null", not a null reference; coordinates go latitude first.
         */
        lastLocation != null && lastLocation.provider != "null" -> arrayListOf(
            lastLocation.latitude,
            lastLocation.longitude
        )
        else -> null
    }
)
