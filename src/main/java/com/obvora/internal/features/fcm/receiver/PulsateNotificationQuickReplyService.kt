/*
 * Handles the text a user types into a push notification's inline reply field. getPendingIntent
 * builds the broadcast PendingIntent that carries a GUID and type into onReceive. onReceive reads
 * the typed text from RemoteInput, records a reply action on an IO coroutine, and sends the text
 * as either a card message or a thread message. Whether the send succeeds or fails,
 * dismissNotification posts a "replied" notification under guid.hashCode() and cancels that same
 * id five seconds later.
 */
package com.obvora.internal.features.fcm.receiver

import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.feed.thread.PulsateThreadUtils
import com.obvora.internal.util.PulsateDeviceUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.operators.completable.CompletableTimer
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Objects
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers

class PulsateNotificationQuickReplyService : BroadcastReceiver() {
    companion object {
        /**
         * The request code is derived from the GUID, so each GUID gets its own PendingIntent
         * unless two hashes collide. FLAG_UPDATE_CURRENT replaces the extras of an existing
         * PendingIntent that has the same code. For example, guid "abc" yields
         * ("abcreply").hashCode().
         */
        fun getPendingIntent(application: Application?, guid: String, type: String?): PendingIntent {
            val pendingIntent: PendingIntent
            val replyIntent = Intent(application, PulsateNotificationQuickReplyService::class.java)
            replyIntent.putExtra("PULSATE_GUID", guid)
            replyIntent.putExtra("PULSATE_TYPE", type)
            val requestCode = (guid + "reply").hashCode()
            // From Android 12 a mutability flag is mandatory. FLAG_MUTABLE lets the system write
            // the RemoteInput reply text into this intent before delivery.
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    application,
                    requestCode,
                    replyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    application,
                    requestCode,
                    replyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            return pendingIntent
        }
    }

    /**
     * The SupervisorJob keeps one failed insert from cancelling later launches in this scope.
     * Dispatchers.IO keeps the database-style work off the receiver's main thread.
     */
    private val mScope = CoroutineScope(SupervisorJob().plus(Dispatchers.IO))
    /**
     * Exceptions thrown inside launched coroutines are logged here rather than propagating as
     * uncaught crashes.
     */
    private val mHandler = CoroutineExceptionHandler { _, ex ->
        PulsateProvider.logE(e = ex)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val bundle = intent.extras
        bundle?.let {
            // The two-argument getString returns "" when the key is missing or explicitly null, so
            // guid and destination are never null below.
            val guid = bundle.getString("PULSATE_GUID", "")
            val destination = bundle.getString("PULSATE_TYPE", "")
            // Without reply text, the receiver returns without logging, recording or sending
            // anything.
            val message = getMessageText(intent) ?: return
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_PULSATE_FCM,
                PulsateLogTag.PULSATE_FCM,
                "PulsateNotificationQuickReplyService - guid: $guid destination: $destination message: $message"
            )
            // Only the exact string "card" takes this branch. Any other value, including the ""
            // default for a missing type, goes to the thread path as "talk".
            if (destination == "card") {
                val userUseCases = PulsateProvider.getDI().userUseCases()
                // The insert is launched and not awaited, so it runs concurrently with the send
                // below and may finish in either order.
                mScope.launch(mHandler) {
                    userUseCases.insertUserAction(guid, "push_button_click_reply", "campaign", true)
                }
                // The observer dismisses the notification on each onNext and on onError.
                // onComplete does nothing, so a stream that completes without emitting leaves the
                // notification as it was.
                PulsateThreadUtils.sendMessageForCard(
                    guid,
                    message.toString(),
                    object : Observer<PulsateMessage> {
                        override fun onNext(response: PulsateMessage) {
                            PulsateDebugLogger.showLog(
                                PulsateDebugLogger.LOG_PULSATE_FCM,
                                PulsateLogTag.PULSATE_FCM,
                                "PulsateNotificationQuickReplyService - sendMessageForCard onNext"
                            )
                            dismissNotification(context, guid)
                        }

                        override fun onComplete() {
                        }

                        override fun onError(e: Throwable) {
                            PulsateDebugLogger.showLog(
                                PulsateDebugLogger.LOG_PULSATE_FCM,
                                PulsateLogTag.PULSATE_FCM,
                                "PulsateNotificationQuickReplyService - sendMessageForCard onError"
                            )
                            PulsateProvider.logE(e = e)
                            dismissNotification(context, guid)
                        }

                        override fun onSubscribe(d: Disposable) {
                        }
                    })
            } else {
                // This mirrors the card branch, but records the action under "talk" and sends
                // through sendMessage instead of sendMessageForCard.
                val userUseCases = PulsateProvider.getDI().userUseCases()
                mScope.launch(mHandler) {
                    userUseCases.insertUserAction(guid, "push_button_click_reply", "talk", true)
                }

                // The callbacks behave the same as in the card branch: they dismiss on onNext or
                // onError and ignore completion.
                PulsateThreadUtils.sendMessage(
                            guid,
                            message.toString(),
                            object : Observer<PulsateMessage> {
                                override fun onNext(response: PulsateMessage) {
                                    PulsateDebugLogger.showLog(
                                        PulsateDebugLogger.LOG_PULSATE_FCM,
                                        PulsateLogTag.PULSATE_FCM,
                                        "PulsateNotificationQuickReplyService - sendMessage onNext"
                                    )
                                    dismissNotification(context, guid)
                                }

                                override fun onComplete() {

                                }

                                override fun onError(e: Throwable) {
                                    PulsateDebugLogger.showLog(
                                        PulsateDebugLogger.LOG_PULSATE_FCM,
                                        PulsateLogTag.PULSATE_FCM,
                                        "PulsateNotificationQuickReplyService - sendMessage onError"
                                    )
                                    PulsateProvider.logE(e = e)
                                    dismissNotification(context, guid)
                                }

                                override fun onSubscribe(d: Disposable) {

                                }
                            })
            }
        }
    }

    /**
     * getResultsFromIntent returns null when the intent carries no RemoteInput results. The text
     * is looked up under "key_text_reply", and a missing key also yields null, which makes
     * onReceive stop early.
     */
    private fun getMessageText(intent: Intent): CharSequence? {
        val remoteInput = RemoteInput.getResultsFromIntent(intent)
        if (remoteInput != null) {
            return remoteInput.getCharSequence("key_text_reply")
        }
        return null
    }

    // Replaces the notification with a "replied" one, then cancels it after five seconds.
    private fun dismissNotification(context: Context, guid: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_FCM,
            PulsateLogTag.PULSATE_FCM,
            "PulsateNotificationQuickReplyService - dismissNotification - guid: $guid guid.hashCode: ${guid.hashCode()}"
        )
        // The channel id comes from resources. The builder sets only a small icon and the
        // "replied" text, with no title or actions.
        val channelId = context.getString(R.string.pulsate_notification_channel_id)
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
        notificationBuilder.setSmallIcon(R.drawable.ic_notification)
        notificationBuilder.setContentText(context.getString(R.string.pulsate_notification_replied))
        val notification = notificationBuilder.build()
        val notificationManager = NotificationManagerCompat.from(context)
        // The notification is posted only when the permission check passes. The cancel timer below
        // is still scheduled either way, and cancelling an id that was never posted has no effect.
        if (PulsateDeviceUtils.isPushPermissionGranted()) {
            // It uses a null tag with guid.hashCode() as the id. cancel uses the same pair, so it
            // removes exactly this notification. A "" guid maps to id 0.
            notificationManager.notify(null,guid.hashCode(), notification)
        }
        val unit = TimeUnit.SECONDS
        val scheduler = Schedulers.computation()
        Objects.requireNonNull(unit, "unit is null")
        Objects.requireNonNull(scheduler, "scheduler is null")
        // The timer waits five seconds on the computation scheduler, then observeOn moves the
        // cancel onto the main thread. The returned Disposable is not kept, so nothing here can
        // stop the pending cancel.
        CompletableTimer(5L, unit, scheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_PULSATE_FCM,
                        PulsateLogTag.PULSATE_FCM,
                        "PulsateNotificationQuickReplyService - dismissNotification onComplete - guid: $guid guid.hashCode: ${guid.hashCode()}"
                    )
                    notificationManager.cancel(null, guid.hashCode())

                }

                // The error path still cancels the notification, so the "replied" notice is
                // removed even if the timer fails.
                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_PULSATE_FCM,
                        PulsateLogTag.PULSATE_FCM,
                        "PulsateNotificationQuickReplyService - dismissNotification onError - guid: $guid guid.hashCode: ${guid.hashCode()}"
                    )
                    PulsateProvider.logE(e = e)
                    notificationManager.cancel(null, guid.hashCode())
                }
            })
    }
}
