package com.obvora.internal.data.room.polygon

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.data.room.polygon.models.PulsatePolygonGeofenceDBO

// Room DAO implementation over pulsate_polygon_geofence.
class PulsatePolygonDao_Impl(private val __db: RoomDatabase) : PulsatePolygonDao {

    override fun insertPolygonGeofences(polygonGeofenceDBO: PulsatePolygonGeofenceDBO) = write(
        "INSERT OR REPLACE INTO pulsate_polygon_geofence (polygonJSON, uid) VALUES (?, ?)",
        arrayOf(polygonGeofenceDBO.polygonJSON, polygonGeofenceDBO.uid)
    )

    override fun deleteAllPolygonGeofences() = write("DELETE FROM pulsate_polygon_geofence", arrayOf())

    override val allPolygonGeofences: Single<PulsatePolygonGeofenceDBO>
        get() = single("SELECT * FROM pulsate_polygon_geofence LIMIT 1", arrayOf()) { c ->
            PulsatePolygonGeofenceDBO(c.getString(c.getColumnIndexOrThrow("polygonJSON")), c.getLong(c.getColumnIndexOrThrow("uid")))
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
