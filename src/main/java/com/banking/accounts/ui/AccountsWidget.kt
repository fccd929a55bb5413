/*
 * Container for three account lists (favorite, external, other), two grouping header rows, a
 * message card and two text cards. init binds these views, configures each list through
 * setupRecyclerView and applies group-header constraints to both grouping rows. bindGroupingRow
 * fills a header row and makes it toggle its list, and showMessage reveals and fills the message
 * card. The companion offers a rotation animation factory.
 */
package com.banking.accounts.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.banking.R
import com.banking.accounts.models.AccountsMessageModel
import com.banking.bankinglibrary.utils.Utils
import com.banking.databinding.AccountsWidgetViewBinding
import app.ui.binding.GroupHeaderBinding
import extensions.applyGroupHeaderConstraints
import extensions.setupRecyclerView

/**
 * Container view for the account lists, their grouping rows and the message card
 */
class AccountsWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(
    context, attrs, defStyleAttr) {

    companion object {
        const val defaultIndex = 0

        /**
         * The view rotates about its own centre (0.5 of its width and height) with deceleration.
         * Because of fillAfter, a call with 0f and 180f leaves the view turned upside down once
         * the animation ends.
         */
        fun createRotationAnimation(fromDegrees: Float, toDegrees: Float): RotateAnimation {
            return RotateAnimation(
                    fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                interpolator = DecelerateInterpolator()
                duration = 300 // specify the duration in milliseconds
                fillAfter = true // ensure the view maintains its final state after the animation
            }

        }
    }

    val binding: AccountsWidgetViewBinding
    private val externalAccountsGroupingBinding: GroupHeaderBinding
    private val otherAccountsGroupingBinding: GroupHeaderBinding
    val accountsMessageView: VerticalIconTitleDescriptionView
    val externalAccountsList: RecyclerView
    val favoriteAccountsList: RecyclerView
    val otherAccountsList: RecyclerView
    val regDDCardView: TextCardView
    val utilityCardView: TextCardView


    init {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.accounts_widget_view,this, false)
        addView(v)

        binding = AccountsWidgetViewBinding.bind(v)
        externalAccountsGroupingBinding = binding.externalAccountsGroupingRow
        otherAccountsGroupingBinding = binding.otherAccountsGroupingRow
        accountsMessageView = binding.verticalIconTitleDescriptionView
        favoriteAccountsList = binding.favoriteAccountsList
        externalAccountsList = binding.externalAccountsList
        otherAccountsList = binding.otherAccountsList
        regDDCardView = binding.regDDTextCardView
        utilityCardView = binding.utilityCardView

        favoriteAccountsList.setupRecyclerView(context)
        externalAccountsList.setupRecyclerView(context)
        otherAccountsList.setupRecyclerView(context)


        // One ConstraintSet is reused for both rows. Each clone replaces its contents with the
        // given row's constraints before applyGroupHeaderConstraints uses them, so the second row
        // does not inherit the first row's constraints.
        val constraintSet = ConstraintSet()
        constraintSet.clone(externalAccountsGroupingBinding.rootView)

        val externalAccountsToggle = binding.externalAccountsGroupingRow.rootView
        applyGroupHeaderConstraints(constraintSet, externalAccountsToggle, this)

        constraintSet.clone(otherAccountsGroupingBinding.rootView)

        val otherAccountsToggle = binding.otherAccountsGroupingRow.rootView
        applyGroupHeaderConstraints(constraintSet, otherAccountsToggle, this)
    }

    /**
     * Binds grouping row to a given list
     * @param label title of the group
     * @param itemsCount number shown in the "more" label
     * @param groupBinding binding of the grouping row
     * @param list list toggled when the row is clicked
     */
    fun bindGroupingRow(label: String, itemsCount: Int, groupBinding: GroupHeaderBinding, list: RecyclerView){
        val row: View = groupBinding.rootView
        groupBinding.groupLabel.text = label
        // itemsCount is inserted into the accounts_widget_more_label string resource through
        // Utils.getFormattedString.
        groupBinding.groupItemsCount.text = Utils.getFormattedString(R.string.accounts_widget_more_label, itemsCount)
        // Setting a listener replaces any earlier one, so rebinding the same row does not stack
        // toggles.
        row.setOnClickListener {
            // Each click flips the list: VISIBLE becomes GONE, and GONE or INVISIBLE becomes
            // VISIBLE. requestLayout then lets the widget resize around the change.
            list.visibility = if (list.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            requestLayout()
        }
        // The row is made visible only after its label, count and click listener are set.
        row.visibility = View.VISIBLE
    }

    /**
     * Shows an error message card
     */
    fun showMessage(accountsMessageModel: AccountsMessageModel) {
        accountsMessageView.visibility = View.VISIBLE

        // When messageType is null, the title is cleared to null below. Otherwise its title string
        // resource id is resolved.
        val resourceId: Int? = accountsMessageModel.messageType?.titleResourceId
        val message: String? = accountsMessageModel.message

        // Two corner values are set to 40f and the other two to 0f. When the flag is false no
        // shape is set, so a shape from an earlier call stays in place.
        if (accountsMessageModel.isCornerRounded)
            accountsMessageView.setCardCornerShapeAppearance(40f, 40f, 0f, 0f)

        val highlightedIconBackground: Drawable? = ContextCompat.getDrawable(accountsMessageView.context, R.drawable.error_icon)
        accountsMessageView.binding.icon.background = highlightedIconBackground

        accountsMessageView.binding.title.text = when (resourceId) {
            null -> null
            else -> Utils.getStringResource(resourceId)
        }
        // A null message leaves the previous description text in place, unlike the title, which is
        // cleared.
        if (message != null) {
            accountsMessageView.binding.description.text = message
        }


        // The view is redrawn and re-measured because the card's visibility and content have just
        // changed.
        invalidate()
        requestLayout()
    }
}
