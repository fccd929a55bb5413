/*
 * Supplies the debug map screen with three LiveData streams: the fence list, a polled last-known
 * location and the stored location history. The fence list is rebuilt from the debug manager
 * whenever the filter changes or refreshAllData is called. Location polling starts on each read of
 * lastKnownLocationUpdates. History is only loaded when getPulsateLocationHistory is called.
 * Subscriptions are disposed in onCleared.
 */
package com.obvora.internal.features.debug.ui.location.geofence.map

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.location.PulsateFence
import com.obvora.internal.data.room.location.models.PulsateLocationHistoryDBO
import io.reactivex.rxjava3.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PulsateDebugMapViewModel : ViewModel() {
  
  private val mPulsateFencesLiveData: MutableLiveData<List<PulsateFence>> = MutableLiveData()
  private val mLocationLiveData: MutableLiveData<Location> = MutableLiveData()
  private val mPulsateLocationHistoryLiveData: MutableLiveData<List<PulsateLocationHistoryDBO>> = MutableLiveData()
  /**
   * Keeps the current polling subscription, so that a new read of lastKnownLocationUpdates can
   * stop the previous timer.
   */
  private var mLocationDisposable: Disposable? = null
  
  fun getPulsateFencesLiveData(): LiveData<List<PulsateFence>> { return mPulsateFencesLiveData }
  fun getLocationHistory(): LiveData<List<PulsateLocationHistoryDBO>> { return mPulsateLocationHistoryLiveData }
  
  private val mCompositeDisposable= CompositeDisposable()
  /**
   * Sets which fences are loaded: 0 means all geofences, 1 means active geofences, and any other
   * value gives an empty list.
   */
  private var mListFilter = 0
  
  init {
    // This runs after mListFilter is set to 0, so the screen starts with all geofences.
    mPulsateFencesLiveData.value = getPulsateFences()
  }
  
  private fun getPulsateFences(): List<PulsateFence> {
    val pulsateFences: MutableList<PulsateFence> = ArrayList()
    when (mListFilter) {
      0 -> pulsateFences.addAll(PulsateProvider.getDI().pulsateDebugManager().allGeofences)
      1 -> pulsateFences.addAll(
        PulsateProvider.getDI().pulsateDebugManager().activeGeofences
      )
      // For 2 and any other value, an empty list is posted and observers see no fences.
      2 -> pulsateFences.addAll(ArrayList())
      else -> pulsateFences.addAll(ArrayList())
    }
    return pulsateFences
  }
  
  // Polls the last known location every 10 seconds while subscribed
  val lastKnownLocationUpdates: LiveData<Location>
    get() {
      // Each read of the property restarts polling, so repeated reads never leave more than one
      // timer running through this field.
      if (mLocationDisposable != null) {
        mLocationDisposable?.dispose()
      }
      // The first tick comes 10 seconds after subscribing, then one every 10 seconds. Nothing is
      // requested right away.
      Observable.interval(10L, 10L, TimeUnit.SECONDS, Schedulers.computation())
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<Long> {
          override fun onSubscribe(d: Disposable) {
            // The disposable is kept here and also in the composite, so that both the next restart
            // and onCleared can stop it.
            mLocationDisposable = d
            mCompositeDisposable.add(d)
          }
          
          override fun onNext(aLong: Long) {
            // Each tick asks for the location asynchronously. A failed lookup is only logged, and
            // the LiveData keeps its last value.
            PulsateProvider.getDI().pulsateManager().getLastKnownLocation(object : IPulsateValueListener<Location>{
              override fun onSuccess(value: Location) {
                mLocationLiveData.setValue(value)
              }
              
              override fun onError(error: Throwable) {
                PulsateProvider.logE(e = error)
              }
              
            })
          }
          
          override fun onError(e: Throwable) {
            PulsateProvider.logE(e = e)
          }
          
          override fun onComplete() {
          }
        })
      // All reads return the same LiveData, so observers keep receiving values across restarts.
      return mLocationLiveData
    }
  
  /**
   * The result arrives in onSuccess and replaces the whole history list. An error is only logged,
   * and the LiveData is left unchanged.
   */
  fun getPulsateLocationHistory() {
    PulsateProvider.getDI().dataManager().getLocationHistory()
      .subscribe(object : SingleObserver<List<PulsateLocationHistoryDBO>> {
        override fun onError(e: Throwable) {
          PulsateProvider.logE(e = e)
        }
        
        override fun onSubscribe(d: Disposable) {}
        override fun onSuccess(pulsateLocations: List<PulsateLocationHistoryDBO>) {
          mPulsateLocationHistoryLiveData.value = pulsateLocations
        }
      })
  }
  
  /**
   * Clearing the composite stops the polling timer. The extra dispose of the same subscription has
   * no further effect.
   */
  override fun onCleared() {
    super.onCleared()
    mCompositeDisposable.clear()
    if (mLocationDisposable != null) {
      mLocationDisposable!!.dispose()
    }
  }
  
  fun refreshAllData() {
    mPulsateFencesLiveData.value = getPulsateFences()
  }
  
  /**
   * Stores the filter and reloads at once, so observers get the list for the new filter without
   * calling refreshAllData.
   */
  fun setListFilter(filterId: Int) {
    mListFilter = filterId
    mPulsateFencesLiveData.value = getPulsateFences()
  }
}
