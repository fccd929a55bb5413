package com.obvora.internal.data.room

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single

// The query and write steps every Pulsate DAO implementation runs against the Room database.
abstract class PulsateDaoSupport(protected val __db: RoomDatabase) {

    protected fun db() = __db.openHelper.writableDatabase

    protected fun <T> queryList(sql: String, args: Array<Any?>, map: (Cursor) -> T): List<T> {
        __db.assertNotMainThread()
        db().query(SimpleSQLiteQuery(sql, args)).use { cursor ->
            val result = ArrayList<T>(cursor.count)
            while (cursor.moveToNext()) result.add(map(cursor))
            return result
        }
    }

    // Like Room's Single queries: no row ends the Single with an error.
    protected fun <T : Any> single(sql: String, args: Array<Any?>, map: (Cursor) -> T): Single<T> =
        Single.fromCallable {
            queryList(sql, args, map).firstOrNull()
                ?: throw NoSuchElementException("Query returned empty result set: $sql")
        }

    protected fun <T : Any> singleList(sql: String, args: Array<Any?>, map: (Cursor) -> T): Single<List<T>> =
        Single.fromCallable { queryList(sql, args, map) }

    protected fun write(sql: String, args: Array<Any?>) {
        __db.assertNotMainThread()
        db().execSQL(sql, args)
    }
}
