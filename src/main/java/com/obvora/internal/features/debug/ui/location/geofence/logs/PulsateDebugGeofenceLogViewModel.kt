/*
 * Runs one of three geofence log queries and publishes the outcome in a single LiveData list, so
 * whichever query ran last decides what the list shows. Every query goes through load, which drops
 * the previous subscription first. A failure logs the error and shows an empty list.
 */
package com.obvora.internal.features.debug.ui.location.geofence.logs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

// Loads the stored geofence logs (all, by search text, or failed ones) into one LiveData list.
class PulsateDebugGeofenceLogViewModel : ViewModel() {

    companion object {
        private const val GEOFENCE_EVENT_FAIL = "GEOFENCE EVENT FAIL"
    }

    private val mCompositeDisposable = CompositeDisposable()
    private val mLogsLiveData = MutableLiveData<List<PulsateGeofenceLogDBO>>()

    fun getAllPulsateGeofenceLogsLiveData(): LiveData<List<PulsateGeofenceLogDBO>> = mLogsLiveData

    fun getAllPulsateGeofenceLogs() = load(PulsateProvider.getDI().dataManager().getAllPulsateGeofenceLogs())

    /**
     * Wraps the text in percent signs, so "home" is sent as "%home%".
     */
    fun getPulsateGeofenceLogsWithSearch(search: String) =
        load(PulsateProvider.getDI().dataManager().getPulsateGeofenceLogsWithSearch("%$search%"))

    fun getAllPulsateGeofenceLogsWithError() =
        load(PulsateProvider.getDI().dataManager().getPulsateGeofenceLogWithStatus(GEOFENCE_EVENT_FAIL))

    /**
     * The shown list is emptied at once, without waiting on the data manager call.
     */
    fun deleteAllLogs() {
        PulsateProvider.getDI().dataManager().deletePulsateGeofenceLogs()
        mLogsLiveData.value = emptyList()
    }

    private fun load(logs: Single<List<PulsateGeofenceLogDBO>>) {
        // Only the newest query may set the LiveData; an earlier one still running is disposed.
        mCompositeDisposable.clear()
        mCompositeDisposable.add(
            logs.subscribe({ mLogsLiveData.value = it }, {
                PulsateProvider.logE(e = it)
                mLogsLiveData.value = emptyList()
            })
        )
    }

    /**
     * Drops any running query when the view model is discarded.
     */
    override fun onCleared() {
        mCompositeDisposable.clear()
        super.onCleared()
    }
}
