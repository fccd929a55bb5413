/*
 * Thin repository over PulsateNewRelicDao. Each method forwards straight to the matching DAO call,
 * with no mapping, caching or extra error handling.
 */
package com.obvora.internal.features.newrelic.data

import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao
import com.obvora.internal.features.newrelic.data.room.models.PulsateNewRelicDBO

// Repository over the stored crash and error reports.
class PulsateNewRelicRepo(private val mPulsateNewRelicDao: PulsateNewRelicDao) {

    suspend fun insertNewRelic(pulsateNewRelicDBO: PulsateNewRelicDBO) =
        mPulsateNewRelicDao.insertNewRelic(pulsateNewRelicDBO)

    suspend fun getAllNewRelic(): List<PulsateNewRelicDBO> = mPulsateNewRelicDao.getAllNewRelic()

    /**
     * This removes only the row whose uid equals the argument.
     */
    suspend fun deleteNewRelicWithUid(uid: Long) = mPulsateNewRelicDao.deleteNewRelicWithUid(uid)

    /**
     * This removes every stored report whose newRelicLogType equals the argument, however many
     * there are.
     */
    suspend fun deleteNewRelicWithType(type: String) = mPulsateNewRelicDao.deleteNewRelicWithType(type)
}
