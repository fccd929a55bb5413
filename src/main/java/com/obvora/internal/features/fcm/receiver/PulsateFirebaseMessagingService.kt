/*
 * Receives Firebase Cloud Messaging callbacks, logs them and passes incoming messages and
 * refreshed tokens straight on to PulsateFcmHandler. The companion turns Firebase's asynchronous
 * token Task into an RxJava Single: getFcmToken wraps subscribeFcmToken in an Observable. Each
 * outcome of the Task (success, cancel or failure), or a synchronous exception, emits one value
 * and then completes. Failures are logged, reported through pulsateNewRelicManager and mapped to
 * an empty string, so callers never get an error and must read "" as no token.
 */
package com.obvora.internal.features.fcm.receiver

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.fcm.PulsateFcmHandler

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate



import io.reactivex.rxjava3.core.Single

class PulsateFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_MANAGER,
            PulsateLogTag.PULSATE_FCM,
            "FCM From: ${remoteMessage.from}"
        )
        PulsateFcmHandler.onMessageReceived(remoteMessage)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_MANAGER,
            PulsateLogTag.PULSATE_FCM,
            "FCM Refreshed token: $token"
        )
        PulsateFcmHandler.onNewToken(token)
    }

    companion object {
        fun getFcmToken(): Single<String> {
            // first("") keeps the first emitted value and stops, and yields "" if the source
            // completes without emitting. Nothing is emitted during subscribe itself: the value
            // arrives later, when one of the Task's listeners fires.
            return ObservableCreate<String> { subscriber -> subscribeFcmToken(subscriber) }.first("")
        }

        // Emits the current FCM token, or an empty string when it cannot be fetched.
        private fun subscribeFcmToken(subscriber: ObservableEmitter<String>) {
            // Catches only exceptions thrown while getting FirebaseMessaging or registering the
            // listeners; errors inside the listeners happen later and are not caught here.
            try {
                FirebaseMessaging.getInstance().token
                    .addOnCanceledListener {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_PULSATE_FCM,
                            PulsateLogTag.PULSATE_FCM,
                            "PulsateFirebaseMessagingService - getFcmToken() - FirebaseMessaging.getInstance().getToken() - addOnCanceledListener()"
                        )
                        // A cancelled Task is handled like a failure: an empty token, then
                        // completion.
                        subscriber.onNext("")
                        subscriber.onComplete()
                    }.addOnFailureListener {
                        handleTokenFailure(subscriber, it)
                    }.addOnSuccessListener { fcmToken: String ->
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_PULSATE_FCM,
                            PulsateLogTag.PULSATE_FCM,
                            "PulsateFirebaseMessagingService - getFcmToken() - FirebaseMessaging.getInstance().getToken() - addOnSuccessListener()"
                        )
                        subscriber.onNext(fcmToken)
                        subscriber.onComplete()
                    }
            } catch (e: Exception) {
                PulsateProvider.getDI().pulsateNewRelicManager()
                    .caughtException(e)
                subscriber.onNext("")
                subscriber.onComplete()
            }
        }

        /**
         * Shared failure path: the error message goes to the debug log, the exception goes to the
         * reporter, and the subscriber gets "" and then completion.
         */
        private fun handleTokenFailure(subscriber: ObservableEmitter<String>, error: Exception) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_PULSATE_FCM,
                PulsateLogTag.PULSATE_FCM,
                "PulsateFirebaseMessagingService - getFcmToken() - FirebaseMessaging.getInstance().getToken() - addOnFailureListener() - ${error.message}"
            )
            PulsateProvider.getDI().pulsateNewRelicManager()
                .caughtException(error)
            subscriber.onNext("")
            subscriber.onComplete()
        }
    }
}
