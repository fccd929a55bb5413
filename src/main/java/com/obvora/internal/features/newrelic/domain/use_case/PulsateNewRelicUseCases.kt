package com.obvora.internal.features.newrelic.domain.use_case

import com.obvora.internal.features.newrelic.domain.use_case.actions.PulsateDeleteNewRelicWithType
import com.obvora.internal.features.newrelic.domain.use_case.actions.PulsateDeleteNewRelicWithUid
import com.obvora.internal.features.newrelic.domain.use_case.actions.PulsateGetAllNewRelic
import com.obvora.internal.features.newrelic.domain.use_case.actions.PulsateInsertNewRelic

// The crash and error report operations.
class PulsateNewRelicUseCases(
    val insertNewRelic: PulsateInsertNewRelic,
    val getAllNewRelic: PulsateGetAllNewRelic,
    val deleteNewRelicWithUid: PulsateDeleteNewRelicWithUid,
    val deleteNewRelicWithType: PulsateDeleteNewRelicWithType
) {
    // No report server is configured, so the stored reports stay; true only when none is waiting.
    suspend fun uploadAndDeleteNewRelic(): Boolean = getAllNewRelic().isEmpty()
}
