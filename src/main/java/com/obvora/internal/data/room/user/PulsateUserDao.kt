/*
 * Declares the reads and writes on the current-user, user-data, action and update tables;
 * implementations supply every method but createActiveUserData, which chains getActiveUserAlias
 * and insertUserData.
 */
package com.obvora.internal.data.room.user

import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO
import com.obvora.internal.data.room.user.models.PulsateUserActionDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO

// Access to the user tables: current alias, user data, queued actions and updates.
interface PulsateUserDao {
    suspend fun getActiveUserAlias(): PulsateCurrentUserDBO?

    suspend fun insertCurrentUser(pulsateCurrentUserDBO: PulsateCurrentUserDBO?)

    suspend fun getUserDataForAlias(alias: String): PulsateUserDataDBO?

    suspend fun insertUserData(pulsateUserDataDBO: PulsateUserDataDBO)

    suspend fun updateUserData(pulsateUserDataDBO: PulsateUserDataDBO?)

    // Creates and stores default data for the active alias.
    suspend fun createActiveUserData(): PulsateUserDataDBO {
        // With no current-user row the alias falls back to an empty string, so a row with alias ""
        // is stored.
        val userData = PulsateUserDataDBO(alias = getActiveUserAlias()?.alias ?: "")
        insertUserData(userData)
        // Returns the object it inserted, not a row read back from the table.
        return userData
    }

    suspend fun getUserAction(guid: String?, action: String?, type: String?): PulsateUserActionDBO?

    suspend fun getUserActions(): List<PulsateUserActionDBO>?

    suspend fun insertUserAction(pulsateUserActionDBO: PulsateUserActionDBO?)

    suspend fun deleteAllUserActions()

    suspend fun getUserUpdates(): List<PulsateUserUpdateDBO>?

    suspend fun insertUserUpdate(pulsateUserUpdateDBO: PulsateUserUpdateDBO?)

    suspend fun deleteAllUserUpdates()
}
