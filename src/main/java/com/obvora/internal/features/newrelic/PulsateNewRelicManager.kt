/*
 * Records crash and error reports as timestamped, typed log rows and hands them to an upload step.
 * The constructor installs the manager as the process-wide default uncaught-exception handler and
 * keeps the previous handler. ANR, SDK error and crash entry points turn a throwable into
 * stack-trace text, then insert a row from a coroutine on the IO dispatcher. Uncaught exceptions
 * are forwarded to the previous handler after the row is stored or the database cleanup ends.
 */
package com.obvora.internal.features.newrelic

import android.database.sqlite.SQLiteDiskIOException
import android.database.sqlite.SQLiteFullException


import com.obvora.external.pulsate.common.PulsateError
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.newrelic.domain.model.PulsateNewRelicLog
import com.obvora.internal.features.newrelic.domain.use_case.PulsateNewRelicUseCases

import java.io.PrintWriter
import java.io.StringWriter

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers


class PulsateNewRelicManager(
    private val mPulsateDataManager: PulsateDataManager,
    private val mUseCases: PulsateNewRelicUseCases
) : Thread.UncaughtExceptionHandler {

    /**
     * SupervisorJob keeps one failed insert from cancelling the scope, so later reports can still
     * launch.
     */
    private var mScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Passed to every launch so a failure is logged; without it the coroutine library would send
     * the exception to the thread's uncaught handler, which after init is this object.
     */
    private val mHandler = CoroutineExceptionHandler { _, throwable ->
        PulsateProvider.logE(e = throwable)
    }

    private var defaultUEH: Thread.UncaughtExceptionHandler? = null

    init {
        // Saved before replacement; stays null if no handler was set, so each forward must allow
        // for null.
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler()
        // Each new instance replaces the process default and keeps the previous one, so a second
        // instance would keep the first as its earlier handler.
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    private fun log(logMessage: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_NEW_RELIC,
            PulsateLogTag.PULSATE_NEW_RELIC, logMessage
        )
    }

    /**
     * A null throwable gives an empty string; otherwise the text is the full printStackTrace
     * output, causes included.
     */
    private fun throwableToString(throwable: Throwable?): String {
        if (throwable == null) {
            return ""
        }
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        throwable.printStackTrace(pw)
        val sStackTrace = sw.toString()
        pw.close()
        return sStackTrace
    }

    fun anrException(e: Throwable) {
        log("PulsateNewRelicManager - anrException")
        // The trace is built on the calling thread, so the coroutine captures only the finished
        // string.
        val stackTrace = throwableToString(e)
        mScope.launch(mHandler) {
            mUseCases.insertNewRelic.invoke(
                PulsateNewRelicLog(
                    System.currentTimeMillis(),
                    stackTrace,
                    "anr_exception"
                )
            )
        }
    }

    fun caughtException(e: Throwable) {
        log("PulsateNewRelicManager - caughtException")
    }

    fun caughtPulsateError(pulsateError: PulsateError) {
        log("PulsateNewRelicManager - caughtPulsateError")
        val stackTrace = throwableToString(pulsateError.exception)
        mScope.launch(mHandler) {
            mUseCases.insertNewRelic.invoke(
                PulsateNewRelicLog(
                    System.currentTimeMillis(),
                    pulsateError.message + " \n " + stackTrace,
                    "pulsate_error"
                )
            )
        }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        log("PulsateNewRelicManager - uncaughtException")
        // Disk I/O and disk-full errors clean up the database instead of writing a crash row, and
        // are then passed on to the earlier handler, even when the cleanup fails.
        if (e is SQLiteDiskIOException || e is SQLiteFullException) {
            mScope.launch(mHandler) {
                try {
                    mPulsateDataManager.exceptionCleanupDatabase()
                } finally {
                    defaultUEH?.uncaughtException(t, e)
                }
            }
        } else {
            val stackTrace = throwableToString(e)
            // Only crashes originating from the SDK are recorded; others are forwarded directly
            if (stackTrace.contains("obvora"))
                mScope.launch(mHandler) {
                    mUseCases.insertNewRelic.invoke(
                        PulsateNewRelicLog(
                            System.currentTimeMillis(),
                            stackTrace,
                            "crash"
                        )
                    )
                    // Forwarding waits until the insert returns and runs on an IO worker thread,
                    // not on the crashing thread.
                    defaultUEH!!.uncaughtException(t, e)
                }
            else
                defaultUEH?.uncaughtException(t, e)
        }
    }

    //--------------------------------------------------------------------------------------------------
    // Use Cases
    //--------------------------------------------------------------------------------------------------

    suspend fun upload(): Boolean {
        log("PulsateNewRelicManager - upload")
        // The Boolean comes unchanged from uploadAndDeleteNewRelic.
        return mUseCases.uploadAndDeleteNewRelic()
    }
}
