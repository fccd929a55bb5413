/*
 * Describes the device for request bodies, filling token, platform, locale, OS, app version, time
 * zone and permission states from defaults that are read once when an instance is created. The
 * sendPermissions switch decides whether the four permission fields carry values or stay null.
 */
package com.obvora.internal.data.network.dto.request.updateuser

import android.app.Application
import android.os.Build
import com.obvora.internal.util.PulsateDeviceUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Locale
import java.util.TimeZone

/**
 * With sendPermissions false every permission field defaults to null, so inAppPermission copies
 * isInAppPermissionGranted only when the switch is true. The timezone is the short standard-time
 * name, ignoring daylight saving, and all defaults are snapshots that do not follow later changes.
 */
data class PulsateDeviceBody(
    val application: Application,
    val isInAppPermissionGranted: Boolean,
    @SerializedName("token") @Expose
    val token: String,
    val sendPermissions: Boolean,
    @SerializedName("type") @Expose
    val type: String = "android",
    @SerializedName("language") @Expose
    val language: String = Locale.getDefault().language,
    @SerializedName("os_version") @Expose
    val osVersion: String = Build.VERSION.RELEASE,
    @SerializedName("sdk_version") @Expose
    val sdkVersion: String = "4.1.12",
    @SerializedName("app_version") @Expose
    val appVersion: String = PulsateDeviceUtils.getAppVersion(),
    @SerializedName("timezone") @Expose
    val timezone: String = "" + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT),
    @SerializedName("location_permission") @Expose
    var locationPermission: Boolean? = if (sendPermissions) PulsateDeviceUtils.isLocationPermissionGranted() else null,
    @SerializedName("background_location_permission") @Expose
    var backgroundLocationPermission: Boolean? =
        if (sendPermissions) PulsateDeviceUtils.isBackgroundLocationPermissionGranted() else null,
    @SerializedName("push_permission") @Expose
    var pushPermission: Boolean? = if (sendPermissions) PulsateDeviceUtils.isPushPermissionGranted() else null,
    @SerializedName("in_app_permission") @Expose
    var inAppPermission: Boolean? = if (sendPermissions) isInAppPermissionGranted else null
)
