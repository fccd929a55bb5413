/*
 * Wraps the screen-record DAO so that each storage call logs its start and its outcome, and any
 * Exception from the DAO is caught instead of reaching the caller. Every method logs, delegates to
 * the injected DAO, and on failure logs an error and passes the exception to the provider's
 * pulsateNewRelicManager. Insert and delete then just return, while the read returns an empty
 * list, so callers cannot tell a failed read from an empty store.
 */
package com.obvora.internal.features.analytics.data.room

import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

class PulsateAnalyticsRepo(private val mPulsateAnalyticsDao: PulsateAnalyticsDao) {
    /**
     * All messages go through the debug logger's analytics-manager switch and tag.
     */
    private fun log(message: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_ANALYTICS_MANAGER,
            PulsateLogTag.PULSATE_ANALYTICS_MANAGER,
            message
        )
    }

    suspend fun insertScreenRecord(pulsateScreenRecordDBO: PulsateScreenRecordDBO) {
        log("insertScreenRecord")

        try {
            mPulsateAnalyticsDao.insertScreenRecord(pulsateScreenRecordDBO)
            log("insertScreenRecord success")
        } catch (exception: Exception) {
            log("insertScreenRecord error")
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
        }
    }

    suspend fun deleteAllScreenRecords() {
        log("deleteAllScreenRecords")
        try {
            mPulsateAnalyticsDao.deleteAllScreenRecords()
            log("deleteAllScreenRecords success")
        } catch (exception: Exception) {
            log("deleteAllScreenRecords error")
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
        }
    }

    suspend fun getAllScreenRecords(): List<PulsateScreenRecordDBO> {
        log("getAllScreenRecords")
        return try {
            val all = mPulsateAnalyticsDao.getAllScreenRecords()
            log("getAllScreenRecords success found ${all.size} screen records")
            all
        } catch (exception: Exception) {
            log("getAllScreenRecords error")
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
            // A new empty list on failure lets callers iterate the result without a null check.
            ArrayList()
        }
    }

}
