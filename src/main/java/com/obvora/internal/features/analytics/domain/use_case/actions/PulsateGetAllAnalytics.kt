/*
 * Returns every stored screen record from the repository; as an invoke operator it is called like
 * a function, as in getAllAnalytics().
 */
package com.obvora.internal.features.analytics.domain.use_case.actions

import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsRepo
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO

class PulsateGetAllAnalytics(
    private val repo: PulsateAnalyticsRepo
) {
    suspend operator fun invoke(): List<PulsateScreenRecordDBO> = repo.getAllScreenRecords()
}
