/*
 * Reads one thread's cached messages, pairing the given guid with the active alias looked up on
 * each call, so two users' copies of the same thread stay apart.
 */
package com.obvora.internal.features.feed.feed.domain.use_case.actions

import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.features.feed.feed.data.PulsateFeedRepo
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO

class PulsateGetMessages(
    private val repo: PulsateFeedRepo,
    private val userRepo: PulsateUserRepo
) {
    // The cached messages of one thread of the active alias.
    suspend operator fun invoke(guid: String): PulsateMessagesDBO =
        repo.getMessages(guid, userRepo.getActiveUserAlias().alias)
}
