/*
 * Records a "dismiss_push" user action when the broadcast built by getPendingIntent fires, which
 * is the intent both notification types return as dismissPendingIntent. getPendingIntent packs the
 * guid and type into extras, and onReceive reads them back. It then hands the insert to
 * userUseCases on an IO coroutine, so onReceive returns at once.
 */
package com.obvora.internal.features.fcm.receiver


import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers


class PulsateNotificationDismissReceiver : BroadcastReceiver() {
    /**
     * SupervisorJob stops one failed insert from cancelling the scope for later broadcasts to this
     * instance, and mHandler reports such failures.
     */
    private val mScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val mHandler = CoroutineExceptionHandler { _, throwable ->
        PulsateProvider.getDI().pulsateNewRelicManager()
            .caughtException(throwable)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val bundle = intent.extras ?: return
        // Absent or null extras read as "", e.g. a null type passed to getPendingIntent arrives
        // here as "".
        val guid = bundle.getString("PULSATE_GUID", "")
        val type = bundle.getString("PULSATE_TYPE", "")
        val userUseCases = PulsateProvider.getDI().userUseCases()

        mScope.launch(mHandler) {
            userUseCases.insertUserAction(
                guid,
                "dismiss_push",
                type,
                true
            )
        }

        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_FCM,
            PulsateLogTag.PULSATE_FCM,
            "PulsateNotificationDismissReceiver - onReceive - guid: $guid type: $type"
        )
    }

    companion object {
        fun getPendingIntent(
            application: Application?,
            guid: String,
            type: String?
        ): PendingIntent {
            val intent = Intent(application, PulsateNotificationDismissReceiver::class.java).apply {
                putExtra("PULSATE_GUID", guid)
                putExtra("PULSATE_TYPE", type)
            }
            // The request code is guid.hashCode(), so a second call with the same guid reuses that
            // PendingIntent and FLAG_UPDATE_CURRENT replaces its extras; Android 12 and up require
            // FLAG_IMMUTABLE or FLAG_MUTABLE.
            return PendingIntent.getBroadcast(
                application,
                guid.hashCode(),
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }
}
