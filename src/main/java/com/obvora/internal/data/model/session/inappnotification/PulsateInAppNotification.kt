package com.obvora.internal.data.model.session.inappnotification

// An in-app message to show; the send* flags say which events are still to be reported.
data class PulsateInAppNotification(
    val campaignGuid: String,
    val type: String,
    val front: List<PulsateInAppFront>,
    var sendDelivery: Boolean = true,
    var sendBounce: Boolean = true,
    var sendImpression: Boolean = true,
    var sendClick: Boolean = true,
    var sendDismiss: Boolean = true
) {
    fun isEmpty(): Boolean = campaignGuid.isEmpty()

    fun isValid(): Boolean = !isEmpty() && front.isNotEmpty()
}
