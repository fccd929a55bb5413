package com.obvora.internal.features.newrelic.data.room

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.features.newrelic.data.room.models.PulsateNewRelicDBO

// Room DAO implementation over pulsate_new_relic.
class PulsateNewRelicDao_Impl(private val __db: RoomDatabase) : PulsateNewRelicDao {

    override suspend fun insertNewRelic(pulsateNewRelicDBO: PulsateNewRelicDBO) = write(
        "INSERT INTO pulsate_new_relic (uid, timeMilis, date, newRelicLog, newRelicLogType) VALUES (?, ?, ?, ?, ?)",
        arrayOf(
            pulsateNewRelicDBO.uid, pulsateNewRelicDBO.timeMilis, pulsateNewRelicDBO.date,
            pulsateNewRelicDBO.newRelicLog, pulsateNewRelicDBO.newRelicLogType
        )
    )

    override suspend fun getAllNewRelic(): List<PulsateNewRelicDBO> =
        queryList("SELECT * FROM pulsate_new_relic", arrayOf()) { c ->
            PulsateNewRelicDBO(c.getColumnIndexOrThrow("uid").let { if (c.isNull(it)) null else c.getLong(it) }, c.getLong(c.getColumnIndexOrThrow("timeMilis")), c.getString(c.getColumnIndexOrThrow("date")), c.getString(c.getColumnIndexOrThrow("newRelicLog")), c.getString(c.getColumnIndexOrThrow("newRelicLogType")))
        }

    override suspend fun deleteNewRelicWithUid(uid: Long) = write("DELETE FROM pulsate_new_relic WHERE uid = ?", arrayOf(uid))

    override suspend fun deleteNewRelicWithType(type: String) =
        write("DELETE FROM pulsate_new_relic WHERE newRelicLogType = ?", arrayOf(type))

    override fun deleteAllNewRelic() = write("DELETE FROM pulsate_new_relic", arrayOf())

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
