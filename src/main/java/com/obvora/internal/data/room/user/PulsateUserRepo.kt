/*
 * Wraps a PulsateUserDao so that callers can read and write the active user alias, the user data
 * for that alias, recorded user actions and pending property updates. Most methods catch any
 * Exception, report it through the New Relic manager from PulsateProvider's DI, and return a
 * default instead of failing; updateUserData has no such guard. Reads fall back to fresh objects:
 * a missing alias is created and stored, missing user data comes from createActiveUserData, and a
 * missing action is built with an empty occurrence list. The get-list methods turn stored rows
 * into network request bodies, and the matching delete methods clear those rows.
 */
package com.obvora.internal.data.room.user

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdatePropertyBody
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUserActionBody
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO
import com.obvora.internal.data.room.user.models.PulsateUserActionDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO

class PulsateUserRepo(private val mPulsateUserDao: PulsateUserDao) {

    /**
     * get active user alias
     * @return
     */
    suspend fun getActiveUserAlias() : PulsateCurrentUserDBO {
        // A stored alias is returned as is; when the DAO returns null, or any step throws, a new
        // default PulsateCurrentUserDBO is passed to setActiveUserAlias and returned, so the
        // caller gets a non-null object in both cases.
        return try {
            return mPulsateUserDao.getActiveUserAlias() ?: run {
                PulsateCurrentUserDBO().apply {
                    setActiveUserAlias(this)
                }
            }
        }catch (e : Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            PulsateCurrentUserDBO().apply {
                setActiveUserAlias(this)
            }
        }
    }

    /**
     * set active user alias
     * @param pulsateCurrentUserDBO
     */
    suspend fun setActiveUserAlias(pulsateCurrentUserDBO: PulsateCurrentUserDBO?) {
        try {
            // Failures are reported and swallowed, so callers such as getActiveUserAlias cannot
            // tell whether the row was stored.
            mPulsateUserDao.insertCurrentUser(pulsateCurrentUserDBO)
        }catch (e : Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
    }

    /**
     * set user data for alias
     * @param pulsateUserDataDBO
     */
    suspend fun updateUserData(pulsateUserDataDBO: PulsateUserDataDBO?) {
        // Unlike the other writes here, this call has no try/catch, so DAO exceptions reach the
        // caller.
        mPulsateUserDao.updateUserData(pulsateUserDataDBO)
    }

    /**
     * get user
     * @return - PulsateUserDataDBO
     */
    suspend fun getUserData() : PulsateUserDataDBO {
        return try {
            // getActiveUserAlias runs first and may itself insert a new alias row before its alias
            // is used for the user data lookup.
            mPulsateUserDao.getUserDataForAlias(getActiveUserAlias().alias) ?: run {
                mPulsateUserDao.createActiveUserData()
            }
        }catch (e : Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            // This fallback call sits outside any try, so if createActiveUserData also throws, the
            // exception leaves getUserData.
            mPulsateUserDao.createActiveUserData()
        }
    }

    /**
     * get user action
     * @param guid
     * @param action
     * @param type
     * @return - PulsateUserActionDBO
     */
    suspend fun getUserAction(
        guid: String?,
        action : String?,
        type: String?
    ) : PulsateUserActionDBO {
        return try {
            // The fallback object built here is not inserted; it is stored only if the caller
            // later passes it to insertUserAction.
            mPulsateUserDao.getUserAction(guid, action, type) ?: run {
                PulsateUserActionDBO(
                    guid = guid,
                    action = action,
                    type = type,
                    occurredAtList = ArrayList()
                )
            }
        }catch (e : Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            PulsateUserActionDBO(
                guid = guid,
                action = action,
                type = type,
                occurredAtList = ArrayList()
            )
        }
    }

    /**
     * insert user action
     * @param pulsateUserActionDBO
     */
    suspend fun insertUserAction(pulsateUserActionDBO: PulsateUserActionDBO?) {
        try {
            // Insert errors are reported and swallowed, so a lost action is not signalled to the
            // caller.
            mPulsateUserDao.insertUserAction(pulsateUserActionDBO)
        }catch (e : Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
    }

    /**
     * insert user update property
     * @param pulsateUserUpdateDBO
     */
    suspend fun insertUserUpdate(pulsateUserUpdateDBO: PulsateUserUpdateDBO?) {
        try {
            mPulsateUserDao.insertUserUpdate(pulsateUserUpdateDBO)
        }catch (e : Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
    }

    /**
     * get user updates
     * @return - ArrayList<PulsateUpdatePropertyBody>
     */
    suspend fun getUserUpdates() : ArrayList<PulsateUpdatePropertyBody> {
        try {
            // A null DAO result or any exception yields an empty list. The mapping renames fields:
            // a row's valueType becomes the body's type, and the row's type becomes the body's
            // action.
            return mPulsateUserDao.getUserUpdates()?.run {
                map { it ->
                    PulsateUpdatePropertyBody().apply {
                        key = it.key
                        value = it.value
                        type = it.valueType
                        action = it.type
                    }
                }
            }?.let { ArrayList(it) } ?: ArrayList()
        }catch (e : Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
        // Reached only when the try threw, since the try returns on every other path.
        return arrayListOf()
    }

    suspend fun deleteAllUserUpdates() {
        try {
            // Errors are reported and swallowed, so the caller gets no signal that pending updates
            // may remain.
            mPulsateUserDao.deleteAllUserUpdates()
        }catch (e : Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
    }

    /**
     * get user actions
     * @return - ArrayList<PulsateUserActionBody>
     */
    suspend fun getUserActions() : ArrayList<PulsateUserActionBody> {
        try {
            // Each stored action maps to one body, with action sent as key and occurredAtList
            // carried over as occurredAtArray; a null result or a failure gives an empty list.
            return mPulsateUserDao.getUserActions()?.run {
                map { pulsateUserActionDBO ->
                    PulsateUserActionBody().apply {
                        key = pulsateUserActionDBO.action
                        guid = pulsateUserActionDBO.guid
                        type = pulsateUserActionDBO.type
                        occurredAtArray = pulsateUserActionDBO.occurredAtList
                    }
                }
            }?.let { ArrayList(it) } ?: arrayListOf<PulsateUserActionBody>()
        }catch (e : Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
        return arrayListOf()
    }

    /**
     * delete all user actions
     */
    suspend fun deleteAllUserActions() {
        try {
            // As with the other deletes, a failure is only reported, and the actions stay stored.
            mPulsateUserDao.deleteAllUserActions()
        } catch (ex: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(ex)
        }
    }
}
