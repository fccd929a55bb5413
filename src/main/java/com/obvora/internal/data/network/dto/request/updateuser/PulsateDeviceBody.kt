package com.obvora.internal.data.network.dto.request.updateuser

import android.app.Application
import android.os.Build
import com.obvora.internal.util.PulsateDeviceUtils
import dd.a_2
import dd.c_2
import java.util.Locale
import java.util.TimeZone

/**
 * Defaults are read when the object is built, so language, timezone and permission flags reflect
 * device state at that moment. With sendPermissions false, all four permission fields stay null
 * and isInAppPermissionGranted is ignored. The timezone is the short standard-time name, e.g.
 * "PST" even during daylight saving.
 */
internal data class PulsateDeviceBody(
    val application: Application,
    val isInAppPermissionGranted: Boolean,
    @c_2("token") @a_2
    val token: String,
    val sendPermissions: Boolean,
    @c_2("type") @a_2
    val type: String = "android",
    @c_2("language") @a_2
    val language: String = Locale.getDefault().language,
    @c_2("os_version") @a_2
    val osVersion: String = Build.VERSION.RELEASE,
    @c_2("sdk_version") @a_2
    val sdkVersion: String = "4.1.12",
    @c_2("app_version") @a_2
    val appVersion: String = PulsateDeviceUtils.getAppVersion(),
    @c_2("timezone") @a_2
    val timezone: String = "" + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT),
    @c_2("location_permission") @a_2
    var locationPermission: Boolean? = if (sendPermissions) PulsateDeviceUtils.isLocationPermissionGranted() else null,
    @c_2("background_location_permission") @a_2
    var backgroundLocationPermission: Boolean? =
        if (sendPermissions) PulsateDeviceUtils.isBackgroundLocationPermissionGranted() else null,
    @c_2("push_permission") @a_2
    var pushPermission: Boolean? = if (sendPermissions) PulsateDeviceUtils.isPushPermissionGranted() else null,
    @c_2("in_app_permission") @a_2
    var inAppPermission: Boolean? = if (sendPermissions) isInAppPermissionGranted else null
)
