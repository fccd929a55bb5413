/*
 * Use case that deletes one stored NewRelic record by its uid, delegating straight to the
 * repository.
 */
package com.obvora.internal.features.newrelic.domain.use_case.actions

import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo

class PulsateDeleteNewRelicWithUid(
    private val repo: PulsateNewRelicRepo
) {
    suspend operator fun invoke(uid: Long) = repo.deleteNewRelicWithUid(uid)
}
