/*
 * Reads stored user property updates from the repository, already shaped as
 * PulsateUpdatePropertyBody request objects.
 */
package com.obvora.internal.features.user.use_case.cases.updates

import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdatePropertyBody
import com.obvora.internal.data.room.user.PulsateUserRepo

class PulsateGetUserUpdates(
    private val repo: PulsateUserRepo
) {
    suspend operator fun invoke(): List<PulsateUpdatePropertyBody> = repo.getUserUpdates()
}
