/*
 * Reacts to a user-access menu choice by item id. Id 1 opens the user's details, and id 2 offers
 * password-reset destinations in a dialog. Ids 4 and 8 submit unlock and access-code reset
 * requests through the owning adapter's fragment. The holder supplies the user and the button, and
 * the owner supplies the fragment. Whatever the id, the button's trailing drawable is then set to
 * arrow_up and the click is reported as handled.
 */
package app.adapters

import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Parcelable
import android.view.MenuItem
import android.widget.TextView
import app.transfer.ui.DialogDefaults
import app.transfer.ui.DismissListener
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.UserDetailActivity
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.model.request.beans.UserAccessCodeInfoObj
import com.banking.bankinglibrary.model.request.beans.UserUnlockInfoObj
import com.banking.bankinglibrary.utils.Utils
import compat.ColorUtils
import session.SessionManager
import text.StringUtils

class UserMenuItemListener(
    val holder: UserAccessAdapter.OptionsClickListener,
    val owner: UserAccessAdapter
) : MenuItem.OnMenuItemClickListener {

    /**
     * Ids other than 1, 2, 4 and 8 match no branch of the when block, but they still reach the
     * arrow reset and return true.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            1 -> { // Show user details
                val user = holder.user
                val intent = Intent(Utils.appContext, UserDetailActivity::class.java)
                // The user is cast to Parcelable, which throws if it is not one. It is stored
                // under the key read from the target string resource.
                intent.putExtra(Utils.getStringResource(R.string.target), user as Parcelable)
                owner.fragment.startActivity(intent)
            }

            2 -> { // Reset password
                val user = holder.user
                val destinations = user.destinations

                // This error dialog is shared by the null-destinations case and the empty-list
                // case. It is shown only while the fragment still has an activity, tagged with
                // OptionsClickListener's class name.
                val showError = {
                    val dialogDefaults = DialogDefaults.create(
                        Utils.getStringResource(R.string.user_title_reset_password),
                        -1,
                        Utils.getStringResource(R.string.user_description_error_msg),
                        DialogConfirmationEvent()
                    )
                    val activity = owner.fragment.getActivity()
                    activity?.getSupportFragmentManager()?.let {
                        dialogDefaults.show(
                            it,
                            UserAccessAdapter.OptionsClickListener::class.java.getName()
                        )
                    }
                }

                if (destinations == null) {
                    showError()
                } else {
                    val destinationList = destinations.destinationList
                    // A null destinationList shows neither the error nor the chooser, unlike a
                    // null destinations object.
                    if (destinationList != null) {
                        if (destinationList.isEmpty()) {
                            showError()
                        } else {
                            val activity = owner.fragment.getActivity()
                            val inflater = activity?.getLayoutInflater()
                            val view = inflater?.inflate(R.layout.custom_title, null)

                            // view is null when the fragment has no activity, and in that case no
                            // chooser is shown.
                            if (view != null) {
                                val subtitle = view.findViewById<TextView>(R.id.subtitle)
                                subtitle.setText(
                                    Utils.getFormattedString(
                                        R.string.user_description_reset_password,
                                        owner.fragment.resetPasswordSubject()
                                    )
                                )

                                // Only SMS and VOICE destinations get a label, matched regardless
                                // of case. Other protocols add none, so SMS, EMAIL and VOICE
                                // destinations yield two rows.
                                val labels = ArrayList<CharSequence>()
                                for (dest in destinationList) {
                                    val phone = Utils.formatPhoneForDisplay(dest.contactInfo)
                                    if (StringUtils.equalsIgnoreCase("SMS", dest.protocol, true)) {
                                        labels.add(
                                            Utils.getFormattedString(
                                                R.string.user_item_reset_password_by_sms,
                                                phone
                                            )
                                        )
                                    } else if (StringUtils.equalsIgnoreCase(
                                            "VOICE",
                                            dest.protocol,
                                            true
                                        )
                                    ) {
                                        labels.add(
                                            Utils.getFormattedString(
                                                R.string.user_item_reset_password_by_phone,
                                                phone
                                            )
                                        )
                                    }
                                }

                                val items = labels.toTypedArray()
                                // Tapping a row is handled by
                                // ResetPasswordDestinationClickListener, which receives the owner,
                                // the user and the destination list.
                                val alert = AlertDialog.Builder(owner.fragment.getActivity())
                                    .setCustomTitle(view)
                                    .setItems(
                                        items,
                                        ResetPasswordDestinationClickListener(
                                            owner, user, destinationList
                                        )
                                    )
                                    .setNegativeButton(R.string.ActionSheetButton_Cancel, DismissListener(1))
                                    .create()

                                // The dialog's list is styled after create() and before show(). It
                                // uses the account-list divider colour at 2 pixels, with dividers
                                // also around the header and footer.
                                val divider = ColorDrawable(owner.fragment.getResources().getColor(R.color.account_list_divider))
                                val lv = alert.getListView()
                                lv.setDivider(divider)
                                lv.setDividerHeight(2)
                                lv.setHeaderDividersEnabled(true)
                                lv.setFooterDividersEnabled(true)
                                alert.show()
                            }
                        }
                    }
                }
            }

            4 -> { // Unlock user
                // With no userId the request object is null, and that null is still passed to
                // submitUserRequest. Otherwise it carries the fiid string resource, the session
                // authId and the userId.
                val unlockInfo = holder.user.userId?.let {
                    UserUnlockInfoObj(
                        Utils.getStringResource(R.string.fiid),
                        SessionManager.getDataStore().authId,
                        it
                    )
                }
                owner.fragment.submitUserRequest(unlockInfo)
            }

            8 -> { // Reset access code
                // This request is built the same way as the unlock request, only as a
                // UserAccessCodeInfoObj.
                val accessCodeInfo = holder.user.userId?.let {
                    UserAccessCodeInfoObj(
                        Utils.getStringResource(R.string.fiid),
                        SessionManager.getDataStore().authId,
                        it
                    )
                }
                owner.fragment.submitUserRequest(accessCodeInfo)
            }
        }

        // requireActivity throws if the fragment is detached. The activity is used only to resolve
        // the arrow_up drawable.
        val adapter = owner.fragment.requireActivity()
        holder.button.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ColorUtils.getDrawable(adapter, R.drawable.arrow_up),
            null
        )
        // Returning true marks the menu click as consumed.
        return true
    }
}
