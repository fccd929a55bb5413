/*
 * Maps the server's reply to a create-thread request into a PulsateCreateThread. Gson fills the
 * nullable fields and the nested Admin and User objects. asDomainModel replaces each null with an
 * empty string, 0, 0L or false.
 */
package com.obvora.internal.data.network.dto.response.feed.thread

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.feed.thread.PulsateCreateThread
import com.obvora.internal.data.model.feed.thread.PulsateCreateThreadAdmin
import com.obvora.internal.data.model.feed.thread.PulsateCreateThreadUser

// The talk the server opened for a create-talk request, as it sends it.
data class PulsateCreateThreadDTO(
    @SerializedName("guid") @Expose var guid: String? = null,
    @SerializedName("last_message_sender") @Expose var lastMessageSender: String? = null,
    @SerializedName("subject") @Expose var subject: String? = null,
    @SerializedName("user_messages_unread") @Expose var userMessagesUnread: Int? = null,
    @SerializedName("last_message") @Expose var lastMessage: String? = null,
    @SerializedName("last_message_at") @Expose var lastMessageAt: Long? = null,
    @SerializedName("both_replied") @Expose var bothReplied: Boolean? = null,
    @SerializedName("admin") @Expose var admin: Admin? = null,
    @SerializedName("user") @Expose var user: User? = null
) {
    /**
     * Admin fields from the JSON "admin" object; if the object is absent, the mapping produces an
     * admin with four empty strings.
     */
    data class Admin(
        @SerializedName("job_title") @Expose var jobTitle: String? = null,
        @SerializedName("name") @Expose var name: String? = null,
        @SerializedName("username") @Expose var username: String? = null,
        @SerializedName("avatar") @Expose var avatar: String? = null
    )

    /**
     * User fields from the JSON "user" object; if the object is absent, the mapping produces a
     * user with two empty strings.
     */
    data class User(
        @SerializedName("avatar") @Expose var avatar: String? = null,
        @SerializedName("fullname") @Expose var fullname: String? = null
    )

    /**
     * Arguments are passed by position, so their order must match the PulsateCreateThread
     * constructor. Swapping two string arguments would still compile but would put values in the
     * wrong fields.
     */
    fun asDomainModel() = PulsateCreateThread(
        guid ?: "", lastMessageSender ?: "", subject ?: "", userMessagesUnread ?: 0, lastMessage ?: "",
        lastMessageAt ?: 0L, bothReplied ?: false,
        PulsateCreateThreadAdmin(admin?.jobTitle ?: "", admin?.name ?: "", admin?.username ?: "", admin?.avatar ?: ""),
        PulsateCreateThreadUser(user?.avatar ?: "", user?.fullname ?: "")
    )
}
