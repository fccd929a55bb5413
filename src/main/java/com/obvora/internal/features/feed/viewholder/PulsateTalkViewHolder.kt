/*
 * Fills one feed card for a conversation from a PulsateFeedItemTalk: it shows the newest messages
 * as colored bubbles, a header with an avatar and title, a shared date label and a button label
 * chosen from the unread count. bind first resets every message layout and empties the content
 * container, then setupFront configures each message and puts the used views back in a fixed
 * order. The sender of the first message is stored in lastMessageFrom, which the asynchronous
 * header callback and the button logic read later. Click listeners are attached separately by the
 * adapter through the two setter methods.
 */
package com.obvora.internal.features.feed.viewholder

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.PorterDuff
import android.text.Html
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

import com.obvora.R
import com.obvora.databinding.InboxCardTalkParentBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemTalk
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardLastMessage
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.features.feed.utils.PulsateViewHolder
import com.obvora.internal.util.PulsateUtils
import com.obvora.internal.view.PulsateOnSingleClickListener

import io.reactivex.rxjava3.disposables.Disposable


import com.bumptech.glide.request.RequestOptions
import io.reactivex.rxjava3.core.SingleObserver

/**
 * Wraps the inflated talk-card binding; all views are reached through mBinding, and the most
 * recently bound item is exposed read-only.
 */
class PulsateTalkViewHolder(val mBinding: InboxCardTalkParentBinding) : PulsateViewHolder(mBinding.root) {

    /**
     * Holds "user" or "admin", set from the first message's sender in setupFront. hideAllViews
     * does not clear it, so an item with no messages keeps the previous bind's value.
     */
    private var lastMessageFrom: String = ""

    /**
     * Set on every bind, including to null; only this class can change it.
     */
    var pulsateFeedItem: PulsateFeedItem? = null
        private set

    // Number of leading characters of the text that fit into the admin title width.
    internal fun getMaxTextWidth(givenText: String, textUserName: TextView): Int {
        // getTextBounds measures the whole string in the paint of textUserName. Each call that is
        // still too wide recurses with the last character dropped. For example, if only the first
        // 15 of 18 characters fit, there are three recursive calls and the result is 15.
        val bounds = Rect()
        val textPaint: Paint = textUserName.paint
        textPaint.getTextBounds(givenText, 0, givenText.length, bounds)
        val height: Int = bounds.height()
        val width: Int = bounds.width()
        // Compares against the admin title's current laid-out width. The result is only meaningful
        // once layout has run, which is why the caller runs inside post.
        return if (width > mBinding.cardTalkContent.textAdminTitle.width) {
            getMaxTextWidth(givenText.substring(0, givenText.length - 1), textUserName)
        } else givenText.length
    }

    /**
     * Returns a recycled holder to a blank state. All four message layouts are hidden, swipe
     * offsets are zeroed, and the content container is emptied so setupFront can re-add only the
     * views this item needs.
     */
    private fun hideAllViews() {
        mBinding.cardTalkContent.firstAdminMessageLayout.visibility = View.GONE
        mBinding.cardTalkContent.secondAdminMessageLayout.visibility = View.GONE
        mBinding.cardTalkContent.firstUserMessageLayout.visibility = View.GONE
        mBinding.cardTalkContent.secondUserMessageLayout.visibility = View.GONE

        mBinding.cardTalkContent.layoutCardView.translationX = 0f
        mBinding.cardTalkContent.cardView.translationX = 0f

        // The child views stay referenced by the binding after removal, so setupFront can add them
        // back in a new order.
        mBinding.cardTalkContent.layoutCardContent.removeAllViews()
    }

    /**
     * Uses the admin bubble color and passes the date card views with cardVisible true, so the
     * first message also sets the card-level date label.
     */
    private fun setupFirstAdminMessage(pulsateCardLastMessage: PulsateCardLastMessage) {
        setupMessage(
            pulsateCardLastMessage,
            mBinding.cardTalkContent.firstAdminMessageLayout,
            mBinding.cardTalkContent.firstAdminBubbleLayout,
            R.color.pulsate_thread_card_admin_bubble_color,
            mBinding.cardTalkContent.firstAdminTextMessage,
            mBinding.cardTalkContent.firstAdminTextDate,
            mBinding.cardTalkContent.firstAdminImageMargin,
            mBinding.cardDate.dateCardView,
            mBinding.cardDate.textDate,
            true
        )
    }

    /**
     * Same as the admin variant but with the user bubble color; it also updates the card-level
     * date.
     */
    private fun setupFirstUserMessage(pulsateCardLastMessage: PulsateCardLastMessage) {
        setupMessage(
            pulsateCardLastMessage,
            mBinding.cardTalkContent.firstUserMessageLayout,
            mBinding.cardTalkContent.firstUserBubbleLayout,
            R.color.pulsate_thread_card_user_bubble_color,
            mBinding.cardTalkContent.firstUserTextMessage,
            mBinding.cardTalkContent.firstUserTextDate,
            mBinding.cardTalkContent.firstUserImageMargin,
            mBinding.cardDate.dateCardView,
            mBinding.cardDate.textDate,
            true
        )
    }

    private fun setupFront(pulsateFeedItemTalk: PulsateFeedItemTalk?) {
        val array: MutableList<View> = ArrayList()
        // The item must not be null: the !! throws when bind receives null.
        for (i in 0 until pulsateFeedItemTalk!!.lastMessages.size) {
            val pulsateCardLastMessage = pulsateFeedItemTalk.lastMessages[i]

            // Any sender other than "user" takes the admin branch.
            if (pulsateCardLastMessage.sender == "user") {
                // Only index 0 records lastMessageFrom and builds the header. Every later message
                // fills the second layout for its sender.
                if (i == 0) {
                    lastMessageFrom = "user"
                    setupTalkHeader(pulsateFeedItemTalk)
                    setupFirstUserMessage(pulsateCardLastMessage)
                    // The header goes in front of the first message, so it ends up at index 0 of
                    // the container.
                    array.add(mBinding.cardTalkContent.layoutAdminHeader)
                    array.add(mBinding.cardTalkContent.firstUserMessageLayout)
                } else {
                    setupSecondUserMessage(pulsateCardLastMessage)
                    array.add(mBinding.cardTalkContent.secondUserMessageLayout)
                }
            } else {
                if (i == 0) {
                    lastMessageFrom = "admin"
                    setupTalkHeader(pulsateFeedItemTalk)
                    setupFirstAdminMessage(pulsateCardLastMessage)
                    array.add(mBinding.cardTalkContent.layoutAdminHeader)
                    array.add(mBinding.cardTalkContent.firstAdminMessageLayout)
                } else {
                    setupSecondAdminMessage(pulsateCardLastMessage)
                    array.add(mBinding.cardTalkContent.secondAdminMessageLayout)
                }
            }
        }

        // Re-inserts the collected views at positions 0, 1, 2… so the container order matches
        // message order. For example, header, firstUser, secondAdmin become children 0, 1, 2. The
        // removeView before addView detaches a view before it is inserted again.
        for (j in 0 until array.size) {
            mBinding.cardTalkContent.layoutCardContent.removeView(array[j])
            mBinding.cardTalkContent.layoutCardContent.addView(array[j], j)
        }

        // Runs after the loop so lastMessageFrom already reflects this item's first message.
        updateTalkReplyButton(pulsateFeedItemTalk)

        mBinding.imageButtonDelete
            .drawable
            .setColorFilter(
                ContextCompat.getColor(mBinding.root.context, R.color.pulsate_card_delete_icon_color),
                PorterDuff.Mode.SRC_ATOP
            )
    }

    /**
     * Shared routine for all four message slots. It shows the slot, tints its bubble, sets the
     * text and relative time, and sizes the image margin. When cardVisible is true, it also sets
     * the card-level date. The second-message callers pass null views with false, so the !! below
     * only ever runs for the first message.
     */
    private fun setupMessage(
        message: PulsateCardLastMessage,
        messageLayout: RelativeLayout,
        bubbleLayout: RelativeLayout,
        color: Int,
        textMessage: TextView,
        dateText: TextView,
        imageMargin: ImageView,
        dateCardView: CardView?,
        cardTextDate: TextView?,
        cardVisible: Boolean
    ) {
        messageLayout.visibility = View.VISIBLE

        val text: String = message.content
        val dateInMilliSec: Long = message.createdAt
        val sender: String = message.sender

        // Tints the bubble background with the given color resource, resolved against the root
        // view's context.
        bubbleLayout.background.setColorFilter(
            ContextCompat.getColor(mBinding.root.context, color),
            PorterDuff.Mode.SRC_ATOP
        )

        textMessage.text = text
        // Gives screen readers the sender and the text, e.g. "admin sent message Hi".
        textMessage.contentDescription = "$sender sent message $text"

        // createdAt is multiplied by 1000 before formatting, so it is treated as seconds. When the
        // formatted span equals "0 minutes ago", it is replaced with the just-now string.
        dateText.text = if (DateUtils.getRelativeTimeSpanString(dateInMilliSec * 1000) == "0 minutes ago") {
            dateText.context.getString(R.string.pulsate_just_now)
        } else {
            DateUtils.getRelativeTimeSpanString(dateInMilliSec * 1000)
        }

        // Messages longer than 20 characters drop the margin image entirely. Shorter ones keep its
        // space but hide it.
        if (text.length > 20) {
            imageMargin.visibility = View.GONE
        } else {
            imageMargin.visibility = View.INVISIBLE
        }

        if (cardVisible) {
            // A createdAt of -1 hides the date card, although its text is still filled below.
            if (dateInMilliSec == -1L) {
                dateCardView!!.visibility = View.GONE
            } else {
                dateCardView!!.visibility = View.VISIBLE
            }
            if (DateUtils.getRelativeTimeSpanString(dateInMilliSec * 1000) == "0 minutes ago") {
                cardTextDate!!.text = cardTextDate.context.getString(R.string.pulsate_just_now)
                cardTextDate.setTextColor(Color.parseColor("#bcbdbf"))
            } else {
                // Shortens units: "5 minutes ago" becomes "5 mins ago" and "1 minute ago" becomes
                // "1 min ago". "minutes" is replaced first so the plural never turns into "mins"
                // plus a stray "utes".
                cardTextDate!!.text = DateUtils.getRelativeTimeSpanString(dateInMilliSec * 1000)
                    .toString()
                    .replace("minutes", "mins")
                    .replace("minute", "min")
                cardTextDate.setTextColor(Color.parseColor("#bcbdbf"))
            }
        }
    }

    private fun setupSecondAdminMessage(pulsateCardLastMessage: PulsateCardLastMessage) {
        setupMessage(
            pulsateCardLastMessage,
            mBinding.cardTalkContent.secondAdminMessageLayout,
            mBinding.cardTalkContent.secondAdminBubbleLayout,
            R.color.pulsate_thread_card_admin_bubble_color,
            mBinding.cardTalkContent.secondAdminTextMessage,
            mBinding.cardTalkContent.secondAdminTextDate,
            mBinding.cardTalkContent.secondAdminImageMargin,
            null,
            null,
            false
        )
    }

    private fun setupSecondUserMessage(pulsateCardLastMessage: PulsateCardLastMessage) {
        setupMessage(
            pulsateCardLastMessage,
            mBinding.cardTalkContent.secondUserMessageLayout,
            mBinding.cardTalkContent.secondUserBubbleLayout,
            R.color.pulsate_thread_card_user_bubble_color,
            mBinding.cardTalkContent.secondUserTextMessage,
            mBinding.cardTalkContent.secondUserTextDate,
            mBinding.cardTalkContent.secondUserImageMargin,
            null,
            null,
            false
        )
    }

    /**
     * Fetches the settings from the data manager and builds the header in onSuccess. The title and
     * avatar depend on whether the first message came from the user or an admin.
     */
    private fun setupTalkHeader(pulsateFeedItemTalk: PulsateFeedItemTalk) {
        PulsateProvider
            .getDI()
            .dataManager().getPulsateSettings().subscribe(object : SingleObserver<PulsateSettingsDBO> {
                override fun onSuccess(settings: PulsateSettingsDBO) {
                    val textAvatar: TextView
                    val imageAvatar: ImageView
                    // Reads lastMessageFrom when the callback runs, not when the subscription
                    // starts.
                    if (lastMessageFrom == "user") {
                        textAvatar = mBinding.cardTalkContent.textAvatar
                        imageAvatar = mBinding.cardTalkContent.imageAvatar
                        val settingsUseInitials = settings.useInitialsForUserAvatar

                        // An avatar URL containing "anony" means no remote image is loaded. When
                        // initials are enabled and the fullname is real (not empty, a single space
                        // or "Unknown User"), the image is made invisible so the initials text is
                        // what remains. Otherwise a tinted person icon is shown.
                        if (pulsateFeedItemTalk.user.avatar.contains("anony")) {
                            if (settingsUseInitials
                                && pulsateFeedItemTalk.user.fullname != ""
                                && pulsateFeedItemTalk.user.fullname != " "
                                && pulsateFeedItemTalk.user.fullname != "Unknown User"
                            ) {
                                imageAvatar.visibility = View.INVISIBLE
                            } else {
                                imageAvatar.setImageResource(R.drawable.ic_person_white_36dp)
                                imageAvatar
                                    .drawable
                                    .setColorFilter(
                                        ContextCompat.getColor(
                                            mBinding.root.context,
                                            R.color.pulsate_anonymous_inbox_icon_color
                                        ),
                                        PorterDuff.Mode.SRC_ATOP
                                    )
                                imageAvatar.visibility = View.VISIBLE
                            }
                        } else {
                            imageAvatar.visibility = View.VISIBLE
                            Glide.with(PulsateProvider.getDI().application())
                                .load(pulsateFeedItemTalk.user.avatar)
                                .apply(RequestOptions.circleCropTransform())
                                .into(imageAvatar)
                        }

                        // Builds "<b>name</b> sent a message", with the action in a colored font
                        // tag. The name falls back to the "you" string when initials are off or
                        // the fullname is a placeholder.
                        mBinding.cardTalkContent.textAdminTitle.text =
                            Html.fromHtml(
                                (if (settingsUseInitials) {
                                    if (pulsateFeedItemTalk.user.fullname == ""
                                        || pulsateFeedItemTalk.user.fullname == " "
                                        || pulsateFeedItemTalk.user.fullname == "Unknown User"
                                    ) {
                                        "<b>" + mBinding.root.context.getString(R.string.pulsate_YOU_in_message_card) + "</b>"
                                    } else {
                                        "<b>" + pulsateFeedItemTalk.user.fullname + "</b>"
                                    }
                                } else {
                                    "<b>" + mBinding.root.context.getString(R.string.pulsate_YOU_in_message_card) + "</b>"
                                }) +
                                    " <font color='${
                                        ContextCompat.getColor(
                                            mBinding.root.context,
                                            R.color.pulsate_card_admin_title_text_color
                                        )
                                    }'>${mBinding.root.context.getString(R.string.pulsate_sent_a_message)}</font>")
                        mBinding.cardTalkContent.textAdminTitle.setTextColor(
                            ContextCompat.getColor(
                                mBinding.root.context,
                                R.color.pulsate_card_admin_name_text_color
                            )
                        )

                        // Initials are written only when the setting is on. Otherwise textAvatar
                        // keeps whatever text it already had.
                        if (settingsUseInitials) {
                            val initials = PulsateUtils.getInitials(pulsateFeedItemTalk.user.fullname)
                            textAvatar.text = initials
                        }
                    } else {
                        textAvatar = mBinding.cardTalkContent.textAvatar
                        imageAvatar = mBinding.cardTalkContent.imageAvatar
                        // The admin branch always loads the admin avatar and always sets initials
                        // from the admin name, regardless of the initials setting.
                        imageAvatar.visibility = View.VISIBLE
                        Glide.with(PulsateProvider.getDI().application())
                            .load(pulsateFeedItemTalk.admin.avatar)
                            .apply(RequestOptions.circleCropTransform())
                            .into(imageAvatar)

                        val textUserName = mBinding.cardTalkContent.textAdminTitle
                        // Runs after layout so the title width is known when shortening the job title.
                        textUserName.post {
                            val name = pulsateFeedItemTalk.admin.name
                            var jobTitle = pulsateFeedItemTalk.admin.jobTitle
                            val admin = "$name - $jobTitle"

                            // maxWidth is how many leading characters of "name - jobTitle" fit in
                            // the title view.
                            val maxWidth: Int = getMaxTextWidth(admin, textUserName)

                            if (admin.length != maxWidth) {
                                // Trims the job title to maxWidth minus the name length minus six,
                                // never below zero, and appends "...". Example: name "Ann", job
                                // "Support Lead", maxWidth 14 gives substring(0, 5) and
                                // "Suppo...".
                                jobTitle = "${jobTitle.substring(0, 0.coerceAtLeast(maxWidth - name.length - 6))}..."
                            }

                            // The second line reads "replied to your message" when bothReplied is
                            // true, otherwise "sent a message". An empty job title drops the " - "
                            // part.
                            textUserName.text = Html.fromHtml(
                                "<b>$name</b>"
                                + (if (jobTitle.isEmpty()) {
                                    ""
                                } else {
                                    " - <font color='${
                                        ContextCompat.getColor(
                                            mBinding.root.context,
                                            R.color.pulsate_card_admin_title_text_color
                                        )
                                    }'>$jobTitle</font>"
                                }) + if (pulsateFeedItemTalk.bothReplied) {
                                    "<font color='${
                                        ContextCompat.getColor(
                                            mBinding.root.context,
                                            R.color.pulsate_card_admin_title_text_color
                                        )
                                    }'><br>${mBinding.root.context.getString(R.string.pulsate_replied_to_your_message)}</font>"
                                } else {
                                    "<font color='${
                                        ContextCompat.getColor(
                                            mBinding.root.context,
                                            R.color.pulsate_card_admin_title_text_color
                                        )
                                    }'><br>${mBinding.root.context.getString(R.string.pulsate_sent_a_message)}</font>"
                                }
                            )
                        }

                        val initialsAgain = PulsateUtils.getInitials(pulsateFeedItemTalk.admin.name)
                        textAvatar.text = initialsAgain
                    }
                }

                // Errors are only logged, so the header keeps whatever the recycled views last
                // showed.
                override fun onError(throwable: Throwable) {
                    PulsateProvider.logE(e = throwable)
                }

                override fun onSubscribe(disposable: Disposable) {}
            })
    }

    /**
     * Picks the button text and color. With unread messages and bothReplied, it shows "●  N" plus
     * the singular label when N is 1, otherwise the plural one. With unread messages only, it
     * shows the reply label. With none unread, it shows the view-conversation label if the user
     * spoke first, otherwise the reply label.
     */
    private fun updateTalkReplyButton(pulsateFeedItemTalk: PulsateFeedItemTalk) {
        if (pulsateFeedItemTalk.userMessagesUnread != 0) {
            if (pulsateFeedItemTalk.bothReplied) {
                var barLabel: String = mBinding.root.context.getString(R.string.pulsate_new_messages_button_label)
                if (pulsateFeedItemTalk.userMessagesUnread == 1) {
                    barLabel = mBinding.root.context.getString(R.string.pulsate_new_message_button_label)
                }

                mBinding.cardTalkContent.btnYesNo.text = "●  ${pulsateFeedItemTalk.userMessagesUnread} $barLabel"

                mBinding.cardTalkContent.btnYesNo.setTextColor(
                    ContextCompat.getColor(
                        mBinding.root.context,
                        R.color.pulsate_thread_card_new_message_text_color
                    )
                )
            } else {
                mBinding.cardTalkContent.btnYesNo.text = mBinding.root.context.getString(R.string.pulsate_reply_button_label)
                mBinding.cardTalkContent.btnYesNo.setTextColor(
                    ContextCompat.getColor(
                        mBinding.root.context,
                        R.color.pulsate_thread_card_new_message_text_color
                    )
                )
            }
        } else if (lastMessageFrom == "user") {
            mBinding.cardTalkContent.btnYesNo.text = mBinding.root.context.getString(R.string.pulsate_view_conversation_button_label)
            mBinding.cardTalkContent.btnYesNo.setTextColor(
                ContextCompat.getColor(
                    mBinding.root.context,
                    R.color.pulsate_card_reply_text_color
                )
            )
        } else {
            mBinding.cardTalkContent.btnYesNo.text = mBinding.root.context.getString(R.string.pulsate_reply_button_label)
            mBinding.cardTalkContent.btnYesNo.setTextColor(
                ContextCompat.getColor(
                    mBinding.root.context,
                    R.color.pulsate_card_reply_text_color
                )
            )
        }
    }

    /**
     * The item is stored before the views are reset and rebuilt. hideAllViews must run before
     * setupFront because setupFront relies on an empty container.
     */
    fun bind(pulsateFeedItem: PulsateFeedItemTalk?) {
        this.pulsateFeedItem = pulsateFeedItem
        hideAllViews()
        setupFront(pulsateFeedItem)
    }

    fun setOnClickDeleteButtonListener(pulsateOnSingleClickListener: PulsateOnSingleClickListener) {
        mBinding.imageButtonDelete.setOnClickListener(pulsateOnSingleClickListener)
    }

    /**
     * The whole card and the button share one listener, so both open the same action.
     */
    fun setOnClickReplyButtonListener(pulsateOnSingleClickListener: PulsateOnSingleClickListener) {
        mBinding.cardTalkContent.cardView.setOnClickListener(pulsateOnSingleClickListener)
        mBinding.cardTalkContent.btnYesNo.setOnClickListener(pulsateOnSingleClickListener)
    }
}
