/*
 * Turns a parsed push payload into a posted Android notification. Gson fills the payload fields,
 * and subclasses supply the title, image URLs, reply settings and the tap and dismiss intents.
 * createAndShow first asks the inbox manager whether to show anything, then loads the large icon
 * and any image attachment synchronously through Glide. It hands both to createNotification, which
 * posts an optional group summary, builds the main notification with a big-picture or big-text
 * style, adds payload buttons and a quick-reply action, and posts it keyed by the GUID hash. When
 * push permission is missing, a push_bounce user action is recorded on a background coroutine
 * instead.
 */
package com.obvora.internal.features.fcm.notification

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput


import android.app.Application
import android.app.PendingIntent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle

import com.google.gson.Gson

import com.google.gson.reflect.TypeToken

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.fcm.helper.PulsateNotificationClickButtonActivity
import com.obvora.internal.features.fcm.receiver.PulsateNotificationQuickReplyService
import com.obvora.internal.features.feed.PulsateInboxManager
import com.obvora.internal.features.newrelic.PulsateNewRelicManager
import com.obvora.internal.util.PulsateDeviceUtils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestOptions


import java.lang.reflect.Type
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.ExecutionException

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers

abstract class PulsateNotification {
    /**
     * Short JSON keys map to these fields; the two GUIDs are nullable because a payload may carry
     * either one or neither, and notificationGUID below chooses between them.
     */
    @Expose @SerializedName("cg") var mCampaignGuid: String? = ""
    @Expose @SerializedName("tg") var mTalkGuid: String? = ""
    @Expose @SerializedName("message") var mMessage: String = ""
    /**
     * Expiry is not shown to the user; it is only forwarded to each button's click intent.
     */
    @Expose @SerializedName("ea") var mExpiry: String = ""
    /**
     * Group key: a non-empty value makes createSummaryGroup post a summary and ties this
     * notification to it.
     */
    @Expose @SerializedName("thread-id") var mGroup: String = ""
    /**
     * Raw JSON array string of buttons, parsed only when the notification is built.
     */
    @Expose @SerializedName("b") var mButtons: String = ""
    /**
     * Fallback count, used only when createAndShow receives -1.
     */
    @Expose @SerializedName("badge") var mBadge: Int = 0

    /**
     * Each subclass resolves these from its own payload shape; attachmentType decides whether
     * attachmentUrl is loaded, and allowReply enables the reply action only when it equals the
     * text "true".
     */
    abstract val title: String
    abstract val subTitle: String
    abstract val isTalk: Boolean
    abstract val allowReply: String
    abstract val replyTarget: String
    abstract val attachmentType: String
    abstract val attachmentUrl: String
    abstract val largeIconUrl: String
    abstract val pendingIntent: PendingIntent
    abstract val dismissPendingIntent: PendingIntent
    abstract val isSimplePush: Boolean

    val mApplication: Application
    private val mInboxManager: PulsateInboxManager
    private val mNewRelic: PulsateNewRelicManager

    private val mScope: CoroutineScope
    private val mHandler: CoroutineExceptionHandler

    /**
     * Dependencies come from PulsateProvider.getDI() during construction, so the provider must be
     * ready before any subclass instance is created.
     */
    init {
        mApplication = PulsateProvider.getDI().application()
        mInboxManager = PulsateProvider.getDI().inboxManager()
        mNewRelic = PulsateProvider.getDI().pulsateNewRelicManager()

        // SupervisorJob keeps one failed push_bounce launch from cancelling the scope for later
        // launches, and the work runs on the IO dispatcher.
        mScope = CoroutineScope(SupervisorJob().plus(Dispatchers.IO))
        // Passed to each launch so that uncaught coroutine exceptions are reported to New Relic
        // instead of reaching the default handler.
        mHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            override fun handleException(
                context: CoroutineContext,
                exception: Throwable
            ) {
                mNewRelic.caughtException(exception)
            }
        }
    }

    /**
     * The campaign GUID wins over the talk GUID: for cg "abc" and tg "xyz" this yields "abc", and
     * with both null or empty it yields an empty string. Its hash becomes the notification id, so
     * a repeat of the same GUID replaces the earlier notification.
     */
    val notificationGUID: String
        get() {
            // Prefer Campaign GUID, otherwise use Talk GUID
            return if (mCampaignGuid != null && mCampaignGuid!!.isNotEmpty()) mCampaignGuid!!
            else if (mTalkGuid != null && mTalkGuid!!.isNotEmpty()) mTalkGuid!!
            else return ""
        }

    /**
     * Mirrors the choice made in notificationGUID, so the type always matches the GUID picked:
     * "campaign", "talk" or empty.
     */
    val notificationType: String
        get() {
            return if (mCampaignGuid != null && mCampaignGuid!!.isNotEmpty()) "campaign"
            else if (mTalkGuid != null && mTalkGuid!!.isNotEmpty()) "talk"
            else return ""
        }

    /**
     * A badgeCount of -1 means use the payload's badge, and any other value overrides it; for
     * example, -1 with badge 3 shows 3, while 5 shows 5. The two image getters block the calling
     * thread until their downloads finish.
     */
    fun createAndShow(badgeCount: Int) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM, "PulsateNotification - createAndShow")

        // The inbox manager decides from the GUID, the talk flag and the simple-push flag; a false
        // answer returns before any image is downloaded.
        if (!mInboxManager.shouldShowNotification(notificationGUID, isTalk, isSimplePush)) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM,
                "PulsateNotification - createAndShow - !mPulsateInboxManager.shouldShowNotification"
            )
            return
        }

        val largeIcon: Bitmap? = this.largeIcon
        val art: Bitmap? = this.attachmentImage

        createNotification(largeIcon, art, badgeCount)
    }

    private fun createNotification(holderLargeIcon: Bitmap?, pictureAttachment: Bitmap?, badgeCount: Int) {
        var largeIcon: Bitmap? = holderLargeIcon
        // Set attachment style if present
        var style: NotificationCompat.Style
        // With an attachment, the picture also becomes the collapsed large icon, and
        // bigLargeIcon(null) hides the icon when the notification is expanded so the picture is
        // not shown twice; the loaded holderLargeIcon is then unused.
        if (pictureAttachment != null) {
            val bpStyle: NotificationCompat.BigPictureStyle = NotificationCompat.BigPictureStyle()
            bpStyle.setBigContentTitle(title)
            bpStyle.setSummaryText(mMessage)
            bpStyle.bigPicture(pictureAttachment)
            bpStyle.bigLargeIcon(null as Bitmap?)

            style = bpStyle
            largeIcon = pictureAttachment
        } else {
            // Without a picture, BigTextStyle lets the full message show when the notification is
            // expanded instead of a single truncated line.
            val textStyle: NotificationCompat.BigTextStyle = NotificationCompat.BigTextStyle()
            textStyle.setBigContentTitle(title)
            textStyle.bigText(mMessage)
            style = textStyle
        }

        // Build group summary notification if a group is set
        createSummaryGroup()

        // Create notification builder
        val channelId: String = mApplication.getString(com.obvora.R.string.pulsate_notification_channel_id)
        val builder: NotificationCompat.Builder? = NotificationCompat.Builder(mApplication, channelId)
        builder!!.setContentIntent(pendingIntent)
        builder.setDeleteIntent(dismissPendingIntent)
        builder.setContentTitle(title)
        builder.setContentText(mMessage)
        builder.setSmallIcon(com.obvora.R.drawable.ic_notification)
        builder.setLargeIcon(largeIcon)
        builder.setAutoCancel(true)
        // Pattern values are milliseconds: wait 1000, then vibrate for 1000.
        builder.setVibrate(longArrayOf(1000, 1000))

        // 1 is NotificationCompat.PRIORITY_HIGH, which affects ordering and heads-up display on
        // devices without notification channels.
        builder.setPriority(1)

        // This must equal the summary's group key for the system to bundle the two.
        builder.setGroup(mGroup)

        builder.setStyle(style)

        // Fall back to the payload badge count when none is given
        builder.setNumber(if (badgeCount == -1) mBadge else badgeCount)

        // Set buttons into the notification
        addButtonsToNotification(builder)

        // Get the Android notification manager for later use
        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(mApplication)

        // Only show notification if enabled for device
        val isPushNotificationsEnabled: Boolean = PulsateDeviceUtils.isPushPermissionGranted()

        if (isPushNotificationsEnabled) {
            // Notify on notification generation
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM,
                "PulsateNotification - createNotification" +
                        " - mNotificationManager.notify - guid: " + notificationGUID +
                        " guid.hashCode: " + notificationGUID.hashCode()
            )

            try {
                // A null tag plus the GUID hash as id means a second payload with the same GUID
                // updates this notification rather than adding another. A SecurityException is
                // reported and swallowed so that a revoked permission does not crash the caller.
                notificationManager.notify(null, notificationGUID.hashCode(), builder.build())
            } catch (e: SecurityException) {
                mNewRelic.caughtException(e)
            }
        }

        // When permission is missing, nothing is posted; instead a push_bounce action carrying the
        // GUID and type is stored on the IO scope without blocking this thread.
        if (!isPushNotificationsEnabled) {
            val userUseCases = PulsateProvider.getDI().userUseCases()
            mScope.launch(mHandler) {
                userUseCases.insertUserAction(notificationGUID, "push_bounce", notificationType, true)
            }
        }
    }

    private fun addButtonsToNotification(builder: NotificationCompat.Builder) {
        if (mButtons.isNotEmpty()) {
            // The TypeToken keeps the generic element type, which Gson needs in order to build
            // PulsateNotificationButton objects rather than maps.
            val listType: Type = object : TypeToken<ArrayList<PulsateNotificationButton>?>() {
            }.type
            val buttons: List<PulsateNotificationButton?>? = Gson().fromJson(mButtons, listType)
            // Actions are added in JSON array order, and all payload buttons come before the reply
            // action.
            for (i in buttons!!.indices) {
                val button: PulsateNotificationButton? = (buttons!![i])
                // Create button pending intent which will handle button actions
                val buttonIntent: PendingIntent? = PulsateNotificationClickButtonActivity.getPendingIntent(
                    mApplication,
                    PulsateConstants.CTAOrigin.NOTIFICATION_BUTTON,
                    notificationGUID,
                    button!!.label, mExpiry,
                    button.destination,
                    button.destinationType, button.orderNumber, button.inAppEvents
                )

                // Icon 0 means no icon; the visible title is the label after emoji mapping, while
                // the intent keeps the raw label.
                val buttonAction: NotificationCompat.Action? =
                    NotificationCompat.Action(
                        0,
                        changeLabelToEmoji(button.label),
                        buttonIntent
                    )
                builder.addAction(buttonAction)
            }
        }

        // Add reply action button if the payload allows replies
        if (allowReply == "true") {
            // CTA label
            val label: String = mApplication.getString(com.obvora.R.string.pulsate_reply_button_label)
            // choices
            val choices: MutableSet<String?> = HashSet<String?>()
            // The typed text is stored in the reply intent's results under "key_text_reply", so
            // whatever handles the reply must read that same key. The resource label becomes the
            // input hint, while the action title is the fixed word "Reply".
            val roomRemoteInput: RemoteInput? = RemoteInput.Builder("key_text_reply")
                .setLabel(label)
                .setAllowFreeFormInput(true)
                .addExtras(Bundle())
                .build()
            // Create button pending intent which will handle button actions
            val pendingIntent: PendingIntent? = PulsateNotificationQuickReplyService.getPendingIntent(
                mApplication,
                notificationGUID,
                replyTarget
            )

            // create new action
            val actionBuilder: NotificationCompat.Action.Builder = NotificationCompat.Action.Builder(0, "Reply", pendingIntent)
            roomRemoteInput?.let { actionBuilder.addRemoteInput(it) }
            val action: NotificationCompat.Action? = actionBuilder.build()
            builder.addAction(action)
        }
    }

    /**
     * Five fixed label names map to fixed emoji strings; any other label, including an empty one,
     * is returned unchanged.
     */
    private fun changeLabelToEmoji(label: String): String {
        when (label) {
            "EmojiLike" -> return "\uD83D\uDE00"
            "EmojiNeutral" -> return "\uD83D\uDE10"
            "EmojiDislike" -> return "\uD83D\uDE1E"
            "EmojiUpvote" -> return "\uD83D\uDC4D"
            "EmojiDownvote" -> return "\uD83D\uDC4E"
        }
        return label
    }

    /**
     * Posts a minimal summary whose subtext is the group key, and it is posted again before each
     * child. Its id is the group's hash, so every notification in the same group refreshes the one
     * summary.
     */
    private fun createSummaryGroup() {
        if (mGroup.length == 0) return

        val channelId: String = mApplication.getString(com.obvora.R.string.pulsate_notification_channel_id)
        val builder: NotificationCompat.Builder? = NotificationCompat.Builder(mApplication, channelId)
        builder!!.setSubText(mGroup)
        builder.setSmallIcon(com.obvora.R.drawable.ic_notification)
        builder.setGroup(mGroup)
        builder.setGroupSummary(true)

        val notification: android.app.Notification = builder.build()
        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(mApplication)

        // Only show notification if enabled for device
        val isPushNotificationsEnabled: Boolean = PulsateDeviceUtils.isPushPermissionGranted()
        if (isPushNotificationsEnabled) {
            try {
                notificationManager.notify(null, mGroup.hashCode(), notification)
            } catch (e: SecurityException) {
                mNewRelic.caughtException(e)
            }
        }
    }

    /**
     * Loads only for the jpeg, jpg and png types; any other type or a failed load gives null,
     * which makes createNotification choose BigTextStyle.
     */
    private val attachmentImage: Bitmap?
        get() {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM,
                "PulsateNotification - getAttachmentImage()" +
                        " - url: " + attachmentUrl +
                        " type: " + this.attachmentType
            )

            val isImage: Boolean = (attachmentType == "jpeg" ||
                    attachmentType == "jpg" ||
                    attachmentType == "png")

            if (isImage) {
                // override(600, 300) asks Glide to fit the decoded bitmap to those bounds, which
                // keeps memory use down.
                val requestBuilder: RequestBuilder<Bitmap> = Glide.with(mApplication)
                    .asBitmap()
                    .load(this.attachmentUrl)
                    .apply(RequestOptions().override(600, 300))
                // Calling get() on the submitted target blocks the calling thread until the image
                // loads or fails.
                val futureTarget: FutureTarget<Bitmap> = requestBuilder.submit()
                try {
                    // The copy is taken before finally clears the target, because clearing lets
                    // Glide reuse the original bitmap; a null config falls back to ARGB_8888.
                    return futureTarget.get()?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }
                } catch (e: ExecutionException) {
                    mNewRelic.caughtException(e)
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM,
                        "PulsateNotification - getAttachmentImage() - exception - " + e.message
                    )
                } catch (e: InterruptedException) {
                    mNewRelic.caughtException(e)
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM,
                        "PulsateNotification - getAttachmentImage() - exception - " + e.message
                    )
                } finally {
                    // Runs on both success and failure so that Glide releases the request.
                    Glide.with(mApplication).clear(futureTarget)
                }
            }

            return null
        }

    /**
     * Returns a circle-cropped image from largeIconUrl, or the bundled ic_notification_large
     * drawable when the URL is empty or the load fails or yields null.
     */
    private val largeIcon: Bitmap?
        get() {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM,
                "PulsateNotification - getLargeIcon()" +
                        " - url: " + largeIconUrl
            )

            // Default image
            var bitmap: Bitmap? = null
            // Try Url if available
            val largeIconUrl: String = this.largeIconUrl
            if (largeIconUrl.isNotEmpty()) {
                val requestBuilder: RequestBuilder<Bitmap> = Glide.with(mApplication)
                    .asBitmap()
                    .load(largeIconUrl)
                    .apply(RequestOptions.circleCropTransform())
                val futureTarget: FutureTarget<Bitmap> = requestBuilder.submit()
                try {
                    val holderBitmap = futureTarget.get()?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }
                    if (holderBitmap != null) bitmap = holderBitmap
                } catch (e: ExecutionException) {
                    mNewRelic.caughtException(e)
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM,
                        "PulsateNotification - getLargeIcon() - exception - " + e.message
                    )
                } catch (e: InterruptedException) {
                    mNewRelic.caughtException(e)
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_PULSATE_FCM, PulsateLogTag.PULSATE_FCM,
                        "PulsateNotification - getLargeIcon() - exception - " + e.message
                    )
                } finally {
                    Glide.with(mApplication).clear(futureTarget)
                }
            }

            // Default image if url unset or retrieval failure
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(
                    mApplication.resources,
                    com.obvora.R.drawable.ic_notification_large
                )
            }

            return bitmap
        }
}
