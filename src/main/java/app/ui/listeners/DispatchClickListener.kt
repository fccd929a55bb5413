/*
 * Dispatches clicks from several screens by an integer kind, casting the stored target and
 * argument to the types each kind expects before acting. Kinds 0 to 2 invoke a callback or
 * navigate to an Item. Kind 3 updates the selection in a scheduled-transfer list, and kind 4
 * toggles account-preference edit mode and records analytics. Kind 5 packs a contact detail into
 * JSON for the calling contact screen, and any other kind opens a debug geofence. No state is kept
 * here beyond the objects passed in, so a listener only acts on whatever those objects hold at
 * click time.
 */
package app.ui.listeners

import android.view.View
import android.widget.TextView
import app.adapters.LandingPageAdapter
import app.listeners.MoreOptionsFragment
import app.listeners.ScheduledTransferListFragment
import app.models.ActionUtilityModel
import app.schedule.transfer.TransferItemListener
import app.accounts.detail.ScheduleTransferItem
import app.bridge.util.ComparatorUtils
import app.bridge.util.SecurityHelper
import tracking.AnalyticsTracker
import callbacks.ContactCallback
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.settings.R
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import com.pridalia.dps.mobile.sdk.activity.ContactDetailActivity
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment
import com.obvora.internal.data.model.location.PulsateGeofence
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import adapter.ContactDetailsAdapter
import core.ServiceLocator
import text.StringUtils

/**
 * Click listener shared by several screens; [kind] selects the action to run.
 */
class DispatchClickListener(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val argument: Any,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind){
            0x0 -> {
                val onAction = target as ((ActionUtilityModel) -> Unit)
                val model = argument as ActionUtilityModel

                onAction(model)
            }
            0x1 -> {
                val fragment = target as MoreOptionsFragment

                // The item arrives wrapped in Ref.ObjectRef, so navigation uses whatever element
                // holds when the click happens, not when the listener was built.
                val item = argument as Ref.ObjectRef<Item>
                NavigationManager.navigate(fragment.activity as IFSActivityController, item.element)
            }
            0x2 -> {
                val holder = target as LandingPageAdapter.LandingPageViewHolder
                val item = argument as Item
                // The hosting activity is looked up from the view holder's context and must
                // implement IFSActivityController for the cast to succeed.
                NavigationManager.navigate(dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(holder.itemView.context) as IFSActivityController, item)
            }
            0x3 -> { // Schedule Transfer Click Listener
                val listener = target as TransferItemListener
                val item = argument as ScheduleTransferItem
                (listener as ScheduledTransferListFragment).run {
                    // The remove control is shown for the clicked item at its current position in
                    // items; indexOf gives -1 if the item is no longer in that list.
                    setItemRemoveVisible(item, true, items.indexOf(item))
                    // Type 0 maps to transfer type 100 and every other type maps to 101, so an
                    // item of type 2 selects 101. This local kind shadows the listener's kind only
                    // within this block.
                    val kind = if (item.type == 0) {
                        100
                    } else {
                        101
                    }

                    setTransferType(kind)
                    selectItem(item)
                }
            }
            0x4 -> {
                val controller = target as AccountPreferencesController
                val textView = argument as TextView
                val text = textView.text?.toString()
                val actions = controller.actions
                // When the controller has no actions, the tap does nothing at all, not even
                // analytics.
                if (actions != null) {
                    actions.toggleEditMode()
                    // The label is read before toggleEditMode runs, so the event fires when the
                    // button showed the edit text at the moment of the tap.
                    if (text == controller.getString(R.string.account_preferences_button_edit)) {
                        // The context is set before the event is added and the batch is sent, so
                        // the event is attributed to this controller.
                        AnalyticsTracker.setContext(controller)
                        AnalyticsTracker.addEvent(IfsAppEvent.TRACK_ACCOUNT_PREFERENCES_TAP_EDIT)
                        AnalyticsTracker.send()
                    }
                }
            }
            0x5 -> {
                val adapter = target as ContactDetailsAdapter
                val value = argument as String
                val callback = adapter.callback as ContactCallback
                val seed1 = SecurityHelper.seed()
                SecurityHelper.decode(85, if (seed1 * 4 % seed1 == 0) "" else SecurityHelper.decode(15, ""))
                val json: JSONObject? = if (Integer.parseInt("") != 0) null else JSONObject()
                val seed2 = SecurityHelper.seed()
                // The callback id goes in first; every key and value written to json comes from
                // SecurityHelper.decode.
                json!!.put(SecurityHelper.decode(4, if (seed2 * 2 % seed2 == 0) "" else ServiceLocator.resolve(47, "")), callback.callbackId as String)
                // When StringUtils.startsWith reports a match, the value is stored without its
                // first character, for example "+123" becomes "123". That branch writes under
                // different decoded keys than the else branch.
                if (StringUtils.startsWith(value, "", false)) {
                    val trimmed = value.drop(1)
                    val seed3 = SecurityHelper.seed()
                    json.put(SecurityHelper.decode(215, if (seed3 * 2 % seed3 == 0) "" else ServiceLocator.resolve(10, "")), trimmed)
                    val seed4 = SecurityHelper.seed()
                    val key = SecurityHelper.decode(75, if (seed4 * 5 % seed4 == 0) "" else SecurityHelper.decode(71, ""))
                    val seed5 = SecurityHelper.seed()
                    json.put(key, SecurityHelper.decode(47, if (seed5 * 3 % seed5 == 0) "" else SecurityHelper.decode(73, "")))
                } else {
                    val seed3 = SecurityHelper.seed()
                    json.put(SecurityHelper.decode(42, if (seed3 * 4 % seed3 != 0) ServiceLocator.resolve(104, "") else ""), value)
                    val seed4 = SecurityHelper.seed()
                    val key = SecurityHelper.decode(4, if (seed4 * 2 % seed4 == 0) "" else ServiceLocator.resolve(23, ""))
                    val seed5 = SecurityHelper.seed()
                    json.put(key, SecurityHelper.decode(245, if (seed5 * 3 % seed5 == 0) "" else SecurityHelper.decode(19, "")))
                }
                // The JSON is only returned to the contact screen for a callback id that
                // ComparatorUtils.isValid accepts; otherwise a message is shown and no result is
                // set.
                if (ComparatorUtils.isValid(callback.callbackId as String)) {
                    val activity = callback.activity as ContactDetailActivity
                    val payload = json.toString()
                    // -1 equals Activity.RESULT_OK, and the JSON string is handed back as the
                    // result payload.
                    activity.finishWithResult(-1, payload)
                } else {
                    val parseInt = Integer.parseInt("")
                    var step = 6
                    var activity: ContactDetailActivity? = null
                    val title: String?
                    val flag: Int
                    if (parseInt != 0) {
                        title = null
                        flag = 6
                    } else {
                        activity = callback.activity as ContactDetailActivity
                        title = ""
                        flag = 9
                    }
                    val seed6 = if (flag != 0) SecurityHelper.seed() else 1
                    var message = if (seed6 * 2 % seed6 == 0) "" else SecurityHelper.decode(51, "")
                    if (Integer.parseInt("") == 0) {
                        message = SecurityHelper.decode(5, message)
                        step = 9
                    }
                    var factor = 1
                    val seed7: Int
                    if (step != 0) {
                        seed7 = SecurityHelper.seed()
                        factor = 2
                    } else {
                        seed7 = 1
                    }
                    SecurityHelper.showMessage(activity, title, message,
                        SecurityHelper.decode(27, if (factor * seed7 % seed7 == 0) "" else SecurityHelper.decode(106, "")))
                }
            }
            else -> {
                val locationListener = target as PulsateDebugMapFragment

                val geofence = argument as PulsateGeofence
                // The clicked view is passed through unchanged and may be null; the other kinds
                // ignore it.
                PulsateDebugMapFragment.onShowFenceClick(geofence, locationListener, v)
            }
        }
    }
}
