/*
 * Uploads debug logs stored in the local database to Firebase Storage as plain-text files, one
 * folder per run. sendLogsToFirebaseStorage logs the current state, waits, and builds one
 * base-state header. It then uploads one file per tag group, plus beacon and geofence files for
 * all events and for failed events. Each upload goes through sendLogs, which suspends until the
 * upload finishes and clears the shared allLogsSent flag on failure; stored logs are deleted only
 * if that flag stays set. sendScreenLogsToFirebaseStorage uploads screen records as a single file
 * under a separate root folder.
 */
package com.obvora.internal.features.debug

import android.os.Build

import com.google.firebase.storage.FirebaseStorage
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.data.room.logs.models.PulsateLogDBO

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.rx3.await
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Every constant's mTag equals its own name; createTagLogs queries stored logs by each mTag in
 * turn.
 */
enum class PulsateLogTag(val mTag: String) {
    PULSATE_FULL("PULSATE_FULL"),
    PULSATE("PULSATE"),
    PULSATE_MANAGER("PULSATE_MANAGER"),
    PULSATE_USER_MANAGER("PULSATE_USER_MANAGER"),
    PULSATE_LIFECYCLE_MANAGER("PULSATE_LIFECYCLE_MANAGER"),
    PULSATE_ANALYTICS_MANAGER("PULSATE_ANALYTICS_MANAGER"),
    PULSATE_CRASH_MANAGER("PULSATE_CRASH_MANAGER"),
    PULSATE_NEW_RELIC("PULSATE_NEW_RELIC"),

    PULSATE_DATA_MANAGER("PULSATE_DATA_MANAGER"),
    PULSATE_DATABASE("PULSATE_DATABASE"),

    PULSATE_JOB_MANAGER("PULSATE_JOB_MANAGER"),
    PULSATE_SESSION_MANAGER("PULSATE_SESSION_MANAGER"),
    PULSATE_SESSION_MANAGER_STATE("PULSATE_SESSION_MANAGER_STATE"),

    PULSATE_LOCATION_MANAGER("PULSATE_LOCATION_MANAGER"),
    PULSATE_BEACON_MANAGER("PULSATE_BEACON_MANAGER"),
    PULSATE_BEACON_MANAGER_STATE("PULSATE_BEACON_MANAGER_STATE"),
    PULSATE_BEACON_MONITOR("PULSATE_BEACON_MONITOR"),
    PULSATE_BEACON_RANGE("PULSATE_BEACON_RANGE"),
    PULSATE_BEACON_EVENT("PULSATE_BEACON_EVENT"),
    PULSATE_LOCATION_UPDATE("PULSATE_LOCATION_UPDATE"),

    PULSATE_GEOFENCE_MANAGER("PULSATE_GEOFENCE_MANAGER"),
    PULSATE_GEOFENCE_MANAGER_STATE("PULSATE_GEOFENCE_MANAGER_STATE"),

    PULSATE_GEOFENCE_SCAN("PULSATE_GEOFENCE_SCAN"),
    PULSATE_GEOFENCE_EVENT("PULSATE_GEOFENCE_EVENT"),
    PULSATE_GEOFENCE_EVENT_SHORT("PULSATE_GEOFENCE_EVENT_SHORT"),

    PULSATE_FEED_MANAGER("PULSATE_FEED_MANAGER"),
    PULSATE_INBOX_MANAGER("PULSATE_INBOX_MANAGER"),
    PULSATE_IN_APP_MANAGER("PULSATE_IN_APP_MANAGER"),
    PULSATE_FCM_MANAGER("PULSATE_FCM_MANAGER"),
    PULSATE_FCM("PULSATE_FCM"),

    PULSATE_NETWORK_MANAGER("PULSATE_NETWORK_MANAGER"),
    PULSATE_NETWORK_MANAGER_SHORT("PULSATE_NETWORK_MANAGER_SHORT");


    companion object {
        /**
         * Shared success flag for one full upload run: reset to true before the uploads start, and
         * cleared by any failed sendLogs call, including one from the screen-log upload.
         */
        @Volatile
        private var allLogsSent = true

        /**
         * Each beacon log entry is written with its toString() and followed by a dashed separator,
         * after the shared base-state header; the whole text is uploaded as one file named by tag.
         */
        private suspend fun createBeaconLogs(
            mainFolder: String,
            tag: String,
            logs: List<PulsateBeaconLogDBO>,
            basicStateLogs: String
        ) {
            StringBuilder()
                .apply {
                    append(basicStateLogs)
                    logs.forEach {
                        append(it.toString())
                        append("\n\n--------------------------------------------------------------\n\n")
                    }
                }
                .toString()
                .also {
                    sendLogs(tag, mainFolder, it.toByteArray())
                }
        }

        /**
         * Same layout as createBeaconLogs, applied to geofence log entries.
         */
        private suspend fun createGeofenceLogs(
            mainFolder: String,
            tag: String,
            logs: List<PulsateGeofenceLogDBO>,
            basicStateLogs: String
        ) {
            StringBuilder()
                .apply {
                    append(basicStateLogs)
                    logs.forEach {
                        append(it.toString())
                        append("\n\n--------------------------------------------------------------\n\n")
                    }
                }
                .toString()
                .also {
                    sendLogs(tag, mainFolder, it.toByteArray())
                }
        }

        private suspend fun createLogs(
            mainFolder: String,
            tag: String,
            logs: List<PulsateLogDBO>,
            basicStateLogs: String
        ) {
            // Writes one line per log entry, in the form "<readableTime> <message>", after the
            // base-state header.
            StringBuilder()
                .apply {
                    append(basicStateLogs)
                    logs.forEach {
                        append(it.readableTime)
                        append(" ")
                        append(it.message)
                        append("\n")
                    }
                }
                .toString()
                .also {
                    sendLogs(tag, mainFolder, it.toByteArray())
                }
        }

        /**
         * Runs one query per enum constant, in declaration order, and uploads each non-empty
         * result as its own file.
         */
        private suspend fun createTagLogs(mainFolder: String, date: String, basicStateLogs: String) {
            val dataManager = PulsateProvider.getDI().dataManager()
            values().forEach { pulsateLogTag ->
                dataManager.getAllPulsateLogsForTag("%${pulsateLogTag.mTag}%").await().also {
                    if (it.isNotEmpty()) {
                        // The file name comes from the first returned row's tag, not from the enum
                        // constant, for example "PULSATE_FCM-<date>".
                        createLogs(mainFolder, it[0].tag + "-" + date, it, basicStateLogs)
                    }
                }
            }
        }

        /**
         * Resumes the coroutine exactly once from whichever listener fires and returns true on
         * success or false on failure, so callers run uploads one after another.
         */
        private suspend fun sendLogs(tag: String, mainFolder: String, bytes: ByteArray) =
            suspendCoroutine<Boolean> { cont ->
                val bucket = FirebaseStorage.getInstance("gs://debug-logs.example")
                val storageRef = bucket.reference
                // mainFolder ends in "/", so the object path is the folder plus "<tag>.txt".
                val logsRef = storageRef.child("$mainFolder${tag}.txt")
                logsRef.putBytes(bytes)
                    .addOnFailureListener {
                        allLogsSent = false
                        cont.resume(false)
                    }
                    .addOnSuccessListener {
                        cont.resume(true)
                    }
            }

        suspend fun sendLogsToFirebaseStorage() {
            val deviceName = android.os.Build.MODEL
            val sdkVersion = Build.VERSION.SDK_INT
            val date =
                SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.getDefault()).format(Date())

            val mainFolder =
                "logs/${PulsateDebugUtils.applicationNameSimple}/4.1.12/${deviceName}_$sdkVersion/$date/"

            val dataManager = PulsateProvider.getDI().dataManager()

            PulsateProvider.getDI().pulsateManager().logPulsateState()
            // The state logged on the line above gets 5 seconds before any logs are read back from
            // the database.
            delay(5000)

            val basicStateLogs = PulsateDebugLogger.createBaseState().await()
            // The flag is reset only after the base state is built, so an earlier run's failure
            // does not block deletion in this run.
            allLogsSent = true
            createTagLogs(mainFolder, date, basicStateLogs)

            val beaconLogs = dataManager.getAllPulsateBeaconLogs().await()
            createBeaconLogs(mainFolder, "BEACON_ALL_EVENTS-$date", beaconLogs, basicStateLogs)
            val beaconLogsWithErrors =
                dataManager.getPulsateBeaconLogWithStatus("BEACON EVENT FAIL").await()
            createBeaconLogs(
                mainFolder,
                "BEACON_ERROR_EVENTS-$date",
                beaconLogsWithErrors,
                basicStateLogs
            )

            val geofenceLogs = dataManager.getAllPulsateGeofenceLogs().await()
            createGeofenceLogs(mainFolder, "GEOFENCE_ALL_EVENTS-$date", geofenceLogs, basicStateLogs)
            val geofenceLogsWithErrors =
                dataManager.getPulsateGeofenceLogWithStatus("GEOFENCE EVENT FAIL").await()
            createGeofenceLogs(
                mainFolder,
                "GEOFENCE_ERROR_EVENTS-$date",
                geofenceLogsWithErrors,
                basicStateLogs
            )

            // Runs once every upload has resolved; logs are deleted only if every upload
            // succeeded.
            if (allLogsSent) {
                // Runs after all six upload steps, so one failure anywhere keeps every stored log
                // for a later attempt.
                dataManager.deletePulsateLogs()
            }
        }

        suspend fun sendScreenLogsToFirebaseStorage(): Boolean {
            val deviceName = android.os.Build.MODEL
            val sdkVersion = Build.VERSION.SDK_INT
            val date =
                SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.getDefault()).format(Date())

            val mainFolder =
                "screen_logs/${PulsateDebugUtils.applicationNameSimple}/4.1.12/${deviceName}_$sdkVersion/$date/"

            val dataManager = PulsateProvider.getDI().dataManager()

            val screenLogs = dataManager.getAllScreenRecords()
            // With no screen records, nothing is uploaded and the call still reports success.
            if (screenLogs.isEmpty()) {
                return true
            }

            val logs = StringBuilder()
                .apply {
                    // Screen-log files start with the same base-state header as the other uploads;
                    // each record line has the form "<time> <name> <timeSpent>".
                    append(PulsateDebugLogger.createBaseState().await())
                    screenLogs.forEach {
                        append(it.getReadableTime())
                        append(" ")
                        append(it.name)
                        append(" ")
                        append(it.timeSpent)
                        append("\n")
                    }
                }
                .toString()

            // The return value is the result of this single upload.
            return sendLogs("screen_record-$date", mainFolder, logs.toByteArray())
        }
    }
}
