/*
 * Describes a plain campaign push that Gson fills from the keys in @SerializedName, and gives the
 * notification code fixed answers: no reply, no large icon, simple rather than talk. The click and
 * dismiss intents are rebuilt on each read from the inherited campaign guid. A tap opens
 * PulsateNotificationClickActivity, and a dismissal reaches PulsateNotificationDismissReceiver
 * with type "campaign".
 */
package com.obvora.internal.features.fcm.notification

import android.app.PendingIntent

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.fcm.helper.PulsateNotificationClickActivity
import com.obvora.internal.features.fcm.receiver.PulsateNotificationDismissReceiver
import com.obvora.internal.util.PulsateDeviceUtils

class PulsateSimpleNotification : PulsateNotification() {
    @SerializedName(value = "d")
    @Expose
    private val mDestination = ""

    @SerializedName(value = "dt")
    @Expose
    private val mDestinationType = ""

    /**
     * Starts as the app name, but Gson overwrites it with whatever the payload carries, so the
     * title getter checks again for an empty value.
     */
    @SerializedName(value = "title")
    @Expose
    private val mTitle = PulsateDeviceUtils.getAppName()

    @SerializedName(value = "subtitle")
    @Expose
    override val subTitle: String = ""

    @SerializedName(value = "at")
    @Expose
    private val mAttachmentType = ""

    @SerializedName(value = "au")
    @Expose
    private val mAttachmentUrl = ""

    override val allowReply: String
        get() = "false"

    /**
     * An empty payload title falls back to the app name, e.g. "title": "" gives the app name and
     * "title": "Sale" gives "Sale".
     */
    override val title: String
        get() = mTitle.ifEmpty { PulsateDeviceUtils.getAppName() }

    override val attachmentType: String
        get() = mAttachmentType

    override val attachmentUrl: String
        get() = mAttachmentUrl

    override val isSimplePush: Boolean
        get() = true

    override val isTalk: Boolean
        get() = false

    override val largeIconUrl: String
        get() = ""

    override val replyTarget: String
        get() = ""

    /**
     * The request code is the campaign guid's hash, or 0 without a guid, so Android keeps a
     * separate click intent for each campaign instead of reusing one.
     */
    override val pendingIntent: PendingIntent
        get() = PulsateNotificationClickActivity.getPendingIntent(
            mApplication,
            "",
            PulsateConstants.CTAOrigin.NOTIFICATION_SIMPLE,
            mCampaignGuid ?: "",
            mExpiry,
            mDestination,
            mDestinationType,
            ArrayList(),
            mCampaignGuid?.hashCode() ?: 0
        )

    override val dismissPendingIntent: PendingIntent
        get() = PulsateNotificationDismissReceiver.getPendingIntent(
            mApplication,
            mCampaignGuid!!,
            "campaign"
        )
}
