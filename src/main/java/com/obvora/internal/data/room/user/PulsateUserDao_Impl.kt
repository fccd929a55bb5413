/*
 * Implements PulsateUserDao by passing SQL and bind arrays to write and queryList from
 * PulsateDaoSupport. Two cursor mappers, userData and userAction, are shared by the reads that
 * return those types. Insert methods that take a nullable argument return without writing on null.
 * Null text fields of an action are stored as empty strings so the lookup in getUserAction can
 * match them, and action occurrence times travel as JSON array text.
 */
package com.obvora.internal.data.room.user

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO
import com.obvora.internal.data.room.user.models.PulsateUserActionDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO
import org.json.JSONArray

// Room DAO implementation over the user tables.
class PulsateUserDao_Impl(__db: RoomDatabase) : PulsateDaoSupport(__db), PulsateUserDao {

    /**
     * Arguments are positional and must follow PulsateUserDataDBO's property order; the eight flag
     * columns are integers where any non-zero value reads as true.
     */
    private val userData: (Cursor) -> PulsateUserDataDBO = { c ->
        PulsateUserDataDBO(
                c.getString(c.getColumnIndexOrThrow("alias")),
                c.getString(c.getColumnIndexOrThrow("firstName")),
                c.getString(c.getColumnIndexOrThrow("lastName")),
                c.getString(c.getColumnIndexOrThrow("email")),
                c.getString(c.getColumnIndexOrThrow("phoneNumber")),
                c.getString(c.getColumnIndexOrThrow("avatar")),
                c.getString(c.getColumnIndexOrThrow("gender")),
                c.getString(c.getColumnIndexOrThrow("age")),
                (c.getInt(c.getColumnIndexOrThrow("privacy")) != 0),
                (c.getInt(c.getColumnIndexOrThrow("isAuthorized")) != 0),
                (c.getInt(c.getColumnIndexOrThrow("isLocationEnabled")) != 0),
                (c.getInt(c.getColumnIndexOrThrow("isGeofenceEnabled")) != 0),
                (c.getInt(c.getColumnIndexOrThrow("isBeaconEnabled")) != 0),
                (c.getInt(c.getColumnIndexOrThrow("sendLocationWithBeacons")) != 0),
                (c.getInt(c.getColumnIndexOrThrow("isInAppEnabled")) != 0),
                (c.getInt(c.getColumnIndexOrThrow("isPushEnabled")) != 0)
        )
    }

    /**
     * uid is checked with isNull so a NULL column becomes null instead of 0. occurredAtList text
     * such as ["a","b"] becomes a mutable list of two strings; text that is not a JSON array makes
     * JSONArray throw, and the whole read fails.
     */
    private val userAction: (Cursor) -> PulsateUserActionDBO = { c ->
        val times = JSONArray(c.getString(c.getColumnIndexOrThrow("occurredAtList")))
        PulsateUserActionDBO(
            c.getColumnIndexOrThrow("uid").let { if (c.isNull(it)) null else c.getLong(it) }, c.getString(c.getColumnIndexOrThrow("guid")), c.getString(c.getColumnIndexOrThrow("action")), c.getString(c.getColumnIndexOrThrow("type")),
            MutableList(times.length()) { times.getString(it) }
        )
    }

    /**
     * Shared by insertUserData and updateUserData, so both use INSERT OR REPLACE: an update for an
     * alias not yet stored inserts a row rather than doing nothing.
     */
    private fun writeUser(u: PulsateUserDataDBO) = write(
        "INSERT OR REPLACE INTO pulsate_user_data (alias, firstName, lastName, email, phoneNumber, avatar, gender, age, privacy, isAuthorized, isLocationEnabled, isGeofenceEnabled, isBeaconEnabled, sendLocationWithBeacons, isInAppEnabled, isPushEnabled) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        arrayOf(u.alias, u.firstName, u.lastName, u.email, u.phoneNumber, u.avatar, u.gender, u.age, u.privacy, u.isAuthorized, u.isLocationEnabled, u.isGeofenceEnabled, u.isBeaconEnabled, u.sendLocationWithBeacons, u.isInAppEnabled, u.isPushEnabled)
    )

    /**
     * Reads only the first row; an empty table gives null.
     */
    override suspend fun getActiveUserAlias(): PulsateCurrentUserDBO? =
        queryList("SELECT * FROM pulsate_current_user LIMIT 1", arrayOf()) { c ->
            PulsateCurrentUserDBO(c.getLong(c.getColumnIndexOrThrow("uid")), c.getString(c.getColumnIndexOrThrow("alias")))
        }.firstOrNull()

    override suspend fun insertCurrentUser(pulsateCurrentUserDBO: PulsateCurrentUserDBO?) {
        pulsateCurrentUserDBO ?: return
        write(
            "INSERT OR REPLACE INTO pulsate_current_user (uid, alias) VALUES (?, ?)",
            arrayOf(pulsateCurrentUserDBO.uid, pulsateCurrentUserDBO.alias)
        )
    }

    /**
     * Exact match on alias; if several rows matched, only the first is returned.
     */
    override suspend fun getUserDataForAlias(alias: String): PulsateUserDataDBO? =
        queryList("SELECT * FROM pulsate_user_data WHERE alias = ?", arrayOf(alias), userData).firstOrNull()

    override suspend fun insertUserData(pulsateUserDataDBO: PulsateUserDataDBO) = writeUser(pulsateUserDataDBO)

    override suspend fun updateUserData(pulsateUserDataDBO: PulsateUserDataDBO?) {
        pulsateUserDataDBO?.let { writeUser(it) }
    }

    /**
     * Null arguments are swapped for "" because comparing with a NULL bind value never matches in
     * SQL. insertUserAction stores null fields as "", so a null lookup finds the rows written from
     * nulls.
     */
    override suspend fun getUserAction(guid: String?, action: String?, type: String?): PulsateUserActionDBO? =
        queryList(
            "SELECT * FROM pulsate_user_action WHERE guid = ? AND action = ? AND type = ? LIMIT 1",
            arrayOf(guid ?: "", action ?: "", type ?: ""),
            userAction
        ).firstOrNull()

    /**
     * There is no ORDER BY, so rows come back in whatever order SQLite returns them.
     */
    override suspend fun getUserActions(): List<PulsateUserActionDBO>? =
        queryList("SELECT * FROM pulsate_user_action", arrayOf(), userAction)

    // The occurrence times are stored as a JSON array of strings.
    override suspend fun insertUserAction(pulsateUserActionDBO: PulsateUserActionDBO?) {
        pulsateUserActionDBO ?: return
        // The list is serialised with JSONArray(list).toString(), so a list of a and b becomes the
        // text ["a","b"], the form userAction parses back.
        write(
            "INSERT OR REPLACE INTO pulsate_user_action (uid, guid, action, type, occurredAtList) VALUES (?, ?, ?, ?, ?)",
            arrayOf(
                pulsateUserActionDBO.uid, pulsateUserActionDBO.guid ?: "", pulsateUserActionDBO.action ?: "",
                pulsateUserActionDBO.type ?: "", JSONArray(pulsateUserActionDBO.occurredAtList).toString()
            )
        )
    }

    /**
     * Removes every queued action in one statement.
     */
    override suspend fun deleteAllUserActions() = write("DELETE FROM pulsate_user_action", arrayOf())

    /**
     * Columns map positionally onto propertyName, updateType, propertyValue, valueType and
     * generatedAt; the column name occuredAt must match the table exactly as spelled.
     */
    override suspend fun getUserUpdates(): List<PulsateUserUpdateDBO>? =
        queryList("SELECT * FROM pulsate_user_update", arrayOf()) { c ->
            PulsateUserUpdateDBO(c.getString(c.getColumnIndexOrThrow("key")), c.getString(c.getColumnIndexOrThrow("type")), c.getString(c.getColumnIndexOrThrow("value")), c.getString(c.getColumnIndexOrThrow("valueType")), c.getLong(c.getColumnIndexOrThrow("occuredAt")))
        }

    override suspend fun insertUserUpdate(pulsateUserUpdateDBO: PulsateUserUpdateDBO?) {
        pulsateUserUpdateDBO ?: return
        write(
            "INSERT OR REPLACE INTO pulsate_user_update (key, type, value, valueType, occuredAt) VALUES (?, ?, ?, ?, ?)",
            arrayOf(
                pulsateUserUpdateDBO.key, pulsateUserUpdateDBO.type, pulsateUserUpdateDBO.value,
                pulsateUserUpdateDBO.valueType, pulsateUserUpdateDBO.occuredAt
            )
        )
    }

    override suspend fun deleteAllUserUpdates() = write("DELETE FROM pulsate_user_update", arrayOf())

    /**
     * No type converters are needed: every column is bound as a string, number or boolean, and the
     * action list is turned into text by hand.
     */
    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
