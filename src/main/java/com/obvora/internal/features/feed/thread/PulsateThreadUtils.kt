package com.obvora.internal.features.feed.thread

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import io.reactivex.rxjava3.core.Observer

// Sends a reply into a talk thread or into the thread of a campaign card.
object PulsateThreadUtils {

    fun sendMessage(talkGuid: String, message: String, observer: Observer<PulsateMessage>) {
        PulsateProvider.getDI().dataManager().sendMessage(true, talkGuid, message).subscribe(observer)
    }

    fun sendMessageForCard(campaignGuid: String, message: String, observer: Observer<PulsateMessage>) {
        PulsateProvider.getDI().dataManager().sendMessage(false, campaignGuid, message).subscribe(observer)
    }
}
