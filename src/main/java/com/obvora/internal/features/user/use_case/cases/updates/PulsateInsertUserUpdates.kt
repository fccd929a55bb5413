/*
 * Records one user property change by wrapping the four given strings and a creation timestamp in
 * a PulsateUserUpdateDBO, then handing it to the repository.
 */
package com.obvora.internal.features.user.use_case.cases.updates

import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO

class PulsateInsertUserUpdates(
    private val repo: PulsateUserRepo
) {
    suspend operator fun invoke(
        propertyName: String,
        updateType: String,
        propertyValue: String,
        valueType: String
    ) {
        // generatedAt is in whole seconds because integer division drops the milliseconds, so
        // 12345 ms becomes 12.
        val dbo = PulsateUserUpdateDBO(
            propertyName = propertyName,
            updateType = updateType,
            propertyValue = propertyValue,
            valueType = valueType,
            generatedAt = System.currentTimeMillis() / 1000
        )

        repo.insertUserUpdate(
            pulsateUserUpdateDBO = dbo
        )
    }
}
