/*
 * Wraps the feed DAO so that every inbox and message read or write is logged and catches any
 * Exception the DAO raises. Reads return the stored record or, on failure, a newly built record
 * with the same keys and an empty payload. Writes build the record from the raw strings and, after
 * reporting a failure, return normally. Each caught exception goes to the New Relic manager taken
 * from the DI provider.
 */
package com.obvora.internal.features.feed.feed.data

import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.feed.feed.data.room.PulsateFeedDao
import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO

class PulsateFeedRepo(private val mPulsateFeedDao: PulsateFeedDao) {
    /**
     * Every message goes to the same feed-manager logger channel and tag.
     */
    private fun log(message: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_FEED_MANAGER,
            PulsateLogTag.PULSATE_FEED_MANAGER,
            message
        )
    }

    /**
     * The result is never null. If the query throws, the caller gets PulsateInboxDBO(alias, "")
     * with the alias kept and the payload field empty.
     */
    suspend fun getInboxForCurrentUser(alias: String): PulsateInboxDBO {
        log("getInboxForCurrentUser($alias)")
        return try {
            val inbox = mPulsateFeedDao.getInboxForAlias(alias)
            log("getInboxForCurrentUser success")
            inbox
        } catch (e: Exception) {
            log("getInboxForCurrentUser error")
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            PulsateInboxDBO(alias, "")
        }
    }

    /**
     * This follows the same fallback as the inbox read, but is keyed by both guid and alias.
     */
    suspend fun getMessages(guid: String, alias: String): PulsateMessagesDBO {
        log("getMessages($alias)")
        return try {
            val messages = mPulsateFeedDao.getMessages(guid, alias)
            log("getMessages success")
            messages
        } catch (e: Exception){
            log("getMessages error")
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            PulsateMessagesDBO(guid, alias ,"")
        }
    }

    /**
     * The inbox string is stored as given. The caller cannot learn from the return whether the
     * insert failed; only the log and the report show it.
     */
    suspend fun insertInbox(alias: String, inbox: String) {
        log("insertInbox")
        val model = PulsateInboxDBO(alias, inbox)
        try {
            mPulsateFeedDao.insertInbox(model)
            log("insertInbox success")
        } catch (e: Exception){
            log("insertInbox error")
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
    }

    /**
     * This works like insertInbox, but the record is keyed by guid and alias and holds the
     * messages string.
     */
    suspend fun insertMessages(guid: String, alias: String, messages: String) {
        log("insertMessages")
        val messagesDBO = PulsateMessagesDBO(guid, alias, messages)
        try {
            mPulsateFeedDao.insertMessages(messagesDBO)
            log("insertMessages success")
        } catch (e: Exception){
            log("insertMessages error")
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
    }
}
