/*
 * Switches the saved-user sheet between select mode and remove mode each time the delete button is
 * tapped, using a shared BooleanRef as the mode flag. While the flag is true, a tap enters remove
 * mode; otherwise it returns to select mode. Each branch rewrites the header text, the
 * delete-button label, the end icons and the retail and business click handlers, then flips the
 * flag, so successive taps alternate.
 */
package app.transfer.ui

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import app.listeners.ClickDispatcher
import app.listeners.NavigationClickListener
import app.listeners.ViewActionClickListener
import app.listeners.ViewClickDispatcher
import kotlin.jvm.internal.Ref

/**
 * Listener to handle the toggle between the "Remove User" and "Select User" states
 */
internal class UserToggleListener(private val isDeletingSavedUser: Ref.BooleanRef, private val loginAnotherUserButton: Button, private val selectUserText: TextView, private val deleteSavedUserButton: Button, private val retailButton: Button, private val businessButton: Button,
                                  private val chooseUserSheet: ChooseUserSheet) : View.OnClickListener {

    override fun onClick(view: View) {
        if (isDeletingSavedUser.element) {
            // INVISIBLE rather than GONE keeps the button's space, so the other views do not shift
            // between modes.
            loginAnotherUserButton.visibility = View.INVISIBLE
            selectUserText.text = Utils.getStringResource(R.string.select_a_user_to_remove)
            deleteSavedUserButton.text = Utils.getStringResource(R.string.cancel_select_saved_user)
            // The right-hand slot gets the remove icon; zero leaves a slot empty.
            retailButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_retail_user, 0, R.drawable.ic_remove, 0)
            businessButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_business_user, 0, R.drawable.ic_remove, 0)
            // Both user buttons get new handlers, so a tap in this mode no longer goes to the
            // handlers set in the other mode.
            retailButton.setOnClickListener(NavigationClickListener(chooseUserSheet, 6))
            businessButton.setOnClickListener(ViewActionClickListener(chooseUserSheet, 4))
            // The flag is flipped last, after every view reflects the new mode.
            isDeletingSavedUser.element = false
        } else {
            loginAnotherUserButton.visibility = View.VISIBLE
            selectUserText.text = Utils.getStringResource(R.string.select_a_user)
            deleteSavedUserButton.text = Utils.getStringResource(R.string.remove_a_saved_user)
            retailButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_retail_user, 0, 0, 0)
            businessButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_business_user, 0, 0, 0)
            // The handlers restored here are of different classes from the ones ChooseUserSheet
            // installs when the view is created.
            retailButton.setOnClickListener(ViewClickDispatcher(chooseUserSheet, 5))
            businessButton.setOnClickListener(ClickDispatcher(chooseUserSheet, 6))
            isDeletingSavedUser.element = true
        }
    }
}
