/*
 * Card view for one account. It inflates its layout, keeps references to its child views and hands
 * click callbacks down to them. setActionLinkOnClickListener builds action and utility models from
 * the first entry of the account's actions and utilities, each tagged with the account id, and
 * passes them to ActionUtilityView. setFavoriteIconOnClickListener builds an icon-title-icon model
 * for the right icon of the title row. The nested attributes list gets a linear layout manager
 * with a prefetch count and a view pool owned by this card.
 */
package com.banking.accounts.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.banking.R
import com.banking.accounts.models.AccountCardModel
import com.banking.core.ui.widgets.IconMessageView
import com.banking.databinding.AccountCardViewBinding
import com.google.android.material.card.MaterialCardView
import app.models.ActionUtilityModel
import app.models.IconTitleIconModel
import theme.ThemeColors

/**
 * Card for a single account in [AccountsWidget].
 * Contains the account attributes list, its actions and utilities
 */
class AccountCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(
    context, attrs, defStyleAttr) {
    private val actionUtilityView: ActionUtilityView
    private val accountAttributesList: UntouchableInnerRecyclerView
    private val accountMetaDataView: TextView
    private val cardView: MaterialCardView
    private val iconLabelIconView: IconTitleIconView
    private val warningMessageView: IconMessageView
    /**
     * These two initializers must stay above init. Kotlin runs property initializers and init
     * blocks in textual order, and init calls setupNestedRecyclerView, which reads both. Moving
     * them below init would leave them at 0 and null when used.
     */
    val prefetchItemCount = 10
    val recycledViewPool = RecyclerView.RecycledViewPool()

    init {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated with attachToRoot false and then added, so its root becomes the
        // single child of this LinearLayout.
        val v = inflater.inflate(R.layout.account_card_view,this, false)
        addView(v)
        val binding = AccountCardViewBinding.bind(v)
        accountAttributesList = binding.accountAttributesList
        accountMetaDataView = binding.accountMetaDataView
        actionUtilityView = binding.actionUtilityView
        iconLabelIconView = binding.iconLabelIconView
        warningMessageView = binding.warningMessageView
        cardView = binding.root

        accountAttributesList.setupNestedRecyclerView(context)
    }


    /**
     * Binds action and utilities and attaches the appropriate listener
     */
    fun setActionLinkOnClickListener(accountCardModel: AccountCardModel,
                                     onActionLinkSelected: (actionUtilityModel: ActionUtilityModel) -> Unit) {
        // firstOrNull means an account with no actions yields a model wrapping null. Only the
        // first action is used here, and the same holds for utilities below.
        val action = ActionUtilityModel(accountCardModel.accountFeatureCardModel.actions.firstOrNull(),
                accountCardModel.accountFeatureCardModel.id)
        val utility = ActionUtilityModel(accountCardModel.accountFeatureCardModel.utilities.firstOrNull(),
                accountCardModel.accountFeatureCardModel.id)

        // ActionUtilityView chooses which button receives which model from state set in its
        // bindActions. That call should therefore already have run on this account's lists.
        actionUtilityView.setActionLinkOnClickListener(action, utility, onActionLinkSelected)
    }

    /**
     * Sets the action to be invoked whenever the favorite icon is selected
     */
    fun setFavoriteIconOnClickListener(accountCardModel: AccountCardModel, onFavoriteIconSelected: (IconTitleIconModel) -> Unit) {

        val iconUrl = accountCardModel.accountFeatureCardModel.logoUrl
        val name = accountCardModel.accountFeatureCardModel.title
        // The icon tint comes from the current theme's primary color, not from the account data.
        val iconColor = ThemeColors.primaryColor()
        val isFavorite = accountCardModel.accountFeatureCardModel.isFavorite
        val preferenceId = accountCardModel.accountFeatureCardModel.preferenceId
        val iconTitleIconModel = IconTitleIconModel(iconColor, iconUrl, name, preferenceId, isFavorite)

        iconLabelIconView.setRightIconClickListener(iconTitleIconModel, onFavoriteIconSelected)
    }

    /**
     * This extension is declared as a member so it can read this card's prefetchItemCount and
     * recycledViewPool. With a prefetch count of 10, the layout manager can prepare up to 10 rows
     * ahead when the nested list scrolls into view.
     */
    fun RecyclerView.setupNestedRecyclerView(context: Context) {
        val layoutManger = LinearLayoutManager(context)
        layoutManger.initialPrefetchItemCount = prefetchItemCount
        layoutManager = layoutManger
        setRecycledViewPool(recycledViewPool)
    }
}
