package com.obvora.internal.features.fcm

import com.google.firebase.messaging.RemoteMessage
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.fcm.notification.PulsateNotification
import com.obvora.internal.features.fcm.notification.PulsateSimpleNotification
import com.obvora.internal.features.fcm.notification.PulsateTalkNotification
import com.obvora.internal.util.PulsateUtils
import io.reactivex.rxjava3.schedulers.Schedulers

// Receives the push messages and tokens of the host app and handles the ones sent by Pulsate.
object PulsateFcmHandler {

    private fun log(message: String) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, message)
    }

    // True when the message came from Pulsate (it carries a campaign or talk guid) and is shown.
    fun onMessageReceived(remoteMessage: RemoteMessage?): Boolean {
        val data = remoteMessage?.data ?: return false
        val isTalk = !data["tg"].isNullOrEmpty()
        val isCampaign = !data["cg"].isNullOrEmpty()
        if (!isTalk && !isCampaign) {
            log("PulsateFcmHandler - onMessageReceived() - not a Pulsate message")
            return false
        }
        val gson = PulsateUtils.getGson()
        val notification: PulsateNotification = if (isTalk) {
            gson.fromJson(gson.toJsonTree(data), PulsateTalkNotification::class.java)
        } else {
            gson.fromJson(gson.toJsonTree(data), PulsateSimpleNotification::class.java)
        }
        // createAndShow loads images and blocks, so it runs off the calling thread.
        Schedulers.io().scheduleDirect { notification.createAndShow(-1) }
        return true
    }

    // A new token reaches the server with the next user update, sent now.
    fun onNewToken(token: String) {
        log("PulsateFcmHandler - onNewToken()")
        PulsateProvider.getDI().dataManager().updateUser().subscribe({ }, { e ->
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        })
    }
}
