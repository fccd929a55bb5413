/*
 * Describes one message in a feed thread as Gson decodes it and flattens it into a PulsateMessage
 * domain object. It extends PulsateFeedItemDTO, and the inherited guid, inbox item guid, type,
 * timestamps and unread count are mapped alongside the message's own content, sender and app
 * details. Nested admin and user objects are converted through their own DTOs.
 */
package com.obvora.internal.data.network.dto.response.feed.message

import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.obvora.internal.data.model.feed.messages.PulsateMessageAdmin
import com.obvora.internal.data.model.feed.messages.PulsateMessageUser
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTO
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateMessageDTO(
    @SerializedName("content")
    @Expose
    var content: String? = null,
    @SerializedName("created_at")
    @Expose
    var createdAt: Long? = null,
    @SerializedName("sender")
    @Expose
    var sender: String? = null,
    @SerializedName("id")
    @Expose
    var id: String? = null,
    @SerializedName("company_name")
    @Expose
    var companyName: String? = null,
    @SerializedName("app_name")
    @Expose
    var appName: String? = null,
    @SerializedName("admin")
    @Expose
    var admin: PulsateMessageAdminDTO? = null,
    @SerializedName("user")
    @Expose
    var user: PulsateMessageUserDTO? = null
) : PulsateFeedItemDTO() {

    /**
     * Missing strings become empty and missing numbers 0, so a message without created_at gets
     * createdAt 0L. An absent admin or user is replaced by a domain object whose fields are all
     * empty strings.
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
