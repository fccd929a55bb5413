/*
 * Implements the report DAO with hand-written SQL on the pulsate_new_relic table. Writes go
 * through PulsateDaoSupport's write helper with positional ? arguments. Reads go through
 * queryList, whose lambda turns each cursor row into a PulsateNewRelicDBO by column name.
 */
package com.obvora.internal.features.newrelic.data.room

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.features.newrelic.data.room.models.PulsateNewRelicDBO

// Room DAO implementation over pulsate_new_relic.
class PulsateNewRelicDao_Impl(__db: RoomDatabase) : PulsateDaoSupport(__db), PulsateNewRelicDao {

    /**
     * The five values are bound in the same order as the column list; changing one list without
     * the other shifts values into the wrong columns.
     */
    override suspend fun insertNewRelic(pulsateNewRelicDBO: PulsateNewRelicDBO) = write(
        "INSERT INTO pulsate_new_relic (uid, timeMilis, date, newRelicLog, newRelicLogType) VALUES (?, ?, ?, ?, ?)",
        arrayOf(
            pulsateNewRelicDBO.uid, pulsateNewRelicDBO.timeMilis, pulsateNewRelicDBO.date,
            pulsateNewRelicDBO.newRelicLog, pulsateNewRelicDBO.newRelicLogType
        )
    )

    /**
     * There is no ORDER BY, so the list order is whatever SQLite returns. getColumnIndexOrThrow
     * throws if a named column is missing. Only uid is read as nullable; the other columns are
     * read as always present.
     */
    override suspend fun getAllNewRelic(): List<PulsateNewRelicDBO> =
        queryList("SELECT * FROM pulsate_new_relic", arrayOf()) { c ->
            PulsateNewRelicDBO(c.getColumnIndexOrThrow("uid").let { if (c.isNull(it)) null else c.getLong(it) }, c.getLong(c.getColumnIndexOrThrow("timeMilis")), c.getString(c.getColumnIndexOrThrow("date")), c.getString(c.getColumnIndexOrThrow("newRelicLog")), c.getString(c.getColumnIndexOrThrow("newRelicLogType")))
        }

    override suspend fun deleteNewRelicWithUid(uid: Long) = write("DELETE FROM pulsate_new_relic WHERE uid = ?", arrayOf(uid))

    override suspend fun deleteNewRelicWithType(type: String) =
        write("DELETE FROM pulsate_new_relic WHERE newRelicLogType = ?", arrayOf(type))

    /**
     * This calls write directly without suspending, so the delete runs on whichever thread calls
     * it.
     */
    override fun deleteAllNewRelic() = write("DELETE FROM pulsate_new_relic", arrayOf())

    companion object {
        // This returns an empty list because the DAO declares no type converters; every column is
        // read and bound as a plain long or string.
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
