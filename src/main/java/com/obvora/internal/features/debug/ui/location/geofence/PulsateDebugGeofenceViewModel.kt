/*
 * Carries events between the geofence debug activity and its pages. Search text and share and
 * delete clicks go out through publish subjects, and the map's visibility is held in LiveData that
 * starts as true. Subjects keep nothing, so a click made while no page is subscribed is lost.
 */
package com.obvora.internal.features.debug.ui.location.geofence

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

// Shared state of the geofence debug screen: toolbar clicks (search, share, delete) and whether
// the map is shown.
class PulsateDebugGeofenceViewModel : ViewModel() {

    private val mOnSearchClickSubject = PublishSubject.create<String>()
    private val mOnShareClickSubject = PublishSubject.create<Unit>()
    private val mOnDeleteClickSubject = PublishSubject.create<Unit>()
    private val mMapVisibilityLiveData = MutableLiveData(true)

    val mapVisibilityLiveData: LiveData<Boolean> = mMapVisibilityLiveData

    fun getOnSearchClickSubject(): Observable<String> = mOnSearchClickSubject

    fun getOnShareClickSubject(): Observable<Unit> = mOnShareClickSubject

    fun getOnDeleteClickSubject(): Observable<Unit> = mOnDeleteClickSubject

    fun onSearchClick(search: String) = mOnSearchClickSubject.onNext(search)

    fun onShareClick() = mOnShareClickSubject.onNext(Unit)

    fun onDeleteClick() = mOnDeleteClickSubject.onNext(Unit)

    /**
     * Assigns value directly, so this must be called on the main thread.
     */
    fun setMapVisibility(visible: Boolean) {
        mMapVisibilityLiveData.value = visible
    }
}
