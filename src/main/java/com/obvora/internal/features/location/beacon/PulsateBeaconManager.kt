/*
 * Drives the AltBeacon library to monitor beacon regions loaded from the data manager and turns
 * the library's enter and exit callbacks into enter or exit sends. onNewBeaconsReceived is the
 * main entry point. When the user data has both location and beacons enabled, it calls start() if
 * needed, fetches the beacon list, waits out a one-minute throttle and hands the list to
 * updateMonitoringBeacons, which starts regions for beacons not yet monitored; otherwise it calls
 * stop(). start() registers this object as the monitor notifier plus a catch-all region, while
 * stop() removes notifiers and regions and cancels the coroutine scope, which activeScope()
 * rebuilds on the next launch. mIsManagerActive, mLastBeaconUpdateAt and the list locked by
 * updateMonitoringBeacons and stop() are the state these paths share.
 */
package com.obvora.internal.features.location.beacon

import android.app.Application


import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.location.beacon.jobs.PulsateSendBeacon
import com.obvora.internal.features.user.use_case.PulsateUserUseCases

import kotlinx.coroutines.rx3.await

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch


import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.MonitorNotifier
import org.altbeacon.beacon.Region

import java.util.concurrent.TimeUnit

import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Implements MonitorNotifier so the library can call didEnterRegion, didExitRegion and
 * didDetermineStateForRegion on this object once startMonitoringAllBeacons has registered it.
 */
class PulsateBeaconManager(
    val mApplication: Application,
    private val mPulsateDataManager: PulsateDataManager,
    private val mPulsateUserUseCases: PulsateUserUseCases,
) : MonitorNotifier {
    /**
     * All three are milliseconds: 30,000 for the exit period and 10,000 and 15,000 for the
     * foreground scan and pause. One foreground cycle therefore takes 25,000 ms.
     */
    private val EXIT_PERIOD = TimeUnit.SECONDS.toMillis(30)
    private val FOREGROUND_BEACON_SCAN_PERIOD = TimeUnit.SECONDS.toMillis(10)
    private val FOREGROUND_BETWEEN_SCAN_PERIOD = TimeUnit.SECONDS.toMillis(15)

    /**
     * Passed as the event argument of PulsateSendBeacon, telling an enter send from an exit send.
     */
    private val BEACON_ENTER_EVENT = "enter"
    private val BEACON_EXIT_EVENT = "exit"

    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Set by startMonitoringBeacon before the region is built, so even a beacon whose identifiers
     * fail to parse counts toward the one-minute throttle. It starts at 0, so the first update
     * waits only the fixed one second.
     */
    private var mLastBeaconUpdateAt = 0L
    /**
     * Kept so each onNewBeaconsReceived call can cancel the previous pending update before
     * launching its own.
     */
    private var mBeaconUpdateJob: Job? = null

    /**
     * Guards logCurrentState against overlapping dumps and is cleared only at the end of its
     * coroutine.
     */
    private var mIsLoggingState = false

    /**
     * Holds only the beacons found unmonitored on the latest update, not every monitored region.
     * The list object is also the lock shared by updateMonitoringBeacons and stop(), so it must be
     * mutated in place rather than reassigned.
     */
    var mAllPulsateBeacons: MutableList<PulsateBeacon> =
        mutableListOf<PulsateBeacon>()


    /**
     * Replaced before launching once stop() has cancelled it. Launching on a cancelled scope would
     * never run.
     */
    private var mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Set inside start()'s coroutine and cleared by stop() or by a failed start.
     * onNewBeaconsReceived reads it to decide whether start() is needed.
     */
    private var mIsManagerActive = false

    /**
     * Only sees throwables that escape the try blocks in the launched coroutines. Because the
     * scope uses a SupervisorJob, one failing child does not cancel its siblings.
     */
    private val mHandler = CoroutineExceptionHandler { _, throwable ->
        PulsateProvider.logE(e = throwable)
    }

    /**
     * Exposed as a plain public field for Java callers.
     */
    @JvmField
    val mAltBeaconManager: BeaconManager

    /**
     * The order matters: the library instance must exist before the parser and scan periods are
     * applied to it.
     */
    init {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_MANAGER,
            PulsateLogTag.PULSATE_BEACON_MANAGER, "constructor()"
        )
        // getInstanceForApplication returns the application-wide instance, so the parser and
        // periods set here apply to every scan the library runs for this app.
        mAltBeaconManager = BeaconManager.getInstanceForApplication(mApplication)
        mAltBeaconManager.beaconParsers.add(
            BeaconParser().setBeaconLayout(
                "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"
            )
        )
        // Applied before any monitoring starts, so the first scan cycle already uses these
        // periods.
        setScanPeriods(
            EXIT_PERIOD,
            FOREGROUND_BEACON_SCAN_PERIOD,
            FOREGROUND_BETWEEN_SCAN_PERIOD
        )
    }

    /** stop() ends by cancelling the scope, so a launch after it needs a fresh scope. */
    private fun activeScope(): CoroutineScope {
        val scopeJob = mScope.coroutineContext[Job]
        // The SupervisorJob created with the scope is always present, so the check comes down to
        // isActive. Once cancel() has run, isActive stays false for good, and a new scope with a
        // new SupervisorJob replaces it.
        if (scopeJob != null && !scopeJob.isActive) {
            mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        }
        return mScope
    }

    private fun log(message: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_MANAGER,
            PulsateLogTag.PULSATE_BEACON_MONITOR, message
        )
    }

    private fun logState(message: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_MANAGER,
            PulsateLogTag.PULSATE_BEACON_MANAGER_STATE, message
        )
    }

    /**
     * Builds a send with the beacon's three identifiers as strings, the enter event, the current
     * time and the DIRECT method. Only IllegalArgumentException and IllegalStateException are
     * reported and logged here; anything else propagates to the library callback that called it.
     */
    private fun sendBeaconEnterEvent(beacon: Beacon) {
        log("sendBeaconEnterEvent - ${beacon.id1} ${beacon.id2} ${beacon.id3}")
        try {
            PulsateSendBeacon(
                mApplication,
                "",
                beacon.id1.toString(),
                beacon.id2.toString(),
                beacon.id3.toString(),
                BEACON_ENTER_EVENT,
                System.currentTimeMillis(),
                PulsateConstants.SendDataMethod.DIRECT
            ).tryAgain()
        } catch (e: IllegalArgumentException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("sendBeaconEnterEvent - Exception " + e.message)
        } catch (e: IllegalStateException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("sendBeaconEnterEvent - Exception " + e.message)
        }
    }

    /**
     * Mirrors sendBeaconEnterEvent with the exit event and the same exception handling.
     */
    private fun sendBeaconExitEvent(beacon: Beacon) {
        log("sendBeaconExitEvent - ${beacon.id1} ${beacon.id2} ${beacon.id3}")
        try {
            PulsateSendBeacon(
                mApplication,
                "",
                beacon.id1.toString(),
                beacon.id2.toString(),
                beacon.id3.toString(),
                BEACON_EXIT_EVENT,
                System.currentTimeMillis(),
                PulsateConstants.SendDataMethod.DIRECT
            ).tryAgain()
        } catch (e: IllegalArgumentException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("sendBeaconExitEvent - Exception " + e.message)
        } catch (e: IllegalStateException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("sendBeaconExitEvent - Exception " + e.message)
        }
    }

    private fun setScanPeriods(
        exitPeriod: Long,
        foregroundScanPeriod: Long,
        foregroundBetweenScanPeriod: Long
    ) {
        // A static setter, so the exit period is process-wide and not tied to mAltBeaconManager.
        // An exit is reported once a region has gone unseen for this long, 30,000 ms with the
        // value passed from init.
        BeaconManager.setRegionExitPeriod(exitPeriod)

        // Only foreground periods are set; background periods keep the library's values, which
        // logCurrentState prints.
        mAltBeaconManager.foregroundScanPeriod = foregroundScanPeriod
        mAltBeaconManager.foregroundBetweenScanPeriod = foregroundBetweenScanPeriod
    }

    /**
     * Registers this notifier, starts the catch-all region, then triggers the first beacon load. A
     * failure in the first two steps clears mIsManagerActive, but a failure inside
     * onNewBeaconsReceived is caught separately and leaves it set.
     */
    private fun startMonitoringAllBeacons() {
        log("startMonitoringAllBeacons()")
        try {
            mAltBeaconManager.addMonitorNotifier(this)

            // With all three identifiers null, the region matches any beacon the parsers decode.
            // Its enter and exit callbacks fail the identifier checks in didEnterRegion and
            // didExitRegion, so it never produces a send; it only keeps the library monitoring.
            val allBeaconsRegion = Region("all-beacons-region", null, null, null)
            mAltBeaconManager.startMonitoring(allBeaconsRegion)

            try {
                // Called synchronously, but onNewBeaconsReceived only launches a job, so this
                // returns at once. Because mIsManagerActive is already true, that job will not
                // call start() again.
                onNewBeaconsReceived()
            } catch (e: IllegalArgumentException) {
                PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                log("startMonitoringAllBeacons() Exception " + e.message)
            } catch (e: IllegalStateException) {
                PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                log("startMonitoringAllBeacons() Exception " + e.message)
            }
        } catch (e: IllegalArgumentException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("startMonitoringAllBeacons() Exception " + e.message)
            mIsManagerActive = false
        } catch (e: IllegalStateException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("startMonitoringAllBeacons() Exception " + e.message)
            mIsManagerActive = false
        }
    }

    /**
     * The region takes its unique name from the beacon's toString and its three identifiers from
     * Identifier.parse of uuid, major and minor. Any exception, parse errors included, is reported
     * and swallowed, so callers never see it.
     */
    private fun startMonitoringBeacon(beacon: PulsateBeacon) {
        log("startMonitoringBeacon() $beacon")

        try {
            mLastBeaconUpdateAt = System.currentTimeMillis()
            val region = Region(
                beacon.toString(),
                Identifier.parse(beacon.uuid),
                Identifier.parse(beacon.major),
                Identifier.parse(beacon.minor)
            )
            mAltBeaconManager.startMonitoring(region)
        } catch (e: IllegalArgumentException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("startMonitoringBeacon() - Exception " + e.message)
        } catch (e: IllegalStateException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("startMonitoringBeacon() - Exception " + e.message)
        } catch (e: NullPointerException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("startMonitoringBeacon() - Exception " + e.message)
        } catch (e: Exception) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("startMonitoringNewBeaconList() - Exception " + e.message)
        }
    }

    private fun startMonitoringNewBeaconList(newBeacons: List<PulsateBeacon>) {
        log("startMonitoringNewBeaconList()")
        log("startMonitoringNewBeaconList() - newBeacons: ${newBeacons.size}")

        try {
            // Each beacon is started on its own. Since startMonitoringBeacon catches its own
            // exceptions, one bad identifier does not stop the remaining beacons.
            newBeacons.forEach {
                startMonitoringBeacon(it)
            }
        } catch (e: IllegalArgumentException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("startMonitoringNewBeaconList() - Exception " + e.message)
        } catch (e: IllegalStateException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("startMonitoringNewBeaconList() - Exception " + e.message)
        } catch (e: Exception) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("startMonitoringNewBeaconList() - Exception " + e.message)
        }
    }

    private fun stopMonitoringAllBeacons() {
        log("stopMonitoringAllBeacons()")
        try {
            // Notifiers are removed first, so stopping the regions below triggers no enter or exit
            // sends through this object.
            mAltBeaconManager.removeAllMonitorNotifiers()
            mAltBeaconManager.monitoredRegions.forEach {
                stopMonitoringBeacon(it)
            }
        } catch (e: IllegalArgumentException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("stopMonitoringAllBeacons() - Exception " + e.message)
        } catch (e: IllegalStateException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("stopMonitoringAllBeacons() - Exception " + e.message)
        } catch (e: ArrayIndexOutOfBoundsException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("stopMonitoringAllBeacons() - Exception " + e.message)
        }
    }

    private fun stopMonitoringBeacon(region: Region) {
        log("stopMonitoringBeacon()")
        try {
            log("stopMonitoringBeacon() $region")
            mAltBeaconManager.stopMonitoring(region)
        } catch (e: IllegalArgumentException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("stopMonitoringBeacon() - Exception " + e.message)
        } catch (e: IllegalStateException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("stopMonitoringBeacon() - Exception " + e.message)
        }
    }

    /**
     * Compares the database list with the library's monitored regions and starts only the missing
     * ones. No region is stopped here, so regions for beacons absent from the list keep being
     * monitored until stop().
     */
    private fun updateMonitoringBeacons(pulsateBeaconDBOs: List<PulsateBeaconDBO>) {
        log("updateMonitoringBeacons")

        try {
            // Holds the same lock as stop(), so a stop cannot clear the list or remove regions
            // while this comparison and the new starts are in progress.
            synchronized(mAllPulsateBeacons) {
                log("updateMonitoringBeacons - pulsateBeaconDBOs: ${pulsateBeaconDBOs.size}")
                val databaseBeaconList = arrayListOf<PulsateBeacon>()

                pulsateBeaconDBOs.forEach {
                    databaseBeaconList.add(it.toPulsateBeacon())
                }

                // An empty database list returns before anything changes, so existing regions and
                // mAllPulsateBeacons stay as they were.
                if (databaseBeaconList.isEmpty()) {
                    log("updateMonitoringBeacons - databaseBeaconList.isEmpty() - return")
                    return
                }

                // validate if beacon is already added for monitoring
                val newBeaconList = arrayListOf<PulsateBeacon>()

                databaseBeaconList.forEach { databaseBeacon ->
                    log("updateMonitoringBeacons - searching if beacon is already being monitored - $databaseBeacon")
                    var searchedBeacon = false
                    // Runs in beacons-times-regions steps. For example, 5 database beacons and 6
                    // monitored regions mean up to 30 comparisons.
                    for (monitoredRegion in mAltBeaconManager.monitoredRegions) {
                        // skip regions that lack any of the three identifiers
                        val id1 = monitoredRegion.id1 ?: continue
                        val id2 = monitoredRegion.id2 ?: continue
                        val id3 = monitoredRegion.id3 ?: continue
                        // Rebuilds a PulsateBeacon from the region's identifier strings, so the
                        // match depends on PulsateBeacon's equality and on those strings matching
                        // the database values exactly.
                        val monitoredBeacon = PulsateBeacon(
                            id1.toString(),
                            id2.toString(),
                            id3.toString(),
                        )
                        if (monitoredBeacon == databaseBeacon) {
                            log("updateMonitoringBeacons - beacon is being monitored")
                            searchedBeacon = true
                            break
                        }
                    }

                    if (!searchedBeacon) {
                        log("updateMonitoringBeacons - beacon is not being monitored")
                        newBeaconList.add(databaseBeacon)
                    }
                }

                // When every database beacon is already monitored, this returns before clearing,
                // so mAllPulsateBeacons keeps the previous batch.
                if (newBeaconList.isEmpty()) {
                    log("updateMonitoringBeacons - newBeaconList.isEmpty() - return")
                    return
                }

                // Replaced, not appended, so afterwards the list holds just this batch of new
                // beacons.
                mAllPulsateBeacons.clear()
                mAllPulsateBeacons.addAll(newBeaconList)

                startMonitoringNewBeaconList(newBeaconList)

                log("updateMonitoringBeacons - getMonitoredRegions: ${mAltBeaconManager.monitoredRegions.size}")
                log("updateMonitoringBeacons - getMonitoringNotifiers: ${mAltBeaconManager.monitoringNotifiers.size}")
            }
        } catch (e: IllegalArgumentException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("updateMonitoringBeacons() Exception " + e.message)
        } catch (e: IllegalStateException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("updateMonitoringBeacons() Exception " + e.message)
        }
    }

    /**
     * MonitorNotifier callbacks
     */
    override fun didDetermineStateForRegion(state: Int, region: Region) {
        // Any value other than the library's OUTSIDE and INSIDE logs as UNKNOWN.
        val stateName = when (state) {
            MonitorNotifier.OUTSIDE -> "OUTSIDE"
            MonitorNotifier.INSIDE -> "INSIDE"
            else -> "UNKNOWN"
        }
        // Only logs; state reports never trigger a send. requestStateForRegion in logCurrentState
        // makes the library report here.
        log("didDetermineStateForRegion - State: $stateName Region: $region")
        logState("didDetermineStateForRegion - $region state: $stateName")
    }

    /**
     * Called by the library on its own thread when a monitored region is first seen. It only sends
     * for regions with all three identifiers, which means the per-beacon regions from
     * startMonitoringBeacon.
     */
    override fun didEnterRegion(region: Region) {
        log("didEnterRegion - Region: $region")

        // Rejects a missing identifier and also one whose text is the literal "null". Either case
        // stops the catch-all region from producing a send.
        if (region.id1 != null &&
            region.id1.toString() != "null" &&
            region.id2 != null &&
            region.id2.toString() != "null" &&
            region.id3 != null &&
            region.id3.toString() != "null"
        ) {
            // create beacon
            val built = Beacon.Builder()
                .setId1(region.id1.toString())
                .setId2(region.id2.toString())
                .setId3(region.id3.toString())
                .build()

            sendBeaconEnterEvent(built)
        }
    }

    /**
     * Fires after a region has gone unseen for the exit period. Apart from the event it sends, it
     * matches didEnterRegion.
     */
    override fun didExitRegion(region: Region) {
        log("didExitRegion - Region: $region")

        if (region.id1 != null &&
            region.id1.toString() != "null" &&
            region.id2 != null &&
            region.id2.toString() != "null" &&
            region.id3 != null &&
            region.id3.toString() != "null"
        ) {
            // create beacon
            val built = Beacon.Builder()
                .setId1(region.id1.toString())
                .setId2(region.id2.toString())
                .setId3(region.id3.toString())
                .build()

            sendBeaconExitEvent(built)
        }
    }

    /**
     * Both arguments must be non-null. A null beacon or event throws NullPointerException here.
     */
    fun insertActiveBeacon(beacon: Beacon?, event: String?) {
        // Passes straight to the data manager and touches no monitoring state in this class.
        mPulsateDataManager.insertActiveBeacon(beacon!!, event!!)
    }

    /**
     * Writes a diagnostic dump of the library's settings, parsers, notifiers and regions, then
     * checks the user data and database list on the scope. The synchronous part runs on the
     * caller's thread; the user and database part follows later.
     */
    fun logCurrentState() {
        // A second call while a dump is still in flight returns at once, because the flag is
        // cleared only when the coroutine finishes.
        if (mIsLoggingState) {
            return
        }
        mIsLoggingState = true

        logState("\n\n\n\n\n\n---------------------------------------------------------------------------------\n")

        if (mIsManagerActive) {
            logState("Manager is active TRUE")
        } else {
            logState("Manager is active FALSE")
        }

        logState("checkAvailability() - " + mAltBeaconManager.checkAvailability())
        logState("getBackgroundMode() - " + mAltBeaconManager.backgroundMode)
        logState("getForegroundScanPeriod() - " + mAltBeaconManager.foregroundScanPeriod)
        logState("getForegroundBetweenScanPeriod() - " + mAltBeaconManager.foregroundBetweenScanPeriod)
        logState("getBackgroundScanPeriod() - " + mAltBeaconManager.backgroundScanPeriod)
        logState("getBackgroundBetweenScanPeriod() - " + mAltBeaconManager.backgroundBetweenScanPeriod)
        // trimIndent drops the leading and trailing blank lines and the common indentation. A
        // count of 2, for example, logs as "getBeaconParsers().size() - 2".
        logState(
            ("\n\n     getBeaconParsers().size() - " + mAltBeaconManager.beaconParsers.size + "\n            ").trimIndent()
        )
        mAltBeaconManager.beaconParsers.forEach {
            logState("getBeaconParsers() - BeaconParser.getLayout() - " + it.layout)
        }
        logState(
            ("\n\n     getMonitoringNotifiers().size() - " + mAltBeaconManager.monitoringNotifiers.size + "\n            ").trimIndent()
        )
        mAltBeaconManager.monitoringNotifiers.forEach {
            logState("getMonitoringNotifiers() - MonitorNotifier.getClass() - " + it::class.java)
        }
        logState(
            ("\n\n     getRangedRegions().size() - " + mAltBeaconManager.rangedRegions.size + "\n            ").trimIndent()
        )
        mAltBeaconManager.rangedRegions.forEach {
            logState("getRangedRegions() - Region.toString() - " + it)
        }
        logState(
            ("\n\n     getRangingNotifiers().size() - " + mAltBeaconManager.rangingNotifiers.size + "\n            ").trimIndent()
        )
        mAltBeaconManager.rangingNotifiers.forEach {
            logState("getRangingNotifiers() - RangeNotifier.toString() - " + it)
        }
        logState(
            ("\n\n     getMonitoredRegions().size() - " + mAltBeaconManager.monitoredRegions.size + "\n            ").trimIndent()
        )
        mAltBeaconManager.monitoredRegions.forEach {
            logState("getMonitoredRegions() - Region.toString() - " + it)
            // Asks the library to report each region's state again; the answers arrive in
            // didDetermineStateForRegion and are logged there.
            mAltBeaconManager.requestStateForRegion(it)
        }

        // Uses activeScope() so a dump after stop() still runs on a fresh scope.
        activeScope().launch(
            mHandler
        ) {
            try {
                val pulsateCurrentUserData = mPulsateUserUseCases.getUserData()

                if (pulsateCurrentUserData.isLocationEnabled &&
                    pulsateCurrentUserData.isBeaconEnabled
                ) {
                    logState("getPulsateCurrentUserData() - Location enabled and Beacons enabled")
                    // Only reads and logs the list; unlike onNewBeaconsReceived, it starts no
                    // monitoring.
                    val beaconListData = mPulsateDataManager.getBeaconList().await()

                    if (beaconListData.isEmpty()) {
                        logState("getBeaconList() - No beacons found in Database - ERROR")
                    } else {
                        logState("getBeaconList() - Found ${beaconListData.size} beacons in Database.")
                    }

                    beaconListData.forEach {
                        logState("getBeaconList() - $it")
                    }
                } else {
                    logState(
                        "getPulsateCurrentUserData() - Location Enabled " + pulsateCurrentUserData.isLocationEnabled + " Beacons Enabled " + pulsateCurrentUserData.isBeaconEnabled + " - ERROR"
                    )
                    // Reports the disabled setting as a caught exception even though nothing was
                    // thrown.
                    PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(
                        Throwable(
                            "PulsateBeaconManager start() failed - getPulsateCurrentUserData() - Location disabled or Beacons disabled"
                        )
                    )
                }

                logState("\n---------------------------------------------------------------------------------\n")
                // Cleared on both the success and the caught-exception path so a later call can
                // dump again.
                mIsLoggingState = false
            } catch (e: Exception) {
                PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                logState("\n---------------------------------------------------------------------------------\n")
                mIsLoggingState = false
            }
        }
    }

    /**
     * Debounced entry point for a refreshed beacon list. Each call cancels the pending update job,
     * so a burst of calls leads to one update from the latest call.
     */
    fun onNewBeaconsReceived() {
        log("onNewBeaconsReceived()")
        // Cancelling takes effect at the job's next suspension point, such as await() or delay(),
        // so a superseded job never reaches updateMonitoringBeacons.
        mBeaconUpdateJob?.cancel()
        mBeaconUpdateJob = activeScope().launch(
            mHandler
        ) {
            try {
                val pulsateCurrentUserData = mPulsateUserUseCases.getUserData()

                if (pulsateCurrentUserData.isLocationEnabled &&
                    pulsateCurrentUserData.isBeaconEnabled
                ) {
                    // start() only launches a coroutine, so monitoring may not have begun yet when
                    // the list is fetched below. That start path calls onNewBeaconsReceived again,
                    // which cancels this job in favour of a new one.
                    if (!mIsManagerActive) {
                        start()
                    }

                    // subscribeOn and observeOn keep the Rx work on the io scheduler; await()
                    // suspends this coroutine until the list arrives.
                    val beaconList =
                        mPulsateDataManager.getBeaconList().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).await()

                    // The throttle is measured from the last startMonitoringBeacon. For example, a
                    // last update 20,000 ms ago gives a 40,000 ms wait plus the second below,
                    // 41,000 ms in all, while 90,000 ms ago gives no wait.
                    val enforcedTimeDifference = 1.minutes.inWholeMilliseconds
                    val timeSinceLastBeaconUpdate = System.currentTimeMillis() - mLastBeaconUpdateAt

                    if (timeSinceLastBeaconUpdate < enforcedTimeDifference) {
                        val timeToWait = enforcedTimeDifference - timeSinceLastBeaconUpdate
                        log("onNewBeaconsReceived() - mLastBeaconUpdateAt was less than 1 min ago, delaying for $timeToWait ms")
                        delay(timeToWait)
                    }

                    // This fixed one-second pause applies even when no throttle wait was needed.
                    delay(1.seconds.inWholeMilliseconds)
                    updateMonitoringBeacons(beaconList)
                } else {
                    // Disabled location or beacons tear monitoring down. stop() then cancels the
                    // scope this job runs on, so nothing after its next suspension point would
                    // run.
                    stop()

                    PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(
                        Throwable("onNewBeaconsReceived() - !isLocationEnabled || !gpsManagerEnabled")
                    )
                }
            } catch (e: Exception) {
                PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            }
        }
    }

    /**
     * Returns before monitoring begins; the work happens in a launched coroutine. A call while the
     * manager is already active only logs.
     */
    fun start() {
        log("start()")

        activeScope().launch(
            mHandler
        ) {
            try {
                if (mIsManagerActive) {
                    log("start() - trying to start but is already active.")
                    return@launch
                }

                // Set before startMonitoringAllBeacons so that the onNewBeaconsReceived it
                // triggers sees the manager as active and does not call start() again.
                mIsManagerActive = true
                startMonitoringAllBeacons()
                log("start() - success")
            } catch (e: IllegalArgumentException) {
                PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                mIsManagerActive = false
                log("start() Exception " + e.message)
            } catch (e: IllegalStateException) {
                PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                mIsManagerActive = false
                log("start() Exception " + e.message)
            }
        }
    }

    /**
     * Launches on mScope itself, not on activeScope(). Inside the lock it clears the flag,
     * disposables and list, removes notifiers and regions, and then cancels the scope.
     */
    fun stop() {
        log("stop()")

        mScope.launch(
            mHandler
        ) {
            synchronized(mAllPulsateBeacons) {
                try {
                    mIsManagerActive = false
                    mCompositeDisposable.clear()
                    mAllPulsateBeacons.clear()
                    // Runs after mIsManagerActive is cleared, so a later onNewBeaconsReceived
                    // calls start() to register the notifier and catch-all region again.
                    stopMonitoringAllBeacons()
                } catch (e: IllegalArgumentException) {
                    PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                    log("stop() Exception " + e.message)
                } catch (e: IllegalStateException) {
                    PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                    log("stop() Exception " + e.message)
                } catch (e: ArrayIndexOutOfBoundsException) {
                    PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                    log("stopMonitoringAllBeacons() - Exception " + e.message)
                }

                // Cancels every coroutine launched on this scope, including a pending update job.
                // The next activeScope() call replaces it with a new scope.
                mScope.cancel()
            }
        }
    }
}
