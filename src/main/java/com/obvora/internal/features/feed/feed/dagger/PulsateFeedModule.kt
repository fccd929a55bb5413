/*
 * Wires the feed data layer by hand. The database supplies the feed DAO, the DAO is wrapped in a
 * repository, and that repository plus the user repository go into each of the four feed use
 * cases. Whoever wires these must call them in that order, since each one takes the previous one's
 * result.
 */
package com.obvora.internal.features.feed.feed.dagger

import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.features.feed.feed.data.PulsateFeedRepo
import com.obvora.internal.features.feed.feed.data.room.PulsateFeedDao
import com.obvora.internal.features.feed.feed.domain.use_case.PulsateFeedUseCases
import com.obvora.internal.features.feed.feed.domain.use_case.actions.PulsateGetFeed
import com.obvora.internal.features.feed.feed.domain.use_case.actions.PulsateGetMessages
import com.obvora.internal.features.feed.feed.domain.use_case.actions.PulsateInsertFeed
import com.obvora.internal.features.feed.feed.domain.use_case.actions.PulsateInsertMessages

class PulsateFeedModule {

    fun providePulsateFeedRepo(feedDao: PulsateFeedDao): PulsateFeedRepo {
        return PulsateFeedRepo(feedDao)
    }

    /**
     * All four use cases get the same repo and userRepo instances, so they read and write through
     * one shared store.
     */
    fun providePulsateFeedUseCases(
        repo: PulsateFeedRepo, userRepo: PulsateUserRepo
    ): PulsateFeedUseCases {
        return PulsateFeedUseCases(
            getFeed = PulsateGetFeed(repo, userRepo),
            getMessages = PulsateGetMessages(repo, userRepo),
            insertFeed = PulsateInsertFeed(repo, userRepo),
            insertMessages = PulsateInsertMessages(repo, userRepo)
        )
    }

    /**
     * Despite the inbox name, this returns the general feed DAO that providePulsateFeedRepo
     * expects.
     */
    fun providePulsateInboxDao(appDatabase: PulsateAppDatabase): PulsateFeedDao {
        return appDatabase.pulsateFeedDao()
    }
}
