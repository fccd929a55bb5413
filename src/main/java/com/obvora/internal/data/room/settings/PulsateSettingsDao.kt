/*
 * Room DAO for the settings, feature-flag and blacklist tables. Settings are read as an RxJava
 * Single and written either by a replacing insert or by an update. Feature flags use suspend
 * calls, and their query takes at most one row, returning null when there is none. Blacklist rows
 * are inserted with replace and deleted by entity.
 */
package com.obvora.internal.data.room.settings

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obvora.internal.data.room.settings.models.PulsateBlacklistDBO
import com.obvora.internal.data.room.settings.models.PulsateFeatureFlagsDBO
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import io.reactivex.rxjava3.core.Single

@Dao
interface PulsateSettingsDao {
    // insertEntry
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSettings(pulsateSettingsDBO: PulsateSettingsDBO)

    /**
     * Room's update matches by primary key and changes nothing when no such row exists, so the row
     * must be inserted first.
     */
    @Update
    suspend fun updateSettings(pulsateSettingsDBO: PulsateSettingsDBO)

    // getAllEntries
    @get:Query("SELECT * FROM pulsate_settings_table")
    val settings: Single<PulsateSettingsDBO>

    // insertFeatureFlags
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFeatureFlags(pulsateFeatureFlagsDBO: PulsateFeatureFlagsDBO)

    // queryFeatureFlags
    @Query("SELECT * FROM pulsate_feature_flags_table LIMIT 1")
    suspend fun getPulsateFeatureFlags(): PulsateFeatureFlagsDBO?

    // Black List

    // InsertBlackList
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBlacklist(pulsateBlacklistDBO: PulsateBlacklistDBO)

    // DeleteBlacklist
    @Delete
    fun deleteBlacklist(pulsateSettingsDBO: PulsateBlacklistDBO)
}
