/*
 * Contract for storing, reading and deleting crash and error report rows. Four members suspend;
 * one does not.
 */
package com.obvora.internal.features.newrelic.data.room

import com.obvora.internal.features.newrelic.data.room.models.PulsateNewRelicDBO

// Access to the stored crash and error reports.
interface PulsateNewRelicDao {
    suspend fun insertNewRelic(pulsateNewRelicDBO: PulsateNewRelicDBO)

    suspend fun getAllNewRelic(): List<PulsateNewRelicDBO>

    suspend fun deleteNewRelicWithUid(uid: Long)

    suspend fun deleteNewRelicWithType(type: String)

    /**
     * This is the only member that does not suspend, so it can be called outside a coroutine and
     * runs on the caller's thread.
     */
    fun deleteAllNewRelic()
}
