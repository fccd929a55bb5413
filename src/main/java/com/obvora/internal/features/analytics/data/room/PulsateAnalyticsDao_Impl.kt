/*
 * Stores screen records with INSERT OR REPLACE, reads them all back through one cursor mapper and
 * deletes them all in a single statement, all through write and queryList from PulsateDaoSupport.
 */
package com.obvora.internal.features.analytics.data.room

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO

// Room DAO implementation over pulsate_screen_record.
class PulsateAnalyticsDao_Impl(__db: RoomDatabase) : PulsateDaoSupport(__db), PulsateAnalyticsDao {

    override suspend fun insertScreenRecord(pulsateScreenRecordDBO: PulsateScreenRecordDBO) = write(
        "INSERT OR REPLACE INTO pulsate_screen_record (uid, name, startAt, endAt, timeSpent) VALUES (?, ?, ?, ?, ?)",
        arrayOf(
            pulsateScreenRecordDBO.uid, pulsateScreenRecordDBO.name, pulsateScreenRecordDBO.startAt,
            pulsateScreenRecordDBO.endAt, pulsateScreenRecordDBO.timeSpent
        )
    )

    override suspend fun deleteAllScreenRecords() = write("DELETE FROM pulsate_screen_record", arrayOf())

    /**
     * uid goes through isNull so a NULL column reads as null, not 0; timeSpent is read as a
     * double. Arguments follow PulsateScreenRecordDBO's constructor order.
     */
    override suspend fun getAllScreenRecords(): List<PulsateScreenRecordDBO> =
        queryList("SELECT * FROM pulsate_screen_record", arrayOf()) { c ->
            PulsateScreenRecordDBO(c.getColumnIndexOrThrow("uid").let { if (c.isNull(it)) null else c.getLong(it) }, c.getString(c.getColumnIndexOrThrow("name")), c.getLong(c.getColumnIndexOrThrow("startAt")), c.getLong(c.getColumnIndexOrThrow("endAt")), c.getDouble(c.getColumnIndexOrThrow("timeSpent")))
        }

    /**
     * Reports no type converters; every column is a plain number or string.
     */
    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
