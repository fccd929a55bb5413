/*
 * Appends job log rows, and reads or clears them. All three are suspend functions that call the
 * blocking base helpers directly. Each therefore runs on the caller's thread and must not be
 * called from the main thread.
 */
package com.obvora.internal.data.room.logs

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.logs.models.PulsateJobLogDBO

// Room DAO implementation over pulsate_job_logs.
class PulsateJobLogsDao_Impl(__db: RoomDatabase) : PulsateDaoSupport(__db), PulsateJobLogsDao {

    /**
     * This is a plain INSERT, so a row that conflicts on a key fails with a constraint error
     * instead of replacing.
     */
    override suspend fun insertPulsateJobLog(pulsateJobLogDBO: PulsateJobLogDBO) = write(
        "INSERT INTO pulsate_job_logs (tag, message, time, logDate, uid) VALUES (?, ?, ?, ?, ?)",
        arrayOf(pulsateJobLogDBO.tag, pulsateJobLogDBO.message, pulsateJobLogDBO.time, pulsateJobLogDBO.logDate, pulsateJobLogDBO.uid)
    )

    /**
     * logDate is compared as text, so the largest string comes first. Rows whose logDate is NULL
     * sort last, because SQLite ranks NULL lowest. Both logDate and uid may come back null.
     */
    override suspend fun getAllPulsateJobLog(): List<PulsateJobLogDBO> =
        queryList("SELECT * FROM pulsate_job_logs ORDER BY logDate DESC", arrayOf()) { c ->
            PulsateJobLogDBO(c.getString(c.getColumnIndexOrThrow("tag")), c.getString(c.getColumnIndexOrThrow("message")), c.getLong(c.getColumnIndexOrThrow("time")), c.getColumnIndexOrThrow("logDate").let { if (c.isNull(it)) null else c.getString(it) }, c.getColumnIndexOrThrow("uid").let { if (c.isNull(it)) null else c.getLong(it) })
        }

    override suspend fun deleteAllPulsateJobLogs() = write("DELETE FROM pulsate_job_logs", arrayOf())

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
