/*
 * Wraps ActivityCompat.requestPermissions for the foreground and background location permissions.
 * The result comes back to the activity's permission callback under the given requestCode. Fine
 * and coarse location are always requested together in one request.
 */
package com.obvora.internal.features.location.permission

import android.Manifest
import android.app.Activity
import android.os.Build
import androidx.core.app.ActivityCompat

// Asks the user for the location permissions the SDK's campaigns need.
class PulsateLocationPermissionManagerPrivate {

    fun askForLocationPermission(activity: Activity, requestCode: Int) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            requestCode
        )
    }

    fun askForBackgroundLocationPermission(activity: Activity, requestCode: Int) {
        // ACCESS_BACKGROUND_LOCATION is a separate permission from Android 10 (API 29). Below
        // that, the foreground request is made instead, using the same requestCode, so the
        // caller's result handling sees the same code either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                requestCode
            )
        } else {
            askForLocationPermission(activity, requestCode)
        }
    }
}
