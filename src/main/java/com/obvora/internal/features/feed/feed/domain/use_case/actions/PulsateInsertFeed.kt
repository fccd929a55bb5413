/*
 * Stores an inbox JSON string under the alias active at call time, resolving the alias first and
 * then writing through the repository.
 */
package com.obvora.internal.features.feed.feed.domain.use_case.actions

import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.features.feed.feed.data.PulsateFeedRepo

class PulsateInsertFeed(
    private val repo: PulsateFeedRepo,
    private val userRepo: PulsateUserRepo
) {
    // Caches the inbox JSON for the active alias.
    suspend operator fun invoke(inbox: String) = repo.insertInbox(userRepo.getActiveUserAlias().alias, inbox)
}
