/*
 * Lists stored location-history records as cards, one layout per row, and emits the record behind
 * a tapped show button. setPulsateLocationHistory replaces the data. onCreateViewHolder always
 * inflates the location layout, and onBindViewHolder fills it and attaches the click listener.
 * Subscribers read the clicks through onShowLocationClickSubject on the main thread.
 */
package com.obvora.internal.features.debug.ui.location.geofence.map

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvora.databinding.DebugGeofenceItemLocationBinding
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import com.obvora.internal.features.debug.PulsateDebugUtils
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

class PulsateDebugMapLocationListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  
  /**
   * Public, so callers can also push a record into the stream directly. The subject replays
   * nothing to late subscribers.
   */
  val mOnShowLocationClickSubject = PublishSubject.create<PulsateLocationHistoryDBO>()
  
  val onShowLocationClickSubject: Observable<PulsateLocationHistoryDBO>
    get() = mOnShowLocationClickSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
  
  private val mPulsateLocationHistory: MutableList<PulsateLocationHistoryDBO>
  
  /**
   * Copies the records into the adapter's own list and redraws every row, so an empty input simply
   * shows no cards.
   */
  fun setPulsateLocationHistory(locationHistory: List<PulsateLocationHistoryDBO>) {
    mPulsateLocationHistory.clear()
    mPulsateLocationHistory.addAll(locationHistory)
    notifyDataSetChanged()
  }
  
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val locationItemBinding = DebugGeofenceItemLocationBinding.inflate(
      LayoutInflater.from(parent.context),
      parent,
      false
    )
    return LocationViewHolder(locationItemBinding)
  }
  
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val location = mPulsateLocationHistory[position]
    // This cast always holds, because onCreateViewHolder only ever creates LocationViewHolder.
    val locationViewHolder = holder as LocationViewHolder
    locationViewHolder.bind(location)
    // Set on each bind, so a recycled card emits the record now at this position rather than an
    // earlier one.
    locationViewHolder.mBinding.locationCardShowBtn.setOnClickListener {
      mOnShowLocationClickSubject.onNext(location)
    }
  }
  
  override fun getItemViewType(position: Int): Int {
    // There is a single row type, so every position reports the same id.
    return LOCATION_ITEM
  }
  
  override fun getItemCount(): Int {
    return mPulsateLocationHistory.size
  }
  
  class LocationViewHolder(val mBinding: DebugGeofenceItemLocationBinding) :
    RecyclerView.ViewHolder(mBinding.root) {
    
    fun bind(locationHistory: PulsateLocationHistoryDBO) {
      // timeMillis is turned into readable text by PulsateDebugUtils before it goes into the
      // label.
      mBinding.locationCardName.text = String.format(
        "Location Time: %s",
        PulsateDebugUtils.getReadableTime(locationHistory.timeMillis)
      )
      mBinding.locationCardGuid.text = String.format(
        "UUID: %s",
        locationHistory.uid
      )
      mBinding.locationCardLat.text = String.format(
        "Lat: %s",
        locationHistory.latitude
      )
      mBinding.locationCardLng.text = String.format(
        "Lng: %s",
        locationHistory.longitude
      )
      mBinding.locationCardAccuracy.text = String.format(
        "Accuracy: %s",
        locationHistory.accuracy
      )
    }
  }
  
  companion object {
    private const val LOCATION_ITEM = 0
  }
  
  init {
    mPulsateLocationHistory = ArrayList()
  }
}
