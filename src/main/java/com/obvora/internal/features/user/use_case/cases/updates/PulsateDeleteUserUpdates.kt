/*
 * Exposes the repository's delete-all-user-updates call as a suspending use case invoked like a
 * function.
 */
package com.obvora.internal.features.user.use_case.cases.updates

import com.obvora.internal.data.room.user.PulsateUserRepo

class PulsateDeleteUserUpdates(
    private val repo: PulsateUserRepo
) {
    suspend operator fun invoke(): Unit = repo.deleteAllUserUpdates()
}
