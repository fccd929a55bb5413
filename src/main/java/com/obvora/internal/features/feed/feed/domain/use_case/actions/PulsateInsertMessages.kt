package com.obvora.internal.features.feed.feed.domain.use_case.actions

import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.features.feed.feed.data.PulsateFeedRepo

class PulsateInsertMessages(
    private val repo: PulsateFeedRepo,
    private val userRepo: PulsateUserRepo
) {
    // Caches the messages JSON of one thread for the active alias.
    suspend operator fun invoke(guid: String, messages: String) =
        repo.insertMessages(guid, userRepo.getActiveUserAlias().alias, messages)
}
