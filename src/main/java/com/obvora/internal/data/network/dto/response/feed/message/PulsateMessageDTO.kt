package com.obvora.internal.data.network.dto.response.feed.message

import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.obvora.internal.data.model.feed.messages.PulsateMessageAdmin
import com.obvora.internal.data.model.feed.messages.PulsateMessageUser
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTO
import dd.a_2
import dd.c_2

/**
 * The generated equals and hashCode use only the eight constructor properties. Inherited feed
 * fields such as guid take no part.
 */
data class PulsateMessageDTO(
    @c_2("content")
    @a_2
    var content: String? = null,
    @c_2("created_at")
    @a_2
    var createdAt: Long? = null,
    @c_2("sender")
    @a_2
    var sender: String? = null,
    @c_2("id")
    @a_2
    var id: String? = null,
    @c_2("company_name")
    @a_2
    var companyName: String? = null,
    @c_2("app_name")
    @a_2
    var appName: String? = null,
    @c_2("admin")
    @a_2
    var admin: PulsateMessageAdminDTO? = null,
    @c_2("user")
    @a_2
    var user: PulsateMessageUserDTO? = null
) : PulsateFeedItemDTO() {

    /**
     * Inherited and own fields are defaulted alike: strings to "", times to 0L, counts to 0. A
     * missing admin or user becomes an all-empty placeholder, never null.
     */
    override fun asDomainModel(): PulsateMessage = PulsateMessage(
        guid = guid ?: "",
        inboxItemGuid = inboxItemGuid ?: "",
        type = type ?: "",
        lastInteractionAt = lastInteractionAt ?: 0L,
        expiryAt = expiryAt ?: 0L,
        userMessagesUnread = userMessagesUnread ?: 0,
        content = content ?: "",
        createdAt = createdAt ?: 0L,
        sender = sender ?: "",
        id = id ?: "",
        companyName = companyName ?: "",
        appName = appName ?: "",
        admin = admin?.asDomainModel() ?: PulsateMessageAdmin("", "", "", ""),
        user = user?.asDomainModel() ?: PulsateMessageUser("", "")
    )
}
