/*
 * Appends general log rows, reads them filtered by tag, and clears the table. The read is a lazy
 * Single, while the insert and the delete run at once on the calling thread.
 */
package com.obvora.internal.data.room.logs

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.logs.models.PulsateLogDBO

// Room DAO implementation over pulsate_logs.
class PulsateLogsDao_Impl(__db: RoomDatabase) : PulsateDaoSupport(__db), PulsateLogsDao {

    /**
     * This is a plain INSERT, so a key conflict throws instead of overwriting.
     */
    override fun insertPulsateLog(log: PulsateLogDBO) = write(
        "INSERT INTO pulsate_logs (tag, message, time, logDate, uid) VALUES (?, ?, ?, ?, ?)",
        arrayOf(log.tag, log.message, log.time, log.logDate, log.uid)
    )

    // The tag is matched with LIKE, so callers may pass % wildcards.
    override fun getAllPulsateLogsForTag(tag: String): Single<List<PulsateLogDBO>> =
        singleList("SELECT * FROM pulsate_logs WHERE tag LIKE ? ORDER BY time DESC", arrayOf(tag)) { c ->
            PulsateLogDBO(c.getString(c.getColumnIndexOrThrow("tag")), c.getString(c.getColumnIndexOrThrow("message")), c.getLong(c.getColumnIndexOrThrow("time")), c.getColumnIndexOrThrow("logDate").let { if (c.isNull(it)) null else c.getString(it) }, c.getColumnIndexOrThrow("uid").let { if (c.isNull(it)) null else c.getLong(it) })
        }

    /**
     * Deletes rows of every tag at once; pulsate_job_logs is a separate table and is not touched.
     */
    override fun deletePulsateLogs() = write("DELETE FROM pulsate_logs", arrayOf())

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
