/*
 * Maps the JSON body of a message thread (subject, talk guid, unread count and its messages) into
 * a PulsateGetMessage domain object. Gson fills the nullable fields by their serialized names.
 * asDomainModel then replaces each missing value with an empty default and converts each nested
 * PulsateMessageDTO through that class's own asDomainModel.
 */
package com.obvora.internal.data.network.dto.response.feed.message

import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateGetMessageDTO(
    @SerializedName("messages")
    @Expose
    var messages: List<PulsateMessageDTO>? = null,
    @SerializedName("subject")
    @Expose
    var subject: String? = null,
    @SerializedName("talk_guid")
    @Expose
    var talkGuid: String? = null,
    @SerializedName("user_messages_unread")
    @Expose
    var userMessagesUnread: Int? = null
) {
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is PulsateGetMessageDTO) return false
        return messages == other.messages &&
                subject == other.subject &&
                talkGuid == other.talkGuid &&
                userMessagesUnread == other.userMessagesUnread
    }

    /**
     * Folds the four fields with the usual 31 multiplier, and a null field counts as 0. With only
     * userMessagesUnread set to 2, the result stays 0 through three steps and ends at 2.
     */
    override fun hashCode(): Int {
        var result = messages?.hashCode() ?: 0
        result = 31 * result + (subject?.hashCode() ?: 0)
        result = 31 * result + (talkGuid?.hashCode() ?: 0)
        result = 31 * result + (userMessagesUnread ?: 0)
        return result
    }

    /**
     * A null messages list becomes an empty mutable list, so the domain object never holds a null
     * list.
     */
    fun asDomainModel(): PulsateGetMessage {
        return PulsateGetMessage(
            messages = messages?.asDomainModel()?.toMutableList() ?: mutableListOf(),
            subject = subject ?: "",
            talkGuid = talkGuid ?: "",
            userMessagesUnread = userMessagesUnread ?: 0
        )
    }

    private fun List<PulsateMessageDTO>.asDomainModel(): List<PulsateMessage> =
        map(PulsateMessageDTO::asDomainModel)
}
