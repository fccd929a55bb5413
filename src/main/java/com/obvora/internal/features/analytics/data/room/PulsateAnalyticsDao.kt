/*
 * Suspending storage operations for screen records: insert one, delete all, and load all as a
 * list.
 */
package com.obvora.internal.features.analytics.data.room

import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO

interface PulsateAnalyticsDao {
    suspend fun insertScreenRecord(pulsateScreenRecordDBO: PulsateScreenRecordDBO)

    suspend fun deleteAllScreenRecords()

    suspend fun getAllScreenRecords(): List<PulsateScreenRecordDBO>
}
