package com.obvora.internal.data.room.logs

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.data.room.logs.models.PulsateJobLogDBO

// Room DAO implementation over pulsate_job_logs.
class PulsateJobLogsDao_Impl(private val __db: RoomDatabase) : PulsateJobLogsDao {

    override suspend fun insertPulsateJobLog(pulsateJobLogDBO: PulsateJobLogDBO) = write(
        "INSERT INTO pulsate_job_logs (tag, message, time, logDate, uid) VALUES (?, ?, ?, ?, ?)",
        arrayOf(pulsateJobLogDBO.tag, pulsateJobLogDBO.message, pulsateJobLogDBO.time, pulsateJobLogDBO.logDate, pulsateJobLogDBO.uid)
    )

    override suspend fun getAllPulsateJobLog(): List<PulsateJobLogDBO> =
        queryList("SELECT * FROM pulsate_job_logs ORDER BY logDate DESC", arrayOf()) { c ->
            PulsateJobLogDBO(c.getString(c.getColumnIndexOrThrow("tag")), c.getString(c.getColumnIndexOrThrow("message")), c.getLong(c.getColumnIndexOrThrow("time")), c.getColumnIndexOrThrow("logDate").let { if (c.isNull(it)) null else c.getString(it) }, c.getColumnIndexOrThrow("uid").let { if (c.isNull(it)) null else c.getLong(it) })
        }

    override suspend fun deleteAllPulsateJobLogs() = write("DELETE FROM pulsate_job_logs", arrayOf())

    private fun db() = __db.openHelper.writableDatabase

    private fun <T> queryList(sql: String, args: Array<Any?>, map: (Cursor) -> T): List<T> {
        __db.assertNotMainThread()
        db().query(SimpleSQLiteQuery(sql, args)).use { cursor ->
            val result = ArrayList<T>(cursor.count)
            while (cursor.moveToNext()) result.add(map(cursor))
            return result
        }
    }

    // Like Room's Single queries: no row ends the Single with an error.
    private fun <T : Any> single(sql: String, args: Array<Any?>, map: (Cursor) -> T): Single<T> =
        Single.fromCallable {
            queryList(sql, args, map).firstOrNull()
                ?: throw NoSuchElementException("Query returned empty result set: $sql")
        }

    private fun <T : Any> singleList(sql: String, args: Array<Any?>, map: (Cursor) -> T): Single<List<T>> =
        Single.fromCallable { queryList(sql, args, map) }

    private fun write(sql: String, args: Array<Any?>) {
        __db.assertNotMainThread()
        db().execSQL(sql, args)
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
