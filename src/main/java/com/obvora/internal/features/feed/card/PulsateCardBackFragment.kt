/*
 * Renders the back of a feed card and wires its call-to-action buttons, reply icon and back arrow.
 * onCreateView inflates the binding, and setupViews hides the buttons, reply icon and avatar label
 * until data arrives. onStart observes the selected item in the activity-scoped inbox view model;
 * each delivery stores the card, dismisses its notification, rebuilds the content through
 * createCard and records an impression. createCard sorts the back parts, turns each into views
 * with createDynamicView, then fills and animates the buttons. The card is saved as JSON across
 * recreation and pushed back into the inbox view model in onCreate.
 */
package com.obvora.internal.features.feed.card

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.obvora.R
import com.obvora.databinding.ActivityCardBackFragmentBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardFrontBack
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardAdminHeaderWithMessageAttrs
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardCallToActionAttrs
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardHeadlineAttrs
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardImageAttrs
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardTableAttrs
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOCard
import com.obvora.internal.features.feed.PulsateInboxViewModel
import com.obvora.internal.util.PulsateUtils
import com.obvora.internal.view.PulsateOnSingleClickListener


import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch


import androidx.core.view.ViewCompat
import androidx.core.view.AccessibilityDelegateCompat

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions

import com.bumptech.glide.request.target.Target


import java.util.Comparator
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers

/**
 * The views are built only after onCreateView has set the binding and the observer registered in
 * onStart delivers a card, so anything that needs mInboxItemCard only works once that delivery has
 * run.
 */
@Suppress("detekt:TooManyFunctions")
class PulsateCardBackFragment : Fragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView; the builders and the posted button
     * callbacks check it, so work arriving after view teardown returns without touching views.
     */
    private var _mBinding: ActivityCardBackFragmentBinding? = null

    /**
     * Scoped to this fragment and used here only to record impressions of the delivered card.
     */
    private val mPulsateCardBackViewModel: PulsateCardBackViewModel by viewModels()
    /**
     * Shared with the host activity, so the item selected elsewhere, or restored in onCreate, is
     * what this fragment renders, and navigation requests go back through it.
     */
    private val mInboxViewModel by activityViewModels<PulsateInboxViewModel>()

    /**
     * Cleared both when the view is torn down and when the fragment is destroyed.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Last card delivered by the observer; read by the button builders, the click handlers and
     * onSaveInstanceState, and null until the first delivery.
     */
    private var mInboxItemCard: PulsateFeedItemCard? = null

    /**
     * The SupervisorJob keeps a failed user-action insert from cancelling the scope or later
     * launches, and the IO dispatcher keeps those inserts off the main thread.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Catches exceptions from coroutines launched with it on mScope and logs them instead of
     * letting them reach the thread.
     */
    private val mHandler = CoroutineExceptionHandler { _, exception ->
        PulsateProvider.logE(e = exception)
    }

    /**
     * Orders parts ascending by position: positions 3 and 1 give signum(2) = 1, so 3 sorts after
     * 1, and equal positions compare as 0 and keep their list order because sortWith is stable.
     */
    internal class CardPartComparator : Comparator<PulsateCardFrontBack> {
        override fun compare(object1: PulsateCardFrontBack, object2: PulsateCardFrontBack): Int =
            Integer.signum(object1.position - object2.position)
    }

    /**
     * Appends the views for one back part to mainBackground, chosen by its type string; unknown
     * types add nothing. Every bare return exits the whole method, because the surrounding lets
     * are inline, so a part with no attrs or a first attr of another class is dropped without
     * error. The index argument only decides whether an image gets a leading margin.
     */
    private fun createDynamicView(inflater: LayoutInflater, pulsateCardFrontBack: PulsateCardFrontBack, index: Int) {

        if (_mBinding == null) {
            return
        }

        when (pulsateCardFrontBack.type) {
            "headline" -> {
                _mBinding?.let { binding ->
                    binding.activityCardBackContent?.let { content ->

                        if (pulsateCardFrontBack.attrs.isEmpty()) {
                            return
                        }

                        // Only the first attribute is read; as? yields null for any other class,
                        // which ends the method here.
                        val pulsateCardFrontBackAttrs = pulsateCardFrontBack.attrs[0] as? PulsateCardHeadlineAttrs
                            ?: return

                        val textViewText = pulsateCardFrontBackAttrs.text

                        // With a non-null root, inflate attaches the layout and returns that root,
                        // so mainFrame is mainBackground itself and the findViewById below
                        // searches the whole container.
                        inflater.inflate(R.layout.card_item_margins, content.mainBackground)
                        val mainFrame = inflater.inflate(R.layout.card_item_headline, content.mainBackground)
                        val textView: TextView = mainFrame.findViewById(R.id.item_text_header)!!
                        textView.gravity = Gravity.START
                        textView.text = textViewText

                        // Set the color on the text field
                        getActivity()?.let {
                            // The colour is applied only while the fragment is attached to an
                            // activity; otherwise the layout's default colour stays.
                            textView.setTextColor(
                                ContextCompat.getColor(
                                    requireActivity(),
                                    R.color.pulsate_card_back_text_color
                                )
                            )
                        }
                    }
                }
            }
            "text" -> {
                _mBinding?.let { binding ->
                    binding.activityCardBackContent?.let { content ->

                        if (pulsateCardFrontBack.attrs.isEmpty()) {
                            return
                        }

                        // Text parts read the same headline attribute class as headlines, taking
                        // its text field.
                        val pulsateCardFrontBackAttrs = pulsateCardFrontBack.attrs[0] as? PulsateCardHeadlineAttrs
                            ?: return

                        val textViewText = pulsateCardFrontBackAttrs.text

                        inflater.inflate(R.layout.card_item_margins, content.mainBackground)
                        // A margin spacer always precedes the text layout, just as for headlines
                        // and headings.
                        val mainFrame = inflater.inflate(R.layout.card_item_text, content.mainBackground)
                        val textView: TextView = mainFrame.findViewById(R.id.item_text)!!
                        textView.text = textViewText

                        // Set the color on the text field
                        getActivity()?.let {
                            textView.setTextColor(
                                ContextCompat.getColor(
                                    requireActivity(),
                                    R.color.pulsate_card_back_text_color
                                )
                            )
                        }
                    }
                }
            }
            "image" -> {
                _mBinding?.let { binding ->
                    binding.activityCardBackContent?.let { content ->

                        if (pulsateCardFrontBack.attrs.isEmpty()) {
                            return
                        }

                        val pulsateCardFrontBackAttrs = pulsateCardFrontBack.attrs[0] as? PulsateCardImageAttrs
                            ?: return

                        val imageUrl: String = pulsateCardFrontBackAttrs.imageUrl
                        val imageWidth: Int = pulsateCardFrontBackAttrs.width
                        val imageHeight: Int = pulsateCardFrontBackAttrs.height

                        // The leading spacer is skipped when index is 0; createCard passes the
                        // part's position here, so an image at position 0 sits flush with the top.
                        if (index != 0) {
                            inflater.inflate(R.layout.card_item_margins, content.mainBackground)
                        }
                        val mainCard = inflater.inflate(R.layout.card_item_image, content.mainBackground)
                        val imageView: ImageView = mainCard.findViewById(R.id.item_image)!!
                        val progressIcon: ProgressBar = mainCard.findViewById(R.id.item_progress)!!

                        // Posting waits until after layout, so mainBackground.width is measured.
                        // With the container 1080 px wide and an image of 600 by 400, scaleRatio
                        // is 1.8 and imageScaledHeight is 720, used as both the minimum height and
                        // the Glide target size.
                        content.mainBackground.post {
                            val scaleRatio = content.mainBackground.width.toFloat() / imageWidth
                            val imageScaledHeight = (imageHeight * scaleRatio).toInt()
                            imageView.minimumHeight = imageScaledHeight

                            // Loading through the application context means the request is not
                            // bound to this fragment's lifecycle.
                            Glide.with(PulsateProvider.getDI().application())
                                .load(imageUrl)
                                .apply(RequestOptions.centerCropTransform())
                                .apply(
                                    RequestOptions().override(
                                        content.mainBackground.width,
                                        imageScaledHeight
                                    )

                                )
                                .listener(
                                    object : RequestListener<Drawable> {
                                        // Returning false leaves the failure to Glide's default
                                        // handling; the progress bar stays visible because only
                                        // success hides it.
                                        override fun onLoadFailed(
                                            e: GlideException?,
                                            model: Any?,
                                            target: Target<Drawable>,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            return false
                                        }

                                        // Returning false lets Glide still put the drawable into
                                        // imageView; this callback only hides the spinner.
                                        override fun onResourceReady(
                                            resource: Drawable,
                                            model: Any,
                                            target: Target<Drawable>,
                                            dataSource: DataSource,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            progressIcon.visibility = View.GONE
                                            return false
                                        }
                                    }
                                )
                                .into(imageView)
                        }
                    }
                }
            }
            "table" -> {
                _mBinding?.let { binding ->
                    binding.activityCardBackContent?.let { content ->

                        if (pulsateCardFrontBack.attrs.isEmpty()) {
                            return
                        }

                        val pulsateCardFrontBackAttrs = pulsateCardFrontBack.attrs[0] as? PulsateCardTableAttrs
                            ?: return

                        // Each row becomes its own TextView appended to table_layout inside the
                        // inflated table layout.
                        val pulsateCardFrontBackAttrsRows = pulsateCardFrontBackAttrs.rows

                        inflater.inflate(R.layout.card_item_margins, content.mainBackground)
                        val mainLayout = inflater.inflate(R.layout.card_item_table, content.mainBackground)
                        val rowLayout = mainLayout.findViewById<LinearLayout>(R.id.table_layout)!!

                        for (i in pulsateCardFrontBackAttrsRows.indices) {

                            // Rows are built only while attached to an activity, since the colours
                            // and the TextView need it.
                            getActivity()?.let {
                                val row = pulsateCardFrontBackAttrsRows[i]

                                val labelColorHex =
                                    ContextCompat.getColor(
                                        requireActivity(),
                                        R.color.pulsate_card_back_table_label_text_color
                                    )
                                // Label and value are coloured separately with font tags that
                                // Html.fromHtml turns into spans.
                                val labelText = "<font color='$labelColorHex'>${row.label}</font>"
                                val valueColorHex =
                                    ContextCompat.getColor(
                                        requireActivity(),
                                        R.color.pulsate_card_back_table_value_text_color
                                    )
                                val valueText = "<font color='$valueColorHex'>${row.value}</font>"

                                val textView = TextView(getActivity())

                                // The first row has no top padding; each later row gets 10, which
                                // setPadding takes as pixels.
                                if (i == 0) {
                                    textView.setPadding(0, 0, 0, 0)
                                } else {
                                    textView.setPadding(0, 10, 0, 0)
                                }

                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                                // Each row stays on one line and is cut with an ellipsis at the
                                // end when label and value are too wide.
                                textView.maxLines = 1
                                textView.ellipsize = TextUtils.TruncateAt.END

                                // Five non-breaking space entities give a gap between label and
                                // value that HTML whitespace collapsing would otherwise shrink to
                                // one space.
                                val three = "&nbsp;"
                                val total = "$three$three$three$three$three"
                                textView.text = Html.fromHtml("$labelText$total$valueText")
                                rowLayout.addView(textView)
                            }
                        }
                    }
                }
            }
            "heading" -> {
                _mBinding?.let { binding ->
                    binding.activityCardBackContent?.let { content ->

                        if (pulsateCardFrontBack.attrs.isEmpty()) {
                            return
                        }

                        val pulsateCardFrontBackAttrs = pulsateCardFrontBack.attrs[0] as? PulsateCardHeadlineAttrs
                            ?: return

                        val textViewText = pulsateCardFrontBackAttrs.text

                        inflater.inflate(R.layout.card_item_margins, content.mainBackground)
                        val mainCard = inflater.inflate(R.layout.card_item_heading, content.mainBackground)
                        val textView: TextView = mainCard.findViewById(R.id.item_text_heading)!!
                        textView.gravity = Gravity.START
                        textView.text = textViewText

                        // Set the color on the text field
                        getActivity()?.let {
                            textView.setTextColor(
                                ContextCompat.getColor(
                                    requireActivity(),
                                    R.color.pulsate_card_back_text_color
                                )
                            )
                        }
                    }
                }
            }
            "admin_header_with_message" -> {
                // This part fills fixed header views in the binding rather than inflating into
                // mainBackground, so a second such part overwrites the same avatar and message.
                _mBinding?.let { binding ->

                    if (pulsateCardFrontBack.attrs.isEmpty()) {
                        return
                    }

                    val pulsateCardFrontBackAttrs =
                        pulsateCardFrontBack.attrs[0] as? PulsateCardAdminHeaderWithMessageAttrs
                            ?: return

                    val pulsateCardFrontBackAttrsAdminAvatarUrl = pulsateCardFrontBackAttrs.admin.avatarUrl
                    val pulsateCardFrontBackAttrsAdminMessage = pulsateCardFrontBackAttrs.message

                    Glide.with(PulsateProvider.getDI().application())
                        .load(pulsateCardFrontBackAttrsAdminAvatarUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .into(binding.imageAdminAvatar)

                    // The message is shown and also spoken as an announcement when accessibility
                    // is on; the avatar label hidden in setupViews is then revealed.
                    binding.textPersonalMessage.text = pulsateCardFrontBackAttrsAdminMessage

                    // Accessibility message
                    sendAccessibilityMessage(getActivity(), pulsateCardFrontBackAttrsAdminMessage)

                    // Adjust the avatar icon visibility
                    binding.textAdminAvatar.visibility = View.VISIBLE
                }
            }
            "divider" -> {
                // Dividers are inflated without the margin spacer other parts get.
                _mBinding?.let { binding ->
                    binding.activityCardBackContent?.let { content ->
                        inflater.inflate(R.layout.card_item_divider, content.mainBackground)
                    }
                }
            }
        }
    }

    /**
     * Listeners and labels are set before the animations; both read backCallToActionAttrs and act
     * on the same sizes.
     */
    private fun createCardButtons() {
        createCardButtonClick()
        createCardButtonAnimations()
    }

    /**
     * One action slides the middle button up; two slide left and right up together. Zero, null or
     * more than two run nothing, so buttons keep the state left by setupViews and
     * createCardButtonClick.
     */
    private fun createCardButtonAnimations() {

        if (_mBinding == null) {
            return
        }
        val backCallToActionAttrs = mInboxItemCard?.backCallToActionAttrs
        val activityCardBackContent = _mBinding?.activityCardBackContent ?: return

        // UX Animation Button - Add Ons
        // UX Button - One Use Case
        val buttonMid = activityCardBackContent.buttonMid
        val buttonLeft = activityCardBackContent.buttonLeft
        val buttonRight = activityCardBackContent.buttonRight

        when (backCallToActionAttrs?.size) {
            1 -> {
                // Posted so the button's height is measured; the binding check covers the callback
                // running after onDestroyView.
                buttonMid.post {
                    if (_mBinding != null) {
                        // The button starts one height below its place, e.g. 48 px down for a 48
                        // px button, and animates to 0 over 300 ms.
                        buttonMid.translationY = buttonMid.height.toFloat()
                        buttonMid.visibility = View.VISIBLE
                        buttonMid.animate().translationY(0f).setDuration(300)
                        buttonLeft.visibility = View.INVISIBLE
                        buttonRight.visibility = View.INVISIBLE
                    }
                }
            }
            2 -> {
                buttonLeft.post {
                    if (_mBinding != null) {
                        buttonLeft.translationY = buttonLeft.height.toFloat()
                        buttonLeft.visibility = View.VISIBLE
                        // The right button is offset by the left button's height, so both rise the
                        // same distance together.
                        buttonRight.translationY = buttonLeft.height.toFloat()
                        buttonRight.visibility = View.VISIBLE
                        buttonRight.animate().translationY(0f).setDuration(300)
                        buttonLeft.animate().translationY(0f).setDuration(300)
                        // The middle button is removed from layout while the pair is shown.
                        buttonMid.visibility = View.GONE
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Posts an announcement event to the accessibility manager; does nothing when there is no
         * activity or accessibility is disabled.
         */
        private fun sendAccessibilityMessage(activity: Activity?, text: String) {
            if (activity != null) {
                val accessibilityManager =
                    activity.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                if (accessibilityManager.isEnabled) {
                    val event = AccessibilityEvent.obtain()
                    event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                    event.text.add(text)
                    accessibilityManager.sendAccessibilityEvent(event)
                }
            }
        }
    }

    /**
     * An empty action list hides all three buttons; one action goes on the middle button, two on
     * left and right. A null list or more than two actions leave the buttons untouched, still
     * invisible from setupViews.
     */
    private fun createCardButtonClick() {
        if (_mBinding == null) {
            return
        }
        val backCallToActionAttrs = mInboxItemCard?.backCallToActionAttrs
        val activityCardBackContent = _mBinding?.activityCardBackContent ?: return

        // UX Button - One Use Case
        val buttonMid = activityCardBackContent.buttonMid
        val buttonLeft = activityCardBackContent.buttonLeft
        val buttonRight = activityCardBackContent.buttonRight

        // Comparing with true is needed because ?.isEmpty() is null when the list is null, which
        // then matches no branch.
        if (backCallToActionAttrs?.isEmpty() == true) {
            buttonLeft.visibility = View.GONE
            buttonRight.visibility = View.GONE
            buttonMid.visibility = View.GONE
        } else if (backCallToActionAttrs?.size == 1) {
            setupButton(buttonMid, backCallToActionAttrs[0], "card_back_button_click_one")
        } else if (backCallToActionAttrs?.size == 2) {
            setupButton(buttonLeft, backCallToActionAttrs[0], "card_back_button_click_one")
            setupButton(buttonRight, backCallToActionAttrs[1], "card_back_button_click_two")
        }
    }

    /**
     * orderEvent tells the logged user action which slot was tapped; the first action uses the
     * same name whether it sits on the middle or the left button.
     */
    private fun setupButton(button: Button, attrs: PulsateCardCallToActionAttrs, orderEvent: String) {
        button.text = attrs.label
        button.setOnClickListener(object : PulsateOnSingleClickListener() {
            override fun onSingleClick(v: View, actionType: String) {
                val events = arrayListOf<String>()

                // The in-app event values are collected in list order and passed on with the call
                // to action.
                attrs.inAppEvents.forEach { events.add(it.value) }
                PulsateProvider.getDI().userUseCases().apply {
                    // The insert runs asynchronously on mScope, so the call to action below does
                    // not wait for it; a missing campaign guid is logged as an empty string.
                    mScope.launch(mHandler) {
                        insertUserAction(mInboxItemCard?.campaignGuid ?: "", orderEvent, "campaign", false)
                    }
                }
                // Hands the destination and its type to the shared call-to-action handler, tagged
                // as coming from the back of the card.
                PulsateProvider.getDI().utils().handleCallToAction(
                    PulsateConstants.CTAOrigin.BACK_OF_CARD, "", "0", attrs.destination,
                    attrs.destinationType, events
                )
            }
        })
    }

    /**
     * Rebuilds all back content from mInboxItemCard, then sets up the buttons; returns early
     * without a binding or an activity.
     */
    private fun createCard() {
        if (_mBinding == null) {
            return
        }
        val activityCardBackContent = _mBinding?.activityCardBackContent ?: return

        if (getActivity() != null) {

            val inflater = requireActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
            // Clearing first means each re-delivery of the card, such as after onStart registers
            // again, does not stack duplicate views.
            activityCardBackContent.mainBackground.removeAllViews()
            // sortWith reorders the list in place, so when the card has a back list it is the
            // card's own list that gets sorted.
            val pulsateCardFrontBackList: MutableList<PulsateCardFrontBack> = mInboxItemCard?.back ?: mutableListOf()

            pulsateCardFrontBackList.sortWith(CardPartComparator())

            // Each part is passed its position as the index argument, not its place in the loop.
            pulsateCardFrontBackList.forEachIndexed { index, pulsateCardFrontBack ->
                createDynamicView(inflater, pulsateCardFrontBack, pulsateCardFrontBack.position)
                // A closing margin is added once after the last part; an empty list gets none.
                if (index == pulsateCardFrontBackList.size - 1) {
                    // Need to add some margins at end
                    inflater.inflate(R.layout.card_item_margins, activityCardBackContent.mainBackground)
                }
            }

            // Check for our buttons
            createCardButtons()
        }
    }

    /**
     * The binding is created and set up before the root is returned; the !! holds because it was
     * just assigned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _mBinding = ActivityCardBackFragmentBinding.inflate(inflater, container, false)

        setupViews()

        return _mBinding!!.root
    }

    override fun onStart() {
        super.onStart()

        // Removing first keeps repeated onStart calls from stacking observers on the same owner.
        // LiveData hands a newly registered observer the current value, so each onStart rebuilds
        // the card and records another impression.
        mInboxViewModel.selectedFeedItemLiveData.removeObservers(viewLifecycleOwner)
        mInboxViewModel.selectedFeedItemLiveData.observe(
            viewLifecycleOwner,
            { pulsateFeedItem ->
                if (pulsateFeedItem == null) {
                    return@observe
                }

                if (_mBinding == null) {
                    return@observe
                }

                // The cast throws if the selected item is not a card, so this screen expects only
                // card items.
                _mBinding?.let { binding ->

                    mInboxItemCard = pulsateFeedItem as PulsateFeedItemCard

                    // UI Setup
                    if (mInboxItemCard?.allowReply == true) {
                        // The reply icon is only ever made visible here; a later card without
                        // replies leaves it as it was.
                        binding.menuImageReply?.visibility = View.VISIBLE
                    }

                    // Check for any notification
                    PulsateProvider.getDI()
                        .inboxManager()
                        .hideNotification(mInboxItemCard?.campaignGuid ?: "")

                    // Do view creation
                    createCard()

                    // Need to record the impression
                    mInboxItemCard?.let {
                        // An impression is recorded on every delivery, not once per card.
                        mPulsateCardBackViewModel.recordImpression(it)
                    }
                }
            }
        )
    }

    /**
     * On recreation the saved card is decoded and pushed into the shared view model, which the
     * observer added in onStart then renders.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without an activity nothing is restored.
        if (getActivity() == null) {
            return
        }

        savedInstanceState?.let {
            // On configuration change setup the card on recreation
            var inboxItemCard: PulsateFeedItemCard? = null
            // A missing key falls back to "{}", which parses into a DTO with default fields. A
            // saved "null" parses to null, so nothing is restored.
            PulsateUtils.getGson().fromJson(
                it.getString("mInboxItemCardCache", "{}"),
                PulsateFeedItemDTOCard::class.java
            )?.let { cardDto ->
                inboxItemCard = cardDto.asDomainModel()
            }

            inboxItemCard?.let { card ->
                mInboxViewModel.setSelectedInboxItem(card)
            }
        }
    }

    /**
     * Stores the current card as JSON under the key read back in onCreate.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)

        val gson = PulsateUtils.getGson()
        // Gson writes the text "null" when no card has been delivered yet.
        savedInstanceState.putString("mInboxItemCardCache", gson.toJson(mInboxItemCard?.asDTOModel()))
    }

    /**
     * Sets the initial hidden states, click handlers, accessibility order and icon tints on a
     * fresh binding.
     */
    private fun setupViews() {
        if (_mBinding == null) {
            return
        }

        // Hide icons till needed
        _mBinding?.apply {

            // Add accessibility delegates
            ViewCompat.setAccessibilityDelegate(
                menuBackArrow,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        // Screen readers reach the back arrow after the personal message rather
                        // than in layout order.
                        info.setTraversalAfter(textPersonalMessage)
                        super.onInitializeAccessibilityNodeInfo(host, info)
                    }
                })

            // Stays hidden until an admin header part fills in the avatar.
            textAdminAvatar.visibility = View.INVISIBLE

            // Setup the back arrow
            menuBackArrow.setOnClickListener(object : PulsateOnSingleClickListener() {
                // The back arrow defers to the activity's back handling.
                override fun onSingleClick(v: View, actionType: String) {
                    activity?.onBackPressed()
                }
            })

            // Setup the reply icon
            menuImageReply.visibility = View.INVISIBLE
            // The reply icon starts invisible and is shown by the observer only when the card
            // allows replies.
            menuImageReply.setOnClickListener(object : PulsateOnSingleClickListener() {
                override fun onSingleClick(v: View, actionType: String) {

                    // The reply action is logged only once a card is loaded; navigation to the
                    // thread happens either way.
                    if (mInboxItemCard != null) {
                        PulsateProvider.getDI().userUseCases().apply {
                            mScope.launch(mHandler) {
                                insertUserAction(
                                    mInboxItemCard?.campaignGuid ?: "", "card_back_button_click_reply", "campaign",
                                    false
                                )
                            }
                        }
                    }

                    // Navigation is requested through the shared view model, and the host acts on
                    // it.
                    mInboxViewModel.setNavigationDestination(
                        R.id.action_pulsateCardBackFragment_to_pulsateCardThreadFragment
                    )
                }
            })
        }

        val activityCardBackContent = _mBinding?.activityCardBackContent ?: return

        // UX Button - One Use Case
        activityCardBackContent.buttonLeft.visibility = View.INVISIBLE
        // Invisible rather than gone, so the buttons keep their layout space and measured heights
        // for the slide-in animations.
        activityCardBackContent.buttonRight.visibility = View.INVISIBLE
        activityCardBackContent.buttonMid.visibility = View.INVISIBLE

        if (getActivity() != null) {
            // SRC_ATOP tints only the icon's opaque pixels and keeps its transparency.
            val porterDuffMode = PorterDuff.Mode.SRC_ATOP

            // Reply
            val colorHex = ContextCompat.getColor(requireActivity(), R.color.pulsate_card_back_reply_icon_color)

            _mBinding?.let {
                it.menuImageReply.drawable.setColorFilter(colorHex, porterDuffMode)

                // Back Arrow
                val colorHexBack = ContextCompat.getColor(requireActivity(), R.color.pulsate_back_button_color)
                // The back arrow's drawable is tinted with its own colour and set back on the
                // view.
                val backDrawableIcon = it.menuBackArrow.drawable
                backDrawableIcon.setColorFilter(colorHexBack, porterDuffMode)
                it.menuBackArrow.setImageDrawable(backDrawableIcon)
            }
        }
    }

    /**
     * Disposables are cleared and the binding is nulled so the builders' binding checks stop late
     * work.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mCompositeDisposable.clear()
        _mBinding = null
    }

    /**
     * Cleared again for the case where the fragment ends without a view teardown that cleared it
     * first.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable.clear()
    }
}
