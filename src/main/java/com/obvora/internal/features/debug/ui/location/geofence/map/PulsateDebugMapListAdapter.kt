/*
 * Shows a mixed list of geofence and polygonal-geofence cards and turns button taps into three
 * click streams: show, copy and trigger. The caller hands in a list through setPulsateFences.
 * getItemViewType sorts each entry into one of two view types, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the entry and wires its buttons. Each tap is pushed
 * into a private PublishSubject. Subscribers read it through the public Observable getters on the
 * main thread.
 */
package com.obvora.internal.features.debug.ui.location.geofence.map

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvora.databinding.DebugGeofenceItemBinding
import com.obvora.databinding.DebugGeofenceItemPolygonBinding
import com.obvora.internal.data.model.location.PulsateFence
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.location.PulsatePolygonalGeofence
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

class PulsateDebugMapListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    /**
     * PublishSubjects replay nothing, so a subscriber only receives clicks emitted after it
     * subscribes.
     */
    private val mOnCopyFenceClickSubject = PublishSubject.create<PulsateFence>()
    private val mOnTriggerFenceClickSubject = PublishSubject.create<PulsateFence>()
    private val mOnShowFenceClickSubject = PublishSubject.create<PulsateFence>() 
    
    /**
     * Each read of a getter wraps the same subject in a new Observable, so every subscriber shares
     * one stream of clicks. Emissions are delivered on the Android main thread.
     */
    val onCopyFenceClickSubject: Observable<PulsateFence>
        get() = mOnCopyFenceClickSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    
    val onShowFenceClickSubject: Observable<PulsateFence>
        get() = mOnShowFenceClickSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    
    val onTriggerFenceClickSubject: Observable<PulsateFence>
        get() = mOnTriggerFenceClickSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    
    private val mPulsateFences: MutableList<PulsateFence>
    
    /**
     * Emits exactly as the card's show button does, so code outside the list can feed the same
     * stream.
     */
    fun onShowFenceClick(fence: PulsateFence) = mOnShowFenceClickSubject.onNext(fence)

    fun onCopyFenceClick(fence: PulsateFence) = mOnCopyFenceClickSubject.onNext(fence)

    fun onTriggerFenceClick(fence: PulsateFence) = mOnTriggerFenceClickSubject.onNext(fence)

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list only
     * show after another call. notifyDataSetChanged then redraws every row.
     */
    fun setPulsateFences(pulsateFences: List<PulsateFence>) {
        mPulsateFences.clear()
        mPulsateFences.addAll(pulsateFences)
        notifyDataSetChanged()
    }
    
    /**
     * Any viewType other than the two constants falls back to the plain geofence layout, so a
     * holder is always returned.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            GEOFENCE_ITEM -> {
                val geofenceItemBinding = DebugGeofenceItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                GeofenceViewHolder(geofenceItemBinding)
            }
            POLYGONAL_GEOFENCE_ITEM -> {
                val polygonalGeofenceItemBinding = DebugGeofenceItemPolygonBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PolygonViewHolder(polygonalGeofenceItemBinding)
            }
            else -> {
                val geofenceItemBinding = DebugGeofenceItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                GeofenceViewHolder(geofenceItemBinding)
            }
        }
    }
    
    /**
     * Click listeners are set again on every bind. A recycled holder therefore drops the listener
     * of its previous row and emits the fence at this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            GEOFENCE_ITEM -> {
                // The cast depends on getItemViewType having mapped this position to
                // GEOFENCE_ITEM.
                val pulsateGeofence = mPulsateFences[position] as PulsateGeofence
                val geofenceViewHolder = holder as GeofenceViewHolder
                geofenceViewHolder.bind(pulsateGeofence)
                geofenceViewHolder.mBinding.geofenceCardShowBtn.setOnClickListener {
                    mOnShowFenceClickSubject.onNext(pulsateGeofence)
                }
                geofenceViewHolder.mBinding.geofenceCardCopyBtn.setOnClickListener {
                    mOnCopyFenceClickSubject.onNext(pulsateGeofence)
                }
                geofenceViewHolder.mBinding.geofenceCardTriggerBtn.setOnClickListener {
                    mOnTriggerFenceClickSubject.onNext(pulsateGeofence)
                }
            }
            POLYGONAL_GEOFENCE_ITEM -> {
                val polygonalGeofence = mPulsateFences[position] as PulsatePolygonalGeofence
                val polygonViewHolder = holder as PolygonViewHolder
                polygonViewHolder.bind(polygonalGeofence)
                // A polygon card has no separate buttons: tapping anywhere on it emits to the show
                // stream, and it has no copy or trigger action.
                polygonViewHolder.mBinding.root.setOnClickListener {
                    mOnShowFenceClickSubject.onNext(polygonalGeofence)
                }
            }
            else -> {
            }
        }
    }
    
    /**
     * Polygonal fences are tested first. Anything else, whether a PulsateGeofence or not, maps to
     * GEOFENCE_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mPulsateFences[position] is PulsatePolygonalGeofence -> POLYGONAL_GEOFENCE_ITEM
            mPulsateFences[position] is PulsateGeofence -> GEOFENCE_ITEM
            else -> GEOFENCE_ITEM
        }
    }
    
    override fun getItemCount(): Int {
        return mPulsateFences.size
    }
    
    class GeofenceViewHolder(val mBinding: DebugGeofenceItemBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        
        /**
         * Labels are built by string concatenation, so each value appears as its plain toString,
         * for example "Radius: 150.0".
         */
        @SuppressLint("SetTextI18n")
        fun bind(pulsateGeofence: PulsateGeofence) {
            mBinding.geofenceCardName.text = "Name: " + pulsateGeofence.name
            mBinding.geofenceCardGuid.text = "Guid: " + pulsateGeofence.guid
            mBinding.geofenceCardLat.text = "Lat: " + pulsateGeofence.lat
            mBinding.geofenceCardLng.text = "Lng: " + pulsateGeofence.lng
            mBinding.geofenceCardRadius.text = "Radius: " + pulsateGeofence.radius
            mBinding.geofenceCardDistance.text = "Distance: " + pulsateGeofence.distance
        }
    }
    
    class PolygonViewHolder(val mBinding: DebugGeofenceItemPolygonBinding) :
        RecyclerView.ViewHolder(mBinding.root) {
        
        /**
         * Only name and guid are shown. A polygon has no single lat, lng or radius to print here.
         */
        fun bind(polygonalGeofence: PulsatePolygonalGeofence) {
            mBinding.idgName.text = String.format(
                "Name: %s",
                polygonalGeofence.name
            )
            mBinding.idgGuid.text = String.format(
                "Guid: %s",
                polygonalGeofence.guid
            )
        }
    }
    
    companion object {
        /**
         * Both ids are returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder, so they must stay distinct.
         */
        private const val GEOFENCE_ITEM = 0
        private const val POLYGONAL_GEOFENCE_ITEM = 1
    }
    
    init {
        // The list is created once and from then on only cleared and refilled in place, never
        // reassigned.
        mPulsateFences = ArrayList()
    }
}
