package com.obvora.internal.features.analytics.data.room

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO

// Room DAO implementation over pulsate_screen_record.
class PulsateAnalyticsDao_Impl(private val __db: RoomDatabase) : PulsateAnalyticsDao {

    override suspend fun insertScreenRecord(pulsateScreenRecordDBO: PulsateScreenRecordDBO) = write(
        "INSERT OR REPLACE INTO pulsate_screen_record (uid, name, startAt, endAt, timeSpent) VALUES (?, ?, ?, ?, ?)",
        arrayOf(
            pulsateScreenRecordDBO.uid, pulsateScreenRecordDBO.name, pulsateScreenRecordDBO.startAt,
            pulsateScreenRecordDBO.endAt, pulsateScreenRecordDBO.timeSpent
        )
    )

    override suspend fun deleteAllScreenRecords() = write("DELETE FROM pulsate_screen_record", arrayOf())

    override suspend fun getAllScreenRecords(): List<PulsateScreenRecordDBO> =
        queryList("SELECT * FROM pulsate_screen_record", arrayOf()) { c ->
            PulsateScreenRecordDBO(c.getColumnIndexOrThrow("uid").let { if (c.isNull(it)) null else c.getLong(it) }, c.getString(c.getColumnIndexOrThrow("name")), c.getLong(c.getColumnIndexOrThrow("startAt")), c.getLong(c.getColumnIndexOrThrow("endAt")), c.getDouble(c.getColumnIndexOrThrow("timeSpent")))
        }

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
