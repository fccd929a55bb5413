/*
 * Use case that forwards a type string to the repository to delete the matching NewRelic records.
 */
package com.obvora.internal.features.newrelic.domain.use_case.actions

import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo

class PulsateDeleteNewRelicWithType(
    private val repo: PulsateNewRelicRepo
) {
    suspend operator fun invoke(type: String) = repo.deleteNewRelicWithType(type)
}
