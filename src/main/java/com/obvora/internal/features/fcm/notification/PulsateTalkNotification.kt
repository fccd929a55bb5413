/*
 * Describes a talk push decoded by Gson: it allows a reply with reply target "talk", shows the
 * sender avatar as its large icon and has no subtitle or attachment. The click and dismiss intents
 * are rebuilt on each read from the inherited talk guid. A tap passes "ThreadActivity" to
 * PulsateNotificationClickActivity, and a dismissal reaches the receiver with type "talk".
 */
package com.obvora.internal.features.fcm.notification

import android.app.PendingIntent

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.fcm.helper.PulsateNotificationClickActivity
import com.obvora.internal.features.fcm.receiver.PulsateNotificationDismissReceiver

class PulsateTalkNotification : PulsateNotification() {
    @SerializedName(value = "an")
    @Expose
    private val mSenderName: String? = ""

    @SerializedName(value = "aa")
    @Expose
    private val mSenderAvatar = ""

    @SerializedName(value = "at")
    @Expose
    private val mSenderTitle: String? = ""

    override val title: String
        get() {
            // Joins sender name and title with a space when both are non-null: "Ann"/"Admin" gives
            // "Ann Admin", null/"Admin" gives "Admin", "Ann"/null gives "Ann" and null/null gives
            // "". Both left at their empty defaults give a single space.
            return when {
                mSenderName == null && mSenderTitle == null -> ""
                mSenderName == null -> mSenderTitle ?: ""
                mSenderTitle != null -> "$mSenderName $mSenderTitle"
                else -> mSenderName ?: ""
            }
        }

    override val subTitle: String
        get() = ""

    override val allowReply: String
        get() = "true"

    override val attachmentType: String
        get() = ""

    override val attachmentUrl: String
        get() = ""

    override val isSimplePush: Boolean
        get() = false

    override val isTalk: Boolean
        get() = true

    override val largeIconUrl: String
        get() = mSenderAvatar
    override val replyTarget: String
        get() = "talk"

    /**
     * The request code comes from the talk guid's hash, so each talk guid keeps its own pending
     * intent.
     */
    override val pendingIntent: PendingIntent
        get() = PulsateNotificationClickActivity.getPendingIntent(
            mApplication,
            "ThreadActivity",
            PulsateConstants.CTAOrigin.NOTIFICATION,
            mTalkGuid ?: "",
            "0",
            "",
            "",
            ArrayList(),
            mTalkGuid?.hashCode() ?: 0
        )

    override val dismissPendingIntent: PendingIntent
        get() = PulsateNotificationDismissReceiver.getPendingIntent(
            mApplication,
            mTalkGuid!!,
            "talk"
        )
}
