/*
 * Records one row per beacon event sent to the server and reads those rows back, with the full
 * list and the search ordered newest first. Every read shares the beaconLog mapper. The insert
 * uses INSERT OR REPLACE, so saving a log object again overwrites the row it conflicts with
 * instead of failing.
 */
package com.obvora.internal.data.room.logs

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import io.reactivex.rxjava3.core.Single
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO

// Room DAO implementation over pulsate_beacon_logs.
class PulsateBeaconLogsDao_Impl(__db: RoomDatabase) : PulsateDaoSupport(__db), PulsateBeaconLogsDao {

    /**
     * beaconEventTime is the only numeric column; every other field, logUuid included, is read as
     * text.
     */
    private val beaconLog: (Cursor) -> PulsateBeaconLogDBO = { c ->
        PulsateBeaconLogDBO(
                c.getString(c.getColumnIndexOrThrow("beaconUuid")), c.getString(c.getColumnIndexOrThrow("beaconMajor")), c.getString(c.getColumnIndexOrThrow("beaconMinor")), c.getString(c.getColumnIndexOrThrow("beaconEvent")),
                c.getLong(c.getColumnIndexOrThrow("beaconEventTime")), c.getString(c.getColumnIndexOrThrow("beaconEventStatus")), c.getString(c.getColumnIndexOrThrow("beaconEventStatusMessage")),
                c.getString(c.getColumnIndexOrThrow("beaconEventDetails")), c.getString(c.getColumnIndexOrThrow("logUuid"))
            )
    }

    override fun insertPulsateBeaconLog(log: PulsateBeaconLogDBO) = write(
        "INSERT OR REPLACE INTO pulsate_beacon_logs (beaconUuid, beaconMajor, beaconMinor, beaconEvent, beaconEventTime, " +
            "beaconEventStatus, beaconEventStatusMessage, beaconEventDetails, logUuid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
        arrayOf(
            log.beaconUuid, log.beaconMajor, log.beaconMinor, log.beaconEvent, log.beaconEventTime,
            log.beaconEventStatus, log.beaconEventStatusMessage, log.beaconEventDetails, log.logUuid
        )
    )

    /**
     * Newest event first. An empty table gives an empty list.
     */
    override fun getAllPulsateBeaconLogs(): Single<List<PulsateBeaconLogDBO>> =
        singleList("SELECT * FROM pulsate_beacon_logs ORDER BY beaconEventTime DESC", arrayOf(), beaconLog)

    /**
     * An unknown logUuid ends the Single with NoSuchElementException.
     */
    override fun getPulsateBeaconLog(logUuid: String): Single<PulsateBeaconLogDBO> =
        single("SELECT * FROM pulsate_beacon_logs WHERE logUuid = ?", arrayOf(logUuid), beaconLog)

    /**
     * This is an exact match with =, unlike the search below. It has no ORDER BY, so the row order
     * is whatever SQLite returns.
     */
    override fun getPulsateBeaconLogWithStatus(status: String): Single<List<PulsateBeaconLogDBO>> =
        singleList("SELECT * FROM pulsate_beacon_logs WHERE beaconEventStatus = ?", arrayOf(status), beaconLog)

    override fun deletePulsateBeaconLogs() = write("DELETE FROM pulsate_beacon_logs", arrayOf())

    /**
     * search is bound as the LIKE pattern with no added wildcards. "fail" matches only a status or
     * logUuid equal to it, ignoring ASCII case, while "%fail%" matches any value containing it.
     */
    override fun getPulsateBeaconLogsWithSearch(search: String): Single<List<PulsateBeaconLogDBO>> = singleList(
        "SELECT * FROM pulsate_beacon_logs WHERE beaconEventStatus LIKE ? OR logUuid LIKE ? ORDER BY beaconEventTime DESC",
        arrayOf(search, search),
        beaconLog
    )

    /**
     * The columns are only text and one long, so no converters are listed.
     */
    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
