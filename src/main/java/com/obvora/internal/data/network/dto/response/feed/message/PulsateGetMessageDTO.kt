package com.obvora.internal.data.network.dto.response.feed.message

import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import dd.a_2
import dd.c_2

data class PulsateGetMessageDTO(
    @c_2("messages")
    @a_2
    var messages: List<PulsateMessageDTO>? = null,
    @c_2("subject")
    @a_2
    var subject: String? = null,
    @c_2("talk_guid")
    @a_2
    var talkGuid: String? = null,
    @c_2("user_messages_unread")
    @a_2
    var userMessagesUnread: Int? = null
) {
    /**
     * Compares all four fields, matching hashCode below. Keep both in step when adding a field.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is PulsateGetMessageDTO) return false
        return messages == other.messages &&
                subject == other.subject &&
                talkGuid == other.talkGuid &&
                userMessagesUnread == other.userMessagesUnread
    }

    /**
     * Null fields hash as 0, so a null and a zero userMessagesUnread hash alike while equals still
     * tells them apart.
     */
    override fun hashCode(): Int {
        var result = messages?.hashCode() ?: 0
        result = 31 * result + (subject?.hashCode() ?: 0)
        result = 31 * result + (talkGuid?.hashCode() ?: 0)
        result = 31 * result + (userMessagesUnread ?: 0)
        return result
    }

    /**
     * A null messages list becomes an empty mutable list, null strings become "", and a null count
     * becomes 0.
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
