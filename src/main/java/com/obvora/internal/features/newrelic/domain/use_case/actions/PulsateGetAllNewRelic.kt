/*
 * Use case that returns every stored NewRelic record as database objects, delegating to the
 * repository with no mapping or filtering.
 */
package com.obvora.internal.features.newrelic.domain.use_case.actions

import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo
import com.obvora.internal.features.newrelic.data.room.models.PulsateNewRelicDBO

class PulsateGetAllNewRelic(
    private val repo: PulsateNewRelicRepo
) {
    suspend operator fun invoke(): List<PulsateNewRelicDBO> = repo.getAllNewRelic()
}
