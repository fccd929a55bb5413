/*
 * Reports facts about the host app and device to the Pulsate code: the app's label and version,
 * the hardware serial, the Android ID, and whether location and notification permissions are held.
 * Each member reads the application from PulsateProvider's DI graph when it is called.
 */
package com.obvora.internal.util

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.obvora.internal.PulsateProvider

// Facts about the host app and the permissions it holds.
object PulsateDeviceUtils {

    /**
     * This is a getter, not a stored value, so each use fetches the application again and nothing
     * is cached here.
     */
    private val context get() = PulsateProvider.getDI().application()

    fun getAppName(): String {
        val info = context.applicationInfo
        // A label given as a resource is resolved in the current locale. Otherwise the plain label
        // is used, and an app with neither gives an empty string.
        return if (info.labelRes != 0) context.getString(info.labelRes)
        else info.nonLocalizedLabel?.toString() ?: ""
    }

    // The hardware serial; apps may not read it on current Android, which gives "unknown".
    @Suppress("DEPRECATION")
    val serial: String
        get() = Build.SERIAL ?: "unknown"

    val androidID: String
        get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun getAppVersion(): String = try {
        // Flags 0 asks for no extra package details. A null versionName and an unknown package
        // both give an empty string.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    fun isLocationPermissionGranted(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    /**
     * Before Android 10 there is no separate background permission, so holding fine or coarse
     * location counts as background access too.
     */
    fun isBackgroundLocationPermissionGranted(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        } else {
            isLocationPermissionGranted()
        }

    fun isPushPermissionGranted(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
