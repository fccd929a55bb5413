/*
 * Renders user-access list rows through an ArrayAdapter, recycling rows through a view holder
 * stored in each row's tag. getView picks between the admin label and an options button, hides or
 * shows an access switch based on admin, pending and status-prefix checks, and colours the status
 * text by keywords it contains. Tapping the options button builds a popup menu from a bit mask of
 * option flags. The mask depends on the user's active and locked state and a session-held
 * configuration flag. The tap also records the row position on the fragment and gives the button a
 * down-arrow drawable. Switch toggles, menu selections and menu dismissal are handed to separate
 * listener classes that receive this adapter.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.PopupMenu
import android.widget.TextView
import session.SessionManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.UserAccessFragment
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * A null users list throws at construction because of `users!!`.
 */
class UserAccessAdapter(
    context: Context,
    resource: Int,
    users: List<UserAccessConfiguration.User>?,
    @JvmField val fragment: UserAccessFragment
) : ArrayAdapter<UserAccessConfiguration.User>(context, resource, users!!) {

    val rowContext: Context = context
    val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Returning false for every position makes rows non-selectable as list items, so the switch
     * and the options button are the only interactive parts.
     */
    override fun isEnabled(position: Int) = false

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val userItem = getItem(position)
        val holder: UserAccessViewHolder
        val v: View

        // A new row inflates its views and caches them in a holder on the tag; a recycled row
        // reuses that holder. Because recycled rows keep their old visibility and listeners, every
        // branch below must set each view's state explicitly.
        if (convertView == null) {
            holder = UserAccessViewHolder()
            // Inflating with a null parent means layout params on the row's root are not resolved
            // against the list.
            v = inflater.inflate(R.layout.user_access_list_row, null)
            holder.nameView = v.findViewById(R.id.user_access_name)
            holder.adminView = v.findViewById(R.id.user_access_admin)
            holder.statusView = v.findViewById(R.id.user_access_status)
            holder.switchView = v.findViewById(R.id.user_access_switch)
            holder.optionsButton = v.findViewById(R.id.user_options_menu)
            v.tag = holder
        } else {
            holder = convertView.tag as UserAccessViewHolder
            v = convertView
        }

        // Admins get the label and no options button. A null user is treated as a non-admin, and
        // its button gets a null listener because the `let` is skipped.
        if (userItem?.isAdmin == true) {
            holder.adminView!!.visibility = View.VISIBLE
            holder.optionsButton!!.visibility = View.GONE
        } else {
            holder.adminView!!.visibility = View.GONE
            holder.optionsButton!!.visibility = View.VISIBLE
            holder.optionsButton!!.setOnClickListener(userItem?.let { OptionsClickListener(holder.optionsButton!!, position, it) })
        }

        // The access switch is hidden for admins and for users whose status is under review, setup, update or pending
        if (userItem?.isAdmin == true || userItem?.status.let {
                // `status.let` runs even for a null status, and the isNullOrEmpty guard makes null
                // or empty count as no match. Prefix matching is case-sensitive.
                !it.isNullOrEmpty() && (it.startsWith(Utils.getStringForId(R.string.user_access_fi_review_prefix_text), false)
                        || it.startsWith(Utils.getStringForId(R.string.user_access_setup_prefix_text), false)
                        || it.startsWith(Utils.getStringForId(R.string.user_access_update_prefix_text), false))
            }
                || userItem?.isPending == true ) {
            holder.switchView?.visibility = View.GONE
        } else {
            holder.switchView?.visibility = View.VISIBLE
            // Clearing the listener first stops a recycled row's previous listener from firing for
            // the prior user when isChecked changes.
            holder.switchView?.setOnCheckedChangeListener(null)
            // A null user or a null isAccess shows the switch unchecked.
            holder.switchView?.isChecked = userItem?.isAccess == true
            holder.switchView?.setOnCheckedChangeListener(UserAccessToggleListener(userItem, this, position, holder))
        }

        when {
            // The first match wins, checked in the order pending, declined, locked. For example, a
            // status containing both the pending and declined texts gets the pending colour.
            // Declined and locked share one colour, and these checks use contains rather than the
            // prefix test used for the switch.
            userItem?.status?.contains(Utils.getStringForId(R.string.user_access_pending_text)) == true -> {
                holder.statusView!!.setTextColor(context.resources.getColor(R.color.pending_status))
            }
            userItem?.status?.contains(Utils.getStringForId(R.string.user_access_declined_text)) == true -> {
                holder.statusView!!.setTextColor(context.resources.getColor(R.color.declined_status))
            }
            userItem?.status?.contains(Utils.getStringForId(R.string.user_access_locked_text)) == true -> {
                holder.statusView!!.setTextColor(context.resources.getColor(R.color.declined_status))
            }
            else -> {
                holder.statusView!!.setTextColor(context.resources.getColor(R.color.grey))
            }
        }

        holder.statusView!!.text = userItem?.status
        val name = userItem?.firstName + " " + userItem?.lastName
        holder.nameView?.text = name
        v.tag = holder

        return v
    }

    // Caches the views of a list row
    class UserAccessViewHolder {
        var nameView: TextView? = null
        var adminView: TextView? = null
        @JvmField var statusView: TextView? = null
        var switchView: SwitchMaterial? = null
        var optionsButton: Button? = null
    }

    /**
     * Being an inner class lets it reach rowContext and fragment on the enclosing adapter. A fresh
     * instance is built for each bind of a non-admin row.
     */
    inner class OptionsClickListener(
        val button: Button,
        val position: Int,
        val user: UserAccessConfiguration.User
    ) : View.OnClickListener {
        val menuListener: UserMenuItemListener

        init {
            // Built once per click listener and shared by every item in its menu. It receives this
            // listener, with its button, position and user, plus the adapter.
            menuListener = UserMenuItemListener(this, this@UserAccessAdapter)
        }

        // Builds the popup menu from a bit mask of USER_OPTION_* flags
        fun buildMenu(options: Int, v: View): PopupMenu {
            val menu = PopupMenu(rowContext, v)
            val menuItems = menu.menu
            // A flag is present when masking options with it returns the flag itself. For example,
            // with options 1|2|8 = 11, 11 and 4 gives 0, so Unlock is skipped, while 11 and 2
            // gives 2, so Reset is added. All items use order 0, so they appear in the order added
            // here.
            if (USER_OPTION_ACCESS_DETAIL == USER_OPTION_ACCESS_DETAIL and options) {
                val item = menuItems.add(
                    Menu.NONE,
                    USER_OPTION_ACCESS_DETAIL,
                    0,
                    Utils.getStringForId(R.string.user_option_access_detail)
                )
                item.setOnMenuItemClickListener(menuListener)
            }
            if (USER_OPTION_RESET_PASSWORD == USER_OPTION_RESET_PASSWORD and options) {
                // The same menu id gets a "reset and unlock" label when the user is locked.
                val item = menuItems.add(
                    Menu.NONE,
                    USER_OPTION_RESET_PASSWORD,
                    0,
                    if (user.isUserLocked) Utils.getStringForId(R.string.user_option_reset_password_and_unlock) else Utils.getStringForId(R.string.user_option_reset_password)
                )
                item.setOnMenuItemClickListener(menuListener)
            }
            if (USER_OPTION_UNLOCK == USER_OPTION_UNLOCK and options) {
                val item = menuItems.add(
                    Menu.NONE,
                    USER_OPTION_UNLOCK,
                    0,
                    Utils.getStringForId(R.string.user_option_unlock)
                )
                item.setOnMenuItemClickListener(menuListener)
            }
            if (USER_OPTION_ACCESS_CODE == USER_OPTION_ACCESS_CODE and options) {
                val item = menuItems.add(
                    Menu.NONE,
                    USER_OPTION_ACCESS_CODE,
                    0,
                    Utils.getStringForId(R.string.user_option_generate_access_code)
                )
                item.setOnMenuItemClickListener(menuListener)
            }
            return menu
        }

        override fun onClick(v: View) {
            val options: Int
            val menu: PopupMenu

            // Active users get access detail, plus reset and access code when support options are
            // enabled. Inactive locked users get access detail, plus reset and unlock when
            // enabled. Everyone else gets access detail only.
            if (user.isUserActive) {
                val configurationContainer = SessionManager.getInstance().get(
                    UserConfigurationDataContainer::class.java.name
                ) as UserConfigurationDataContainer
                options = if (configurationContainer.isUserSupportOptionsEnabled) {
                    USER_OPTION_ACCESS_DETAIL or USER_OPTION_RESET_PASSWORD or USER_OPTION_ACCESS_CODE
                } else {
                    USER_OPTION_ACCESS_DETAIL
                }
                menu = buildMenu(options, v)
            } else {
                if (user.isUserLocked) {
                    val configurationContainer = SessionManager.getInstance().get(
                        UserConfigurationDataContainer::class.java.name
                    ) as UserConfigurationDataContainer
                    options = if (configurationContainer.isUserSupportOptionsEnabled) {
                        USER_OPTION_ACCESS_DETAIL or USER_OPTION_RESET_PASSWORD or USER_OPTION_UNLOCK
                    } else {
                        USER_OPTION_ACCESS_DETAIL
                    }
                    menu = buildMenu(options, v)
                } else {
                    options = USER_OPTION_ACCESS_DETAIL
                    menu = buildMenu(options, v)
                }
            }

            // The tapped row's position is stored on the fragment before the menu appears.
            fragment.userPos = position
            (v as Button).setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.resources.getDrawable(R.drawable.arrow_down), null)

            // The down-arrow drawable set just above stays until the dismiss listener runs; that
            // listener receives the button and this adapter.
            menu.setOnDismissListener(ArrowResetDismissListener(v, this@UserAccessAdapter))

            menu.show()
        }
    }

    companion object {
        /**
         * The flags are distinct powers of two, so they can be OR-ed into one int mask and tested
         * independently in buildMenu.
         */
        private const val USER_OPTION_ACCESS_DETAIL = 1
        private const val USER_OPTION_RESET_PASSWORD = 2
        private const val USER_OPTION_UNLOCK = 4
        private const val USER_OPTION_ACCESS_CODE = 8
    }

}
