/*
 * Deletes all stored screen records through the repository; the invoke operator lets callers write
 * deleteAllAnalytics().
 */
package com.obvora.internal.features.analytics.domain.use_case.actions

import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsRepo

class PulsateDeleteAllAnalytics(
    private val repo: PulsateAnalyticsRepo
) {
    suspend operator fun invoke() = repo.deleteAllScreenRecords()
}
