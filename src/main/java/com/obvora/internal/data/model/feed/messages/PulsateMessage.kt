/*
 * Holds one thread message as a feed item and converts it to PulsateMessageDTO, nesting its admin
 * and user as their own DTOs.
 */
package com.obvora.internal.data.model.feed.messages

import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.network.dto.response.feed.message.PulsateMessageAdminDTO
import com.obvora.internal.data.network.dto.response.feed.message.PulsateMessageDTO
import com.obvora.internal.data.network.dto.response.feed.message.PulsateMessageUserDTO

// One message of a thread, from the admin or the user.
data class PulsateMessage(
    override val guid: String,
    override val inboxItemGuid: String,
    override val type: String,
    override val lastInteractionAt: Long,
    override val expiryAt: Long,
    override val userMessagesUnread: Int,
    val content: String,
    val createdAt: Long,
    val sender: String,
    val id: String,
    val companyName: String,
    val appName: String,
    val admin: PulsateMessageAdmin,
    val user: PulsateMessageUser
) : PulsateFeedItem() {

    /**
     * The admin and user DTOs take their values by position, and all of them are Strings. Swapping
     * jobTitle, name, username and avatar, or avatar and fullname, still compiles but sends the
     * wrong values.
     */
    override fun asDTOModel(): PulsateMessageDTO = PulsateMessageDTO(
        content = content,
        createdAt = createdAt,
        sender = sender,
        id = id,
        companyName = companyName,
        appName = appName,
        admin = PulsateMessageAdminDTO(admin.jobTitle, admin.name, admin.username, admin.avatar),
        user = PulsateMessageUserDTO(user.avatar, user.fullname)
    ).also {
        // The shared feed fields are assigned after the DTO is built, since its constructor does
        // not take them.
        it.guid = guid
        it.inboxItemGuid = inboxItemGuid
        it.type = type
        it.lastInteractionAt = lastInteractionAt
        it.expiryAt = expiryAt
        it.userMessagesUnread = userMessagesUnread
    }
}
