/*
 * Holds the admin details Gson reads from a message's admin object and turns them into a
 * PulsateMessageAdmin. The fields are private, so outside code reaches them only through
 * asDomainModel, equality and hashing.
 */
package com.obvora.internal.data.network.dto.response.feed.message

import com.obvora.internal.data.model.feed.messages.PulsateMessageAdmin
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PulsateMessageAdminDTO(
    @SerializedName("job_title")
    @Expose
    private var jobTitle: String? = null,
    @SerializedName("name")
    @Expose
    private var name: String? = null,
    @SerializedName("username")
    @Expose
    private var username: String? = null,
    @SerializedName("avatar")
    @Expose
    private var avatar: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is PulsateMessageAdminDTO) return false
        return jobTitle == other.jobTitle &&
                name == other.name &&
                username == other.username &&
                avatar == other.avatar
    }

    /**
     * Uses the same 31-based fold as the other DTOs. A null field adds 0, so an all-null admin
     * hashes to 0.
     */
    override fun hashCode(): Int {
        var result = jobTitle?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        return result
    }

    /**
     * Each missing field becomes an empty string, never null.
     */
    fun asDomainModel(): PulsateMessageAdmin = PulsateMessageAdmin(
        jobTitle = jobTitle ?: "",
        name = name ?: "",
        username = username ?: "",
        avatar = avatar ?: ""
    )
}
