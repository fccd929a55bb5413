package com.obvora.internal.data.room.user.models

// A user action (push click, in-app event...) with the times it occurred, queued for sending.
data class PulsateUserActionDBO(
    var uid: Long? = null,
    var guid: String?,
    var action: String?,
    var type: String?,
    var occurredAtList: MutableList<String> = ArrayList()
)
