/*
 * Maps settings, feature flags and blacklist objects to and from their tables with hand-written
 * SQL handed to write, single and queryList from PulsateDaoSupport. Each write spells out its
 * columns, placeholders and bind values in the same order. Each reader rebuilds the object
 * positionally from cursor columns looked up by name. Booleans go in as bind values and come back
 * as integers compared with zero. Settings and feature flags are read with LIMIT 1, so only one
 * row of each is ever seen.
 */
package com.obvora.internal.data.room.settings

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.settings.models.PulsateBlacklistDBO
import com.obvora.internal.data.room.settings.models.PulsateFeatureFlagsDBO
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO

// Room DAO implementation over pulsate_settings, pulsate_feature_flags and pulsate_blacklist.
class PulsateSettingsDao_Impl(__db: RoomDatabase) : PulsateDaoSupport(__db), PulsateSettingsDao {

    /**
     * Used for every settings insert; INSERT OR REPLACE overwrites a row whose key conflicts
     * instead of failing. The 17 columns, the 17 placeholders and the arrayOf must stay in one
     * order, and the reader in settings must change together with them.
     */
    private fun writeSettings(s: PulsateSettingsDBO) = write(
        "INSERT OR REPLACE INTO pulsate_settings (uid, guid, fcmToken, appId, apiKey, sessionStart, lastSessionStartMillis, inAppDuration, isNewThreadBtnEnabled, useInitialsForUserAvatar, isInboxRightBtnEnabled, isForegroundServiceEnabled, shouldVacuumDB, isMicrofencingEnabled, serverUrl, isFirstLocationPermissionAsk, isTestMode) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        arrayOf(s.uid, s.guid, s.fcmToken, s.appId, s.apiKey, s.sessionStart, s.lastSessionStartMillis, s.inAppDuration, s.isNewThreadBtnEnabled, s.useInitialsForUserAvatar, s.isInboxRightBtnEnabled, s.isForegroundServiceEnabled, s.shouldVacuumDB, s.isMicrofencingEnabled, s.serverUrl, s.isFirstLocationPermissionAsk, s.isTestMode)
    )

    /**
     * Unlike updateSettings this is not suspending; both bind the same values, but this one also
     * writes uid as a column rather than using it to pick the row.
     */
    override fun insertSettings(pulsateSettingsDBO: PulsateSettingsDBO) = writeSettings(pulsateSettingsDBO)

    // @Update: changes the row with the same uid, if there is one.
    override suspend fun updateSettings(pulsateSettingsDBO: PulsateSettingsDBO) = pulsateSettingsDBO.let { s ->
        write(
            "UPDATE pulsate_settings SET guid = ?, fcmToken = ?, appId = ?, apiKey = ?, sessionStart = ?, lastSessionStartMillis = ?, inAppDuration = ?, isNewThreadBtnEnabled = ?, useInitialsForUserAvatar = ?, isInboxRightBtnEnabled = ?, isForegroundServiceEnabled = ?, shouldVacuumDB = ?, isMicrofencingEnabled = ?, serverUrl = ?, isFirstLocationPermissionAsk = ?, isTestMode = ? WHERE uid = ?",
            arrayOf(s.guid, s.fcmToken, s.appId, s.apiKey, s.sessionStart, s.lastSessionStartMillis, s.inAppDuration, s.isNewThreadBtnEnabled, s.useInitialsForUserAvatar, s.isInboxRightBtnEnabled, s.isForegroundServiceEnabled, s.shouldVacuumDB, s.isMicrofencingEnabled, s.serverUrl, s.isFirstLocationPermissionAsk, s.isTestMode, s.uid)
        )
    }

    /**
     * Builds a new Single on every access. Arguments are positional and must follow
     * PulsateSettingsDBO's constructor order; any non-zero integer in a flag column reads as true,
     * so both 1 and 2 give true.
     */
    override val settings: Single<PulsateSettingsDBO>
        get() = single("SELECT * FROM pulsate_settings LIMIT 1", arrayOf()) { c ->
            PulsateSettingsDBO(
            c.getLong(c.getColumnIndexOrThrow("uid")),
            c.getString(c.getColumnIndexOrThrow("guid")),
            c.getString(c.getColumnIndexOrThrow("fcmToken")),
            c.getString(c.getColumnIndexOrThrow("appId")),
            c.getString(c.getColumnIndexOrThrow("apiKey")),
            (c.getInt(c.getColumnIndexOrThrow("sessionStart")) != 0),
            c.getLong(c.getColumnIndexOrThrow("lastSessionStartMillis")),
            c.getInt(c.getColumnIndexOrThrow("inAppDuration")),
            (c.getInt(c.getColumnIndexOrThrow("isNewThreadBtnEnabled")) != 0),
            (c.getInt(c.getColumnIndexOrThrow("useInitialsForUserAvatar")) != 0),
            (c.getInt(c.getColumnIndexOrThrow("isInboxRightBtnEnabled")) != 0),
            (c.getInt(c.getColumnIndexOrThrow("isForegroundServiceEnabled")) != 0),
            (c.getInt(c.getColumnIndexOrThrow("shouldVacuumDB")) != 0),
            (c.getInt(c.getColumnIndexOrThrow("isMicrofencingEnabled")) != 0),
            c.getString(c.getColumnIndexOrThrow("serverUrl")),
            (c.getInt(c.getColumnIndexOrThrow("isFirstLocationPermissionAsk")) != 0),
            (c.getInt(c.getColumnIndexOrThrow("isTestMode")) != 0)
            )
        }

    override suspend fun insertFeatureFlags(pulsateFeatureFlagsDBO: PulsateFeatureFlagsDBO) = write(
        "INSERT OR REPLACE INTO pulsate_feature_flags (uid, updateBadgesRealTime, shouldVacuumDB) VALUES (?, ?, ?)",
        arrayOf(pulsateFeatureFlagsDBO.uid, pulsateFeatureFlagsDBO.updateBadgesRealTime, pulsateFeatureFlagsDBO.shouldVacuumDB)
    )

    /**
     * An empty table yields an empty list, so firstOrNull returns null rather than throwing.
     */
    override suspend fun getPulsateFeatureFlags(): PulsateFeatureFlagsDBO? =
        queryList("SELECT * FROM pulsate_feature_flags LIMIT 1", arrayOf()) { c ->
            PulsateFeatureFlagsDBO(c.getLong(c.getColumnIndexOrThrow("uid")), (c.getInt(c.getColumnIndexOrThrow("updateBadgesRealTime")) != 0), (c.getInt(c.getColumnIndexOrThrow("shouldVacuumDB")) != 0))
        }.firstOrNull()

    override fun insertBlacklist(pulsateBlacklistDBO: PulsateBlacklistDBO) =
        write("INSERT OR REPLACE INTO pulsate_blacklist (apiAccessToken) VALUES (?)", arrayOf(pulsateBlacklistDBO.apiAccessToken))

    /**
     * Removes every row whose token equals the given one; a token that is not stored deletes
     * nothing.
     */
    override fun deleteBlacklist(pulsateSettingsDBO: PulsateBlacklistDBO) =
        write("DELETE FROM pulsate_blacklist WHERE apiAccessToken = ?", arrayOf(pulsateSettingsDBO.apiAccessToken))

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
