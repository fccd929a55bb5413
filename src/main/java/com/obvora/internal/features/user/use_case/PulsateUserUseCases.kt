/*
 * Groups the user-data operations as invokable objects, each built once over the same
 * PulsateUserRepo. UpdateUserData changes one user field by reading the row, setting the field and
 * writing the row back, under a Mutex that belongs to that UpdateUserData object.
 * SetActiveUserAlias reads the current-user row only to keep its uid. InsertUserAction loads an
 * action record, optionally appends the current time, and saves it.
 */
package com.obvora.internal.features.user.use_case

import com.obvora.internal.data.network.dto.request.updateuser.PulsateUserActionBody
import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO
import com.obvora.internal.features.user.use_case.cases.data.PulsateGetUserData
import com.obvora.internal.features.user.use_case.cases.updates.PulsateDeleteUserUpdates
import com.obvora.internal.features.user.use_case.cases.updates.PulsateGetUserUpdates
import com.obvora.internal.features.user.use_case.cases.updates.PulsateInsertUserUpdates
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// The user data operations, one object each.
class PulsateUserUseCases(
    private val repo: PulsateUserRepo
) {
    /**
     * Every property is created once when the bundle is constructed, and all of them share the
     * repo passed in.
     */
    val getUserData = PulsateGetUserData(repo)
    val updateUserData = UpdateUserData(repo)
    val getUserActions = GetUserActions(repo)
    val deleteUserActions = DeleteUserActions(repo)
    val insertUserAction = InsertUserAction(repo)
    val getUserUpdates = PulsateGetUserUpdates(repo)
    val deleteUserUpdates = PulsateDeleteUserUpdates(repo)
    val insertUserUpdates = PulsateInsertUserUpdates(repo)
    val getActiveUserAlias = GetActiveUserAlias(repo)
    val setActiveUserAlias = SetActiveUserAlias(repo)

    class GetActiveUserAlias(private val repo: PulsateUserRepo) {
        suspend operator fun invoke(): PulsateCurrentUserDBO = repo.getActiveUserAlias()
    }

    class SetActiveUserAlias(private val repo: PulsateUserRepo) {
        // Makes the alias the active one, keeping the single current-user row.
        suspend operator fun invoke(alias: String) {
            // The current row is read only for its uid. The alias is replaced while the uid stays
            // the same.
            val current = repo.getActiveUserAlias()
            repo.setActiveUserAlias(PulsateCurrentUserDBO(current.uid, alias))
        }
    }

    /**
     * The Mutex is a member of this object, so calls are serialized only when they go through the
     * same UpdateUserData instance, unlike the settings lock, which lives in a companion.
     */
    class UpdateUserData(private val repo: PulsateUserRepo) {
        // One field update at a time: each reads and writes back the whole row.
        private val lock = Mutex()

        // Writes one field of the active user's data; booleans are given as "true"/"false".
        suspend operator fun invoke(pulsateUserField: PulsateUserField, value: String) = lock.withLock {
            val user = repo.getUserData()
            // This is parsed on every call but used only by the boolean fields. "TRUE" gives true;
            // "yes" or "1" gives false.
            val flag = value.toBoolean()
            when (pulsateUserField) {
                PulsateUserField.UPDATE_FIRST_NAME -> user.firstName = value
                PulsateUserField.UPDATE_LAST_NAME -> user.lastName = value
                PulsateUserField.UPDATE_EMAIL -> user.email = value
                PulsateUserField.UPDATE_PHONE_NUMBER -> user.phoneNumber = value
                PulsateUserField.UPDATE_AVATAR -> user.avatar = value
                PulsateUserField.UPDATE_GENDER -> user.gender = value
                // Age is stored as the given text, without any numeric parsing.
                PulsateUserField.UPDATE_AGE -> user.age = value
                PulsateUserField.UPDATE_PRIVACY -> user.privacy = flag
                PulsateUserField.UPDATE_AUTH -> user.isAuthorized = flag
                PulsateUserField.UPDATE_LOCATION_UPDATES -> user.isLocationEnabled = flag
                PulsateUserField.UPDATE_LOCATION_WITH_BEACONS -> user.sendLocationWithBeacons = flag
                PulsateUserField.UPDATE_INAPP -> user.isInAppEnabled = flag
                PulsateUserField.UPDATE_PUSH -> user.isPushEnabled = flag
            }
            // The whole user row is written back, including the fields this call left unchanged.
            repo.updateUserData(user)
        }
    }

    class GetUserActions(private val repo: PulsateUserRepo) {
        suspend operator fun invoke(): List<PulsateUserActionBody> = repo.getUserActions()
    }

    class DeleteUserActions(private val repo: PulsateUserRepo) {
        /**
         * This deletes all stored user actions, not a filtered subset.
         */
        suspend operator fun invoke() = repo.deleteAllUserActions()
    }

    class InsertUserAction(private val repo: PulsateUserRepo) {
        // Adds the current time (seconds) to the action's occurrences; with addOccurrence false the
        // action is stored without a new time.
        suspend operator fun invoke(guid: String, action: String, type: String, addOccurrence: Boolean) {
            // The record for this guid, action and type comes from the repo. Its occurredAtList is
            // changed in place and the whole record is saved.
            val userAction = repo.getUserAction(guid, action, type)
            if (addOccurrence) {
                // Integer division truncates milliseconds to whole seconds, and the result is
                // stored as a string. For example, 12345678 ms becomes "12345".
                userAction.occurredAtList.add("" + System.currentTimeMillis() / 1000)
            }
            repo.insertUserAction(userAction)
        }
    }

}
