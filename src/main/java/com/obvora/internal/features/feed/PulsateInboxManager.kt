package com.obvora.internal.features.feed

import android.app.Application
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.obvora.external.pulsate.listener.IPulsateUserUnauthorizedListener
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

// Opens the inbox, and keeps track of the Pulsate notifications shown and the cards already seen.
class PulsateInboxManager(
    private val mApplication: Application,
    private val mPulsateUserUseCases: PulsateUserUseCases
) {
    companion object {
        // The inbox intent kept for after login when an unauthorized user asked for the feed.
        @JvmField
        var mUnauthorizedIntent: Intent? = null

        @JvmField
        var mUserUnauthorizedListener: IPulsateUserUnauthorizedListener? = null
    }

    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val mShownNotifications: MutableSet<Int> = HashSet()
    private val mCardImpressions: MutableSet<String> = HashSet()
    var isNewThreadButtonEnabled = false
        private set

    // Opens the feed; an unauthorized user gets the listener called and the intent is kept.
    fun startInbox() {
        val intent = PulsateInboxActivity.createIntent("", "", "0", PulsateConstants.CTAOrigin.NONE)
        mScope.launch {
            val authorized = try {
                mPulsateUserUseCases.getUserData.invoke().isAuthorized
            } catch (e: Exception) {
                false
            }
            if (authorized) {
                mApplication.startActivity(intent)
            } else {
                mUnauthorizedIntent = intent
                mUserUnauthorizedListener?.onUnauthorizedAction()
            }
        }
    }

    fun setNewThreadButtonEnabled(isEnabled: Boolean) {
        isNewThreadButtonEnabled = isEnabled
    }

    // A campaign notification is posted once until it is hidden; talks and simple pushes always show.
    fun shouldShowNotification(guid: String, isTalk: Boolean, isSimplePush: Boolean): Boolean {
        val isNew = synchronized(mShownNotifications) { mShownNotifications.add(guid.hashCode()) }
        return isNew || isTalk || isSimplePush
    }

    fun hideNotification(guid: String) {
        synchronized(mShownNotifications) { mShownNotifications.remove(guid.hashCode()) }
        NotificationManagerCompat.from(mApplication).cancel(null, guid.hashCode())
    }

    fun clearNotificationBar() {
        val ids = synchronized(mShownNotifications) { mShownNotifications.toList().also { mShownNotifications.clear() } }
        val manager = NotificationManagerCompat.from(mApplication)
        ids.forEach { manager.cancel(null, it) }
    }

    // True the first time a card's impression is reported.
    fun addCardImpression(campaignGuid: String): Boolean = mCardImpressions.add(campaignGuid)

    fun clearCardImpressionList() {
        mCardImpressions.clear()
    }

    fun cleanup() {
        mUnauthorizedIntent = null
    }
}
