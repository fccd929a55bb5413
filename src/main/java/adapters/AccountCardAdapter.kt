/*
 * Builds each card entirely in code: the view holder creates one vertical LinearLayout, and
 * onBindViewHolder fills it from the item's accountFeatureCardModel on every bind. Holders are
 * recycled, so each bind empties and refills the action row and replaces every click listener. A
 * card therefore never keeps another account's handlers. The favourite model is rebuilt from
 * account.isFavorite on each bind, so a toggled mark shows account.isFavorite again when the card
 * is rebound, unless that value was changed elsewhere.
 */
package adapters

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.models.ActionUtilityModel
import app.models.IconTitleIconModel
import com.banking.accounts.models.AccountCardModel
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.ActionModel
import java.util.Locale

/**
 * Account cards of the home page: name, number and balance, a favourite mark, then the account's
 * actions and utilities. A tap on the card, an action or utility, or the favourite mark goes to the
 * matching callback; the mark's model carries the account's preference id and its new state.
 */
class AccountCardAdapter(
    private val items: List<AccountCardModel>,
    private val onCardClicked: (AccountCardModel) -> Unit,
    private val onActionClicked: (ActionUtilityModel) -> Unit,
    private val onFavoriteSelected: (IconTitleIconModel) -> Unit,
) : RecyclerView.Adapter<AccountCardAdapter.CardViewHolder>() {

    /**
     * Holds the child views created in code; the order of addView in init sets the order on
     * screen, with the favourite mark first and the action row last.
     */
    class CardViewHolder(val card: LinearLayout) : RecyclerView.ViewHolder(card) {
        val title = TextView(card.context)
        val accountNumber = TextView(card.context)
        val balance = TextView(card.context)
        val favorite = TextView(card.context)
        val actions = LinearLayout(card.context)

        init {
            card.orientation = LinearLayout.VERTICAL
            card.addView(favorite)
            card.addView(title)
            card.addView(accountNumber)
            card.addView(balance)
            card.addView(actions)
        }
    }

    /**
     * Each card is a new LinearLayout that fills the list's width and wraps its height; its params
     * are RecyclerView.LayoutParams because the card is a direct child of the list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val card = LinearLayout(parent.context)
        card.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return CardViewHolder(card)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val item = items[position]
        val account = item.accountFeatureCardModel
        holder.title.text = account.title.orEmpty()
        holder.accountNumber.text = account.displayAccountNumber.orEmpty()
        // Shows the available balance when present, else the current balance, else an empty string
        // passed to formatCurrency; e.g. available null and current "120.50" formats "120.50".
        holder.balance.text = Utils.formatCurrency(account.availableBalance ?: account.currentBalance.orEmpty())
        holder.card.setOnClickListener { onCardClicked(item) }

        // A recycled holder still carries the previous account's action views, so the row is
        // cleared first, then this account's actions and then its utilities are appended in that
        // order.
        holder.actions.removeAllViews()
        account.actions.forEach { action ->
            holder.actions.addView(actionView(holder, action) {
                // Each click passes the action together with the account id, or an empty id when
                // the account has none.
                onActionClicked(ActionUtilityModel(action, account.id.orEmpty()))
            })
        }
        account.utilities.forEach { utility ->
            holder.actions.addView(actionView(holder, utility) {
                onActionClicked(ActionUtilityModel(utility, account.id.orEmpty()))
            })
        }
        // A fresh model is made per bind, with 0 as its first argument; the listener below closes
        // over this instance, so repeated taps flip it false, true, false, and each state is sent
        // to onFavoriteSelected.
        val favoriteModel = IconTitleIconModel(0, account.logoUrl, account.title, account.preferenceId, account.isFavorite)
        showFavorite(holder.favorite, favoriteModel.isRightIconSelected)
        holder.favorite.setOnClickListener {
            favoriteModel.isRightIconSelected = !favoriteModel.isRightIconSelected
            showFavorite(holder.favorite, favoriteModel.isRightIconSelected)
            onFavoriteSelected(favoriteModel)
        }
    }

    /**
     * The label and the content description are the same string, so screen readers announce the
     * current favourite state.
     */
    private fun showFavorite(view: TextView, favorite: Boolean) {
        val label = view.context.getString(if (favorite) R.string.favorited_account_label else R.string.unfavorited_account_label)
        view.text = label
        view.contentDescription = label
    }

    private fun actionView(holder: CardViewHolder, action: ActionModel, onClick: () -> Unit): TextView =
        TextView(holder.card.context).apply {
            text = labelOf(action)
            setOnClickListener { onClick() }
        }

    /**
     * The label is resolved for the device's default locale; a null label gives empty button text.
     */
    private fun labelOf(action: ActionModel): String =
        action.label?.getStringForLocale(Locale.getDefault()).orEmpty()
}
