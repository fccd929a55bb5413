// Stand-in for the OnDot card controls SDK (com.ondotsystems.mcs): card hub screens are blank fragments, notifications are accepted and dropped.
package com.ondotsystems.mcs.sdk

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import androidx.fragment.app.Fragment
import com.google.firebase.messaging.RemoteMessage

class CardAppSDK private constructor() {

    private var sessionActive = false

    fun clearCardAppSession() {
        sessionActive = false
    }

    fun onNotificationReceived(context: Context, intent: Intent, remoteMessage: RemoteMessage?) {
    }

    fun getSDKRes(resources: Resources, context: Context): Resources = resources

    fun getFragmentView(params: CardAppScreenParams): Fragment? {
        sessionActive = true
        return Fragment()
    }

    companion object {
        private val instance = CardAppSDK()

        @JvmStatic
        fun getInstance(): CardAppSDK = instance
    }
}
