/*
 * Turns stored geofence logs into single-TextView rows and reports a tapped row's log through a
 * publish subject that the owning screen subscribes to. Unlike the beacon map adapter, emissions
 * are not moved to another scheduler, so they arrive on the thread that handles the click.
 */
package com.obvora.internal.features.debug.ui.location.geofence.logs

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.features.debug.PulsateDebugUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

// One row per stored geofence log; tapping a row emits it on the copy subject.
class PulsateDebugGeofenceLogListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mLogs: List<PulsateGeofenceLogDBO> = emptyList()
    private val mOnCopyGeofenceLogClickSubject = PublishSubject.create<PulsateGeofenceLogDBO>()

    fun getOnCopyGeofenceLogClickSubject(): Observable<PulsateGeofenceLogDBO> = mOnCopyGeofenceLogClickSubject

    @SuppressLint("NotifyDataSetChanged")
    fun setPulsateGeofenceLogs(logs: List<PulsateGeofenceLogDBO>) {
        mLogs = logs
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val text = TextView(parent.context).apply {
            setPadding(16, 16, 16, 16)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return object : RecyclerView.ViewHolder(text) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Row text: readable time, event and status; then fence name and guid; then the status
        // message.
        val log = mLogs[position]
        (holder.itemView as TextView).text =
            "${PulsateDebugUtils.getReadableTime(log.geofenceEventTime)} ${log.geofenceEvent} ${log.geofenceEventStatus}\n" +
                    "${log.geofenceName} ${log.geofenceGuid}\n${log.geofenceEventStatusMessage}"
        // Rebound on each bind so a recycled row emits its current log.
        holder.itemView.setOnClickListener { mOnCopyGeofenceLogClickSubject.onNext(log) }
    }

    override fun getItemCount(): Int = mLogs.size
}
