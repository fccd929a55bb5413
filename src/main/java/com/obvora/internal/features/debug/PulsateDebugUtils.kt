/*
 * Collects device and app diagnostics as labelled strings, and posts or removes a low-priority
 * debug notification. Every member fetches the Application from PulsateProvider.getDI() on each
 * call, so nothing is cached and each read reflects the current system state. Most properties
 * return a ready-to-show line such as "Location State - GPS: true Network: false".
 * internetConnection instead returns a Boolean taken from the network monitor's current state.
 * showNotification and hideNotification must receive the same title and message, because both
 * derive the notification id from that pair.
 */
package com.obvora.internal.features.debug

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.location.LocationManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.features.debug.ui.PulsateTestModeActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PulsateDebugUtils {

    /**
     * Posts the notification under the fixed tag "PULSATE" with an id built from title and
     * message. Showing the same pair again replaces the earlier notification instead of adding a
     * second one, and tapping it fires the PendingIntent from PulsateTestModeActivity.
     */
    fun showNotification(title: String, message: String) {
        val context: Context = PulsateProvider.getDI().application()
        val smallIcon = R.drawable.ic_notification
        val largeIcon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_notification_large)
        val actionIntent: PendingIntent = PulsateTestModeActivity.createPendingIntent()

        // The channel id comes from a string resource; on Android 8.0 and above a notification
        // only appears if a channel with this id exists.
        val channelId = context.getString(R.string.pulsate_notification_channel_id)
        val builder = NotificationCompat.Builder(context, channelId)
        builder.setContentIntent(actionIntent)
        builder.setSmallIcon(smallIcon)
        builder.setLargeIcon(largeIcon)
        builder.setContentTitle(title)
        builder.setContentText(message)

        // Example: title "A" with message "B" hashes the string "AB", the same key
        // hideNotification computes. Different pairs whose concatenations hash alike share an id
        // and replace each other.
        val notificationId = (title + message).hashCode()
        // Without auto-cancel the notification stays after a tap, and only-alert-once keeps
        // re-posts to the same id silent.
        builder.setAutoCancel(false)
        builder.setOnlyAlertOnce(true)
        // This priority only takes effect below Android 8.0; from 8.0 on, the channel's importance
        // decides.
        builder.setPriority(Notification.PRIORITY_MIN)

        // BigTextStyle lets a long message expand past the single collapsed line.
        val style = NotificationCompat.BigTextStyle()
        style.bigText(message)
        builder.setStyle(style)

        NotificationManagerCompat.from(context).notify("PULSATE", notificationId, builder.build())
    }

    /**
     * Recomputes the same "PULSATE" tag and hash id used by showNotification, so only a
     * notification posted with this exact title and message is removed.
     */
    fun hideNotification(title: String, message: String) {
        val context: Application = PulsateProvider.getDI().application()
        NotificationManagerCompat.from(context).cancel("PULSATE", (title + message).hashCode())
    }

    /**
     * Produces the "dd.MM.yyyy" date in the default locale, a space, then the default time format.
     * SimpleDateFormat.format accepts the Long directly as epoch milliseconds, so callers must
     * pass a non-null value.
     */
    @JvmStatic
    fun getReadableTime(mSec: Long?): String {

        val locale = Locale.getDefault()

        return SimpleDateFormat("dd.MM.yyyy", locale).format(mSec) + " " +
                DateFormat.getTimeInstance().format(Date(mSec!!))
    }

    /**
     * Uses the label string resource when labelRes is non-zero, otherwise the literal
     * nonLocalizedLabel text from the manifest.
     */
    val applicationNameSimple: String
        get() {
            val context: Context = PulsateProvider.getDI().application()
            val applicationInfo: ApplicationInfo = context.applicationInfo
            val stringId: Int = applicationInfo.labelRes
            return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(stringId)
        }

    /**
     * Keeps "0.0" when the package lookup fails or versionName is null; a lookup failure is also
     * passed to caughtException.
     */
    val appVersion: String
        get() {
            val context: Context = PulsateProvider.getDI().application()
            var version = "0.0"
            try {
                val packageInfoRes: PackageInfo =
                    context.packageManager.getPackageInfo(context.packageName, 0)
                version = packageInfoRes.versionName ?: version
            } catch (e: PackageManager.NameNotFoundException) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }
            return "App Version - $version"
        }

    /**
     * Fixed text, not read from build configuration.
     */
    val sdkVersion: String
        get() = "Pulsate SDK Version - 4.1.12"

    /**
     * Reports "unknown" when the device lacks the Bluetooth LE feature; otherwise "on" or "off"
     * from the default adapter's enabled flag.
     */
    val bleState: String
        get() {
            var state = "unknown"
            val hasBle: Boolean = PulsateProvider.getDI().application()
                .packageManager
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
            if (hasBle) {
                state =
                    (if (BluetoothAdapter.getDefaultAdapter().isEnabled) "on" else "off")
            }
            return "BLE State - $state"
        }

    /**
     * Each provider is queried in its own try, so a failure on one is logged and leaves that flag
     * false without hiding the other's result.
     */
    val locationState: String
        get() {
            val systemService = PulsateProvider.getDI().application().getSystemService(Context.LOCATION_SERVICE)
            val locationManager = systemService as LocationManager
            var gpsEnabled = false
            var networkEnabled = false
            try {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            } catch (e: Exception) {
                PulsateProvider.logE(e = e)
            }
            try {
                networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            } catch (e: Exception) {
                PulsateProvider.logE(e = e)
            }
            return "Location State - GPS: $gpsEnabled Network: $networkEnabled"
        }

    /**
     * On Android 12 (S) and above, this is true only when both BLUETOOTH_SCAN and
     * BLUETOOTH_CONNECT are granted; the && short-circuits, so CONNECT is not checked once SCAN is
     * denied. Below S these runtime permissions do not exist, so a fixed message is returned.
     */
    val isNearbyPermissionGranted: String
        get() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val application: Application = PulsateProvider.getDI().application()
                val isScanPermissionGranted = ContextCompat.checkSelfPermission(
                    application,
                    Manifest.permission.BLUETOOTH_SCAN
                ) == PackageManager.PERMISSION_GRANTED
                return "Nearby Permission - " + (isScanPermissionGranted && ContextCompat.checkSelfPermission(
                    application,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED)
            }
            return "Nearby Permission not needed"
        }

    /**
     * Checks only ACCESS_FINE_LOCATION, so an app holding just coarse location reports false.
     */
    val isLocationPermissionGranted: String
        get() = "Location Permission - " + (ContextCompat.checkSelfPermission(
            PulsateProvider.getDI().application(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)

    /**
     * Before Android 10 (Q) there was no separate background-location permission, so it is
     * reported as granted.
     */
    val isBackgroundLocationPermissionGranted: String
        get() {
            val application: Application = PulsateProvider.getDI().application()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val isPermissionGranted = ContextCompat.checkSelfPermission(
                    application,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                return "Background Location Permission - $isPermissionGranted"
            }
            return "Background Location Permission - true"
        }

    /**
     * Reads minSdkVersion from the installed app's ApplicationInfo, a field available from API 24.
     */
    val minSDK: String
        get() = "Min SDK - ${PulsateProvider.getDI()
            .application().applicationInfo.minSdkVersion}"

    val targetSDK: String
        get() = "Target SDK - ${PulsateProvider.getDI()
            .application().applicationInfo.targetSdkVersion}"

    /**
     * Reflects whether the app's notifications are currently enabled for the user, not any single
     * channel.
     */
    val isPushPermissionGranted: String
        get() {
            val context: Application = PulsateProvider.getDI().application()
            val notificationManagerCompat = NotificationManagerCompat.from(context)
            return "Push Permission - ${notificationManagerCompat.areNotificationsEnabled()}"
        }

    /**
     * True only for ENABLED, while NONE and DISABLED both map to false. The when has no else
     * branch, so it must cover every state.
     */
    @JvmStatic
    val internetConnection: Boolean
        get() = when (PulsateProvider.getDI().networkConnectionMonitor().networkState.value) {
            is PulsateNetworkState.NONE -> false

            // Device is connected to a Data Sources
            is PulsateNetworkState.ENABLED -> true

            is PulsateNetworkState.DISABLED -> false
        }
}
