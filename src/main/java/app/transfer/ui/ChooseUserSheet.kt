package app.transfer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.banking.bankinglibrary.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.ButtonClickHandler
import app.ui.ActionClickHandler
import app.listeners.ActionClickListener
import app.listeners.MaskedTextCallback
import app.listeners.MaskedTextToggleCallback
import functions.Callback
import kotlin.jvm.internal.Ref

/**
 * This DialogFragment is shown with the user selection screen
 * in order to allow the user to login either as a Private
 * or as a Business user
 *
 * @param mRetailText   value of the TextView related to the Login Private user
 * @param mBusinessText value of the TextView related to the Login Business user
 */
class ChooseUserSheet(val mRetailText: String?, val mBusinessText: String?, mRetailCallback: MaskedTextCallback,
                      mBusinessCallback: MaskedTextToggleCallback) : BottomSheetDialogFragment() {

    val mRetailCallback: (String) -> Void = mRetailCallback as (String) -> Void
    val mBusinessCallback: (Boolean) -> Void = mBusinessCallback as (Boolean) -> Void

    /** The retail label and retail callback under the names the shared click handlers read. */
    @JvmField val retailLabel: String? = mRetailText
    @JvmField val businessLabel: String? = mBusinessText
    @JvmField val onRetailChosen: Callback<String, Void> = object : Callback<String, Void> {
        override fun invoke(p1: String): Void = this@ChooseUserSheet.mRetailCallback(p1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.choose_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // BottomSheetBehavior.from throws unless the view's layout params carry a
        // BottomSheetBehavior, so it is given the sheet's parent container, not the inflated
        // content.
        val alertDialog = requireView().parent as View
        val mBottomSheetBehavior = BottomSheetBehavior.from(alertDialog)

        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)


        //get the views
        val retailButton = view.findViewById<Button>(R.id.retail_user)
        val businessButton = view.findViewById<Button>(R.id.business_user)
        val loginAnotherUserButton = view.findViewById<Button>(R.id.login_another_user)
        val deleteSavedUserButton = view.findViewById<Button>(R.id.delete_user)
        val selectUserText = view.findViewById<TextView>(R.id.select_user)

        // Starts true so the first tap on the delete button enters remove mode; UserToggleListener
        // flips it on each tap and holds the same instance.
        val isDeletingSavedUser = Ref.BooleanRef().apply {
            element = true
        }

        //set the values
        retailButton.text = mRetailText ?: ""
        businessButton.text = mBusinessText ?: ""


        //set the listener
        retailButton.setOnClickListener(ButtonClickHandler(this, 2))

        businessButton.setOnClickListener(ActionClickHandler(this, 4))

        loginAnotherUserButton.setOnClickListener(ActionClickListener(this, 5))

        deleteSavedUserButton.setOnClickListener(UserToggleListener(isDeletingSavedUser, loginAnotherUserButton, selectUserText, deleteSavedUserButton,
                retailButton, businessButton, this))
    }

    /**
     * True when both the retail and the business label are neither null nor blank.
     */
    fun hasBothLabels(): Boolean {
        // A label made only of whitespace counts as missing.
        return !mRetailText.isNullOrBlank() && !mBusinessText.isNullOrBlank()
    }

    /**
     * Prompt the user for confirmation on if they're sure they want to delete the saved user.
     */
    fun buildRemoveUserDialog(username: String?, isBusiness: Boolean): android.app.AlertDialog {
        // getString needs an attached fragment and throws otherwise, so call this only while the
        // sheet is attached.
        val builder = android.app.AlertDialog.Builder(context)
        builder.setTitle(R.string.remove_saved_user_popup_title)
                .setMessage(username)
                .setPositiveButton(getString(R.string.remove_saved_user_positive_button), Executable(this, isBusiness))
                .setNegativeButton(getString(R.string.cancel_select_saved_user), CancelClickListener(DEFAULT_BUTTON_FLAG))
        val alertDialog = builder.create()
        // Back press and outside taps can't close it, so the dialog ends only through the remove
        // or cancel button.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }

    companion object {
        const val DEFAULT_BUTTON_FLAG = 0
    }
}
