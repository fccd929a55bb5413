/*
 * Binds a list of beacons to rows that show their three identifiers above Copy and Trigger
 * buttons. Clicks don't call back into a screen directly. Each is pushed through a companion
 * method into a private publish subject, and a screen subscribes to the matching public
 * observable, which delivers on the main thread. Only subscribers present at the moment of a click
 * receive it.
 */
package com.obvora.internal.features.debug.ui.location.beacon.map

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import org.altbeacon.beacon.Beacon

// Lists the monitored beacons; each row offers copy and trigger buttons, reported through subjects.
class PulsateDebugBeaconMapListAdapter : RecyclerView.Adapter<PulsateDebugBeaconMapListAdapter.BeaconViewHolder>() {

    private var mBeacons: List<Beacon> = emptyList()

    private val mOnCopyBeaconClickSubject = PublishSubject.create<Beacon>()
    private val mOnTriggerBeaconClickSubject = PublishSubject.create<Beacon>()

    /**
     * Each read builds a new chain over the same subject. subscribeOn only moves the act of
     * subscribing, while observeOn moves delivery to the main thread.
     */
    val onCopyBeaconClickSubject: Observable<Beacon>
        get() = mOnCopyBeaconClickSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    val onTriggerBeaconClickSubject: Observable<Beacon>
        get() = mOnTriggerBeaconClickSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    @SuppressLint("NotifyDataSetChanged")
    fun setBeacons(beacons: List<Beacon>) {
        mBeacons = beacons
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeaconViewHolder {
        val context = parent.context
        val label = TextView(context)
        val copy = Button(context).apply { text = "Copy" }
        val trigger = Button(context).apply { text = "Trigger" }
        // Layout is the label above a horizontal row holding the two buttons.
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(16, 16, 16, 16)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(label)
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(copy)
                addView(trigger)
            })
        }
        return BeaconViewHolder(root, label, copy, trigger)
    }

    override fun onBindViewHolder(holder: BeaconViewHolder, position: Int) {
        val beacon = mBeacons[position]
        // id1, id2 and id3 are shown as UUID, major and minor.
        holder.text.text = "UUID: ${beacon.id1}\nMajor: ${beacon.id2}\nMinor: ${beacon.id3}"
        // Listeners are reset on each bind so a recycled holder emits the beacon it currently
        // shows.
        holder.copy.setOnClickListener { emitCopyBeaconClick(this, beacon, it) }
        holder.trigger.setOnClickListener { emitTriggerBeaconClick(this, beacon, it) }
    }

    override fun getItemCount(): Int = mBeacons.size

    /**
     * Keeps direct references to the label and buttons so binding needs no view lookup.
     */
    class BeaconViewHolder(
        view: View,
        val text: TextView,
        val copy: Button,
        val trigger: Button
    ) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * Companion members can reach the adapter's private subjects, which is how clicks get into
         * them.
         */
        @JvmStatic
        fun emitCopyBeaconClick(adapter: PulsateDebugBeaconMapListAdapter, beacon: Beacon, view: View) {
            adapter.mOnCopyBeaconClickSubject.onNext(beacon)
        }

        @JvmStatic
        fun emitTriggerBeaconClick(adapter: PulsateDebugBeaconMapListAdapter, beacon: Beacon, view: View) {
            adapter.mOnTriggerBeaconClickSubject.onNext(beacon)
        }
    }
}
