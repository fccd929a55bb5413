package com.obvora.internal.features.user.use_case.cases.data

import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

class PulsateGetUserData(
    private val repo: PulsateUserRepo
) {
    // The stored data of the active alias; a default row is created when there is none.
    suspend operator fun invoke(): PulsateUserDataDBO = repo.getUserData()
}
