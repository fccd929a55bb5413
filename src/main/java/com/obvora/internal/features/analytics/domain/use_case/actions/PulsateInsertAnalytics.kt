/*
 * Hands one screen record to the repository for storing; as an invoke operator it is called like a
 * function, as in insertAnalytics(record).
 */
package com.obvora.internal.features.analytics.domain.use_case.actions

import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsRepo
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO

class PulsateInsertAnalytics(
    private val repo: PulsateAnalyticsRepo
) {
    suspend operator fun invoke(screenRecord: PulsateScreenRecordDBO) = repo.insertScreenRecord(screenRecord)
}
