/*
 * Use case that stores one NewRelic log by converting the domain model to its database object and
 * then passing it to the repository for insertion.
 */
package com.obvora.internal.features.newrelic.domain.use_case.actions

import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo
import com.obvora.internal.features.newrelic.domain.model.PulsateNewRelicLog

class PulsateInsertNewRelic(
    private val repo: PulsateNewRelicRepo
) {
    suspend operator fun invoke(newRelic: PulsateNewRelicLog) {
        val dbo = newRelic.toDBO()
        repo.insertNewRelic(dbo)
    }
}
