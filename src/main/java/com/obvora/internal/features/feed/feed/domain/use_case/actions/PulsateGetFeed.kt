/*
 * Reads the cached inbox for the currently active user alias, looking the alias up on each call so
 * a user switch takes effect at once.
 */
package com.obvora.internal.features.feed.feed.domain.use_case.actions

import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.features.feed.feed.data.PulsateFeedRepo
import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO

class PulsateGetFeed(
    private val repo: PulsateFeedRepo,
    private val userRepo: PulsateUserRepo
) {
    // The cached inbox of the active alias.
    suspend operator fun invoke(): PulsateInboxDBO = repo.getInboxForCurrentUser(userRepo.getActiveUserAlias().alias)
}
