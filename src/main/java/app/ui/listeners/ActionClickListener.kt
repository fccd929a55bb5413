/*
 * Routes clicks from several unrelated views through one View.OnClickListener. The constructor
 * stores an integer kind and two untyped objects, and onClick casts target and argument to the
 * types that kind implies before calling into them. Kinds 0 to 3 handle account cards, transaction
 * history details, feature list navigation and action callbacks. Any other kind goes to the debug
 * beacon copy handler. Each kind must be paired with matching objects, because a mismatch only
 * fails with ClassCastException when the view is tapped.
 */
package app.ui.listeners

import android.view.View
import app.adapters.FeatureListAdapter
import app.adapters.TransactionHistoryAdapter
import com.banking.accounts.models.AccountCardModel
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.ActionModel
import com.obvora.internal.features.debug.ui.location.beacon.map.PulsateDebugBeaconMapListAdapter
import org.altbeacon.beacon.Beacon
import session.SessionManager

/**
 * Click listener shared by several views; [kind] selects the action to run.
 */
class ActionClickListener(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val argument: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind){
            0x0 -> {
                val listenerInternal = target as AccountCardListener
                val card = argument as AccountCardModel
                listenerInternal.onCardClick(card)
            }
            0x1 -> {
                val adapter = target as TransactionHistoryAdapter
                val account = argument as Account
                (adapter.listener as app.listeners.AccountDetailsFragment.AccountsCallback).showAdditionalDetails(account)
                // This runs after showAdditionalDetails, so the feature is only recorded as known
                // if that callback returns without throwing.
                Utils.saveKnownFeature("account_detail_feature")
            }
            0x2 -> {
                val item = target as Item
                val holder = argument as FeatureListAdapter.TransactionViewHolder
                // The last session id is overwritten only when the item has a featureId and the
                // session is a developer one; navigation below runs in every case.
                item.featureId?.let {
                    if (SessionManager.getInstance().isDeveloper){
                        Utils.lastSessionId = it
                    }
                }
                // The activity is looked up from the view holder's context and must implement
                // IFSActivityController, or the cast throws.
                NavigationManager.navigate(dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(holder.itemView.context) as IFSActivityController, item)
            }
            0x3 -> {
                val callback = target as ((ActionModel) -> Unit)
                val action = argument as ActionModel

                callback.invoke(action)
            }
            else -> {
                // Only this branch dereferences v, so it throws if onClick receives a null view.
                PulsateDebugBeaconMapListAdapter.emitCopyBeaconClick(target as PulsateDebugBeaconMapListAdapter, argument as Beacon, v!!)
            }
        }
    }
}
