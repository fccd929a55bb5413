/*
 * ViewModel for the inbox feed screen. On creation it loads user data through a coroutine on the
 * IO dispatcher and settings through an RxJava Single, publishing each to its own LiveData.
 * loadFragment reads a launch Bundle, checks its expiry and fetches the matching inbox item. It
 * then publishes that item as the selection and emits a navigation action id chosen by the
 * activity name. Rx subscriptions are gathered in one CompositeDisposable that onCleared clears,
 * along with cleanup on the inbox manager.
 */
package com.obvora.internal.features.feed

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.common.PulsateLiveEvent
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.user.use_case.cases.data.PulsateGetUserData
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PulsateInboxViewModel() : ViewModel() {

    /**
     * Set before any validation, so a Bundle is acted on at most once per ViewModel, even when
     * later checks stop it or the fetch fails.
     */
    private var didNavigate = false

    private val mPulsateDataManager: PulsateDataManager = PulsateProvider.getDI().dataManager()

    /**
     * Internal and mutable so code elsewhere in the module can write it, while observers get the
     * read-only view below.
     */
    internal val mPulsateUserDataLiveData = MutableLiveData<PulsateUserDataDBO>()
    val pulsateUserDataLiveData: LiveData<PulsateUserDataDBO> = mPulsateUserDataLiveData

    private val mPulsateSettingsLiveData = MutableLiveData<PulsateSettingsDBO>()
    val pulsateSettingsLiveData: LiveData<PulsateSettingsDBO> = mPulsateSettingsLiveData

    private val mSelectedInboxItemLiveData = MutableLiveData<PulsateFeedItem>()
    val selectedFeedItemLiveData: LiveData<PulsateFeedItem> = mSelectedInboxItemLiveData

    private val mAlertMessageLiveEvent = PulsateLiveEvent<String>()
    /**
     * This alias and the one for navigation point at the same event objects, exposed only under
     * the LiveData type.
     */
    private val mAlertMessageLiveData = mAlertMessageLiveEvent
    val alertMessageLiveData: LiveData<String> = mAlertMessageLiveData

    private val mDestinationLiveEvent = PulsateLiveEvent<Int>()
    private val mNavigationDestinationLiveData = mDestinationLiveEvent
    val navigationDestinationLiveData: LiveData<Int> = mNavigationDestinationLiveData

    /**
     * Filled by each onSubscribe, so onCleared can drop pending settings and inbox-item callbacks.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and IO suits the blocking
     * use-case call.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Logs throwables that escape the try block below, such as those that are not Exception
     * subclasses.
     */
    private val mHandler = CoroutineExceptionHandler { _, exception ->
        PulsateProvider.logE(e = exception)
    }

    /**
     * Both loads start independently, and their results may arrive in either order.
     */
    init {
        getPulsateUserData()
        getPulsateSettings()
    }

    private fun getPulsateSettings() {
        mPulsateDataManager.getPulsateSettings().subscribe(object : SingleObserver<PulsateSettingsDBO> {
            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onSuccess(pulsateSettingsDBO: PulsateSettingsDBO) {
                mPulsateSettingsLiveData.value = pulsateSettingsDBO
            }

            // Errors are only logged, so the settings LiveData keeps no value.
            override fun onError(e: Throwable) {
                PulsateProvider.logE(e = e)
            }
        })
    }

    private fun getPulsateUserData() {
        mScope.launch(mHandler) {
            try {
                val getUserData: PulsateGetUserData = PulsateProvider.getDI().userUseCases().getUserData
                val pulsateUserDataDBO = getUserData()
                // LiveData must be updated on the main thread
                withContext(Dispatchers.Main) {
                    mPulsateUserDataLiveData.value = pulsateUserDataDBO
                }
            } catch (e: Exception) {
                PulsateProvider.logE(e = e)
            }
        }
    }

    /**
     * Handles a launch Bundle. Missing string keys fall back to the given defaults, and a missing
     * name or guid ends the call without an alert.
     */
    fun loadFragment(bundle: Bundle?) {
        if (bundle == null || didNavigate) return

        didNavigate = true

        val activityName = bundle.getString("PULSATE_ACTIVITY_NAME", "")
        val guid = bundle.getString("PULSATE_GUID", "")
        val expiry = bundle.getString("PULSATE_EXPIRY", "")
        val ctaOrigin = bundle.get("PULSATE_CTA_ORIGIN") as PulsateConstants.CTAOrigin?

        if (activityName.isEmpty()) return

        if (guid.isEmpty()) return

        // Seconds since the epoch, the same unit as the expiry compared below.
        val currentTime = System.currentTimeMillis() / 1000

        // An expiry of 0 means it never expires. For example, expiry 1000 with a current time of
        // 2000 raises the expired alert and skips the fetch.
        if (expiry.toLong() != 0L && expiry.toLong() < currentTime) {
            setAlertMessageLiveData("This notification has expired.")
            return
        }

        // Only "ThreadActivity" requests the "talk" type. Every other name, including
        // "CardThreadActivity", requests "campaign".
        mPulsateDataManager.getInboxItem(guid, if (activityName == "ThreadActivity") "talk" else "campaign").subscribe(object : Observer<PulsateFeedItem> {
            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onNext(pulsateFeedItem: PulsateFeedItem) {
                // Publishes the item before the navigation event, so it is already set when the
                // destination is emitted.
                setSelectedInboxItem(pulsateFeedItem)

                when (activityName) {
                    "CardFrontActivity" -> setNavigationDestination(R.id.action_pulsateFeedFragment_to_pulsateCardFrontFragment)
                    "ThreadActivity" -> setNavigationDestination(R.id.action_pulsateFeedFragment_to_pulsateThreadFragment)
                    "CardBackActivity" -> setNavigationDestination(R.id.action_pulsateFeedFragment_to_pulsateCardBackFragment)
                    "CardThreadActivity" -> setNavigationDestination(R.id.action_pulsateFeedFragment_to_pulsateCardThreadFragment)
                    else -> return
                }
            }

            override fun onError(e: Throwable) {
                setAlertMessageLiveData("Downloading the notification failed.")
            }

            override fun onComplete() {}
        })
    }

    override fun onCleared() {
        super.onCleared()

        // Clears card impressions and runs the inbox manager's cleanup when this ViewModel is
        // destroyed.
        PulsateProvider.getDI().inboxManager().apply {
            clearCardImpressionList()
            cleanup()
        }

        mCompositeDisposable.clear()
    }

    fun setAlertMessageLiveData(message: String?) {
        mAlertMessageLiveEvent.value = message
    }

    fun setNavigationDestination(destination: Int) {
        mDestinationLiveEvent.value = destination
    }

    fun setSelectedInboxItem(pulsateFeedItem: PulsateFeedItem?) {
        mSelectedInboxItemLiveData.value = pulsateFeedItem
    }
}
