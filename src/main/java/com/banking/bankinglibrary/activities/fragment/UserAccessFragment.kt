/*
 * Shows the users held in SessionManager in a ListView and reports the outcome of requests made
 * for a chosen user. On first creation it sends a UserAccessInfoObj request. Each response returns
 * through handleNetworkMessage, where arg1 picks the outcome group and arg2 the kind of request,
 * and each path ends in a dialog, the inline error view or a list refresh. userPos and
 * destinationPos carry the selection from the request to its response. The user list, userPos and
 * the list's scroll state are saved and restored when the fragment is recreated.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import app.p2p.screens.BaseFragment
import app.adapters.UserAccessAdapter
import app.transfer.ui.DialogDefaults
import app.ui.DialogClickHandler
import session.SessionManager

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj
import com.banking.bankinglibrary.model.request.beans.UserAccessInfoObj
import com.banking.bankinglibrary.model.request.beans.UserResetPasswordInfoObj
import com.banking.bankinglibrary.utils.Utils

import java.io.Serializable

/**
 * Displays the list of users and handles the user access requests.
 */
class UserAccessFragment : BaseFragment() {

    var adapter: UserAccessAdapter? = null
    /**
     * Reloaded from SessionManager by refreshUserList, so a list restored from the bundle is
     * replaced whenever the session holds one.
     */
    var users: List<UserAccessConfiguration.User>? = null
    var listView: ListView? = null
    var errorView: TextView? = null
    /**
     * Scroll state captured in onSaveInstanceState and applied again on each refresh that finds
     * users.
     */
    var listState: Parcelable? = null

    // positions of the selected user and of its destination
    @JvmField var userPos: Int = -1
    /**
     * Both start at -1 and must be set before a response that reads them: List.get throws for -1,
     * and the ?. chains below guard only against nulls.
     */
    @JvmField var destinationPos: Int = -1

    override fun handleNetworkMessage(responseMsg: Message) {
        responseMsg.toString()
        // Runs before any branch, so the progress dialog closes for every response, the restart
        // path included.
        Utils.dismissProgressDialog()

        when (responseMsg.arg1) {
            2002 -> {
                // resetState(true) runs for every arg2 in this group before any dialog is built.
                resetState(true)
                when (responseMsg.arg2) {
                    2015 -> {
                        // Looks up the chosen destination by userPos and destinationPos; if users,
                        // destinations or the destination list is null, no dialog is shown.
                        users?.get(userPos)?.destinations?.destinationList?.get(destinationPos)?.let { destination ->
                            val phoneNumber: String = Utils.formatPhoneForDisplay(destination.contactInfo)
                            // The wording comes from the session's isResetSuccessful flag, not
                            // from arg2, so this one code covers both outcomes.
                            val message: String = if (SessionManager.getInstance().userData.isResetSuccessful) {
                                Utils.getFormattedString(R.string.user_reset_password_success_msg, phoneNumber, destination.protocol)
                            } else {
                                Utils.getFormattedString(R.string.user_reset_password_fail_msg, phoneNumber, destination.protocol)
                            }
                            val title: String = Utils.getStringResource(R.string.user_title_reset_password)

                            showAlertDialog(title, message)
                        }
                    }
                    2016 -> {
                        val message: String = Utils.getFormattedString(R.string.user_unlock_success, getFullName().toString())
                        val title: String = Utils.getStringResource(R.string.user_dialog_title_unlock)

                        showAlertDialog(title, message)
                    }
                    2017 -> {
                        val title: String = Utils.getFormattedString(R.string.user_dialog_title_generate_access_code, getFullName().toString())

                        // The code stands alone, then comes a blank line, then the age text: an
                        // otp of "482913" gives "482913\n\n" followed by the formatted age
                        // sentence.
                        val message = StringBuilder(SessionManager.getInstance().otpData.otp).append("\n\n")
                                .append(Utils.getFormattedString(R.string.user_generate_access_code_success, SessionManager.getInstance().otpData.otpAge))
                                .toString()

                        showConfirmationDialog(title, message)
                    }
                    else -> {
                        // 2020 puts the selected user on hold and 2019 takes it off hold. Either
                        // way the list is then stored back in SessionManager under its LOCK,
                        // because refreshUserList reloads users from there.
                        if (responseMsg.arg2 == 2020) {
                            users!![userPos].holdUser()
                            val sessionManager = SessionManager.getInstance()
                            synchronized(SessionManager.LOCK) {
                                sessionManager.users = users
                            }
                        }
                        if (responseMsg.arg2 == 2019) {
                            users!![userPos].unholdUser()
                            val sessionManager = SessionManager.getInstance()
                            synchronized(SessionManager.LOCK) {
                                sessionManager.users = users
                            }
                        }
                        // Every other arg2 in this group only refreshes the list.
                        refreshUserList()
                    }
                }
            }
            2005 -> {
                // Services stop in every case; the app restarts only while a session is active,
                // and the list is not refreshed.
                shutdownServices()
                if (BaseFragment.isSessionActive()) {
                    restartApp()
                }
            }
            else -> {
                // Error responses also reset state first, whatever their arg2.
                resetState(true)
                when (responseMsg.arg2) {
                    2015 -> {
                        // Shows the inline error and an error dialog; the dialog appears only
                        // while the fragment has an activity.
                        errorView?.visibility = View.VISIBLE

                        val dialog = DialogDefaults.newInstance(Utils.getStringResource(R.string.error_dialog_title), -1, Utils.getStringResource(R.string.user_description_error_msg), DialogConfirmationEvent())
                        activity?.supportFragmentManager?.let {
                            dialog.showDialog(it, UserAccessFragment::class.java.name)
                        }
                    }
                    2016 -> {
                        val message: String = Utils.getFormattedString(R.string.user_unlock_fail, getFullName().toString())
                        val title: String = Utils.getStringResource(R.string.user_dialog_title_unlock)
                        showConfirmationDialog(title, message)
                    }
                    2017 -> {
                        val title: String = Utils.getFormattedString(R.string.user_dialog_title_generate_access_code, getFullName().toString())
                        val message: String = Utils.getStringResource(R.string.user_generate_access_code_fail)
                        showConfirmationDialog(title, message)
                    }
                    2018 -> {
                        errorView?.visibility = View.VISIBLE
                    }
                    else -> {
                        // Codes without a case of their own go to the shared error handling.
                        handleErrorMessage(responseMsg)
                    }
                }
                // Runs after every error case. When SessionManager still holds users, it hides the
                // error view again, so the inline error stays only for a null or empty list.
                refreshUserList()
            }
        }
    }

    /**
     * Joins the first and last name with one space; throws if users is null or userPos is not a
     * valid index.
     */
    fun getFullName(): StringBuilder {
        return StringBuilder().append(users!![userPos].firstName).append(" ").append(users!![userPos].lastName)
    }

    fun refreshUserList() {
        users = SessionManager.getInstance().users

        // A null or empty list leaves the adapter, the list and the error view as they were.
        if (users != null && !users?.isEmpty()!!) {
            adapter = UserAccessAdapter(hostContext, R.layout.user_access_list_row, users, this)
            // listView and errorView are dereferenced with !!, so this must run only after
            // onCreateView has set them.
            listView!!.adapter = adapter
            // Puts the saved scroll position back onto the new adapter.
            listState?.let { listView!!.onRestoreInstanceState(it) }
            errorView!!.visibility = View.GONE
        }
    }

    fun showAlertDialog(title: String, message: String) {
        // Unlike showConfirmationDialog, this uses a platform AlertDialog whose OK button goes to
        // DialogClickHandler(this, 5).
        AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.AlertButton_OK, DialogClickHandler(this, 5))
                .create()
                .show()
    }

    fun showConfirmationDialog(title: String, message: String) {
        val dialog = DialogDefaults.newInstance(title, -1, message, DialogConfirmationEvent())
        // Shown only while the fragment has an activity, tagged with this class name; otherwise
        // nothing appears.
        activity?.supportFragmentManager?.let {
            dialog.showDialog(it, UserAccessFragment::class.java.name)
        }
    }

    fun requestUserAccessInfo() {
        val userAccessInfoObj = UserAccessInfoObj().apply {
            setFIID(Utils.getStringResource(R.string.fiid))
            setFICustomerId(SessionManager.getInstance().fiCustomerId)
        }

        // The reply arrives later in handleNetworkMessage.
        startRequest(userAccessInfoObj)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // After recreation the saved state is used and no request is sent; only a new fragment
        // asks the server for users.
        if (savedInstanceState != null) {
            userPos = savedInstanceState.getInt("user_pos")
            @Suppress("UNCHECKED_CAST")
            users = savedInstanceState.getSerializable("user_list") as List<UserAccessConfiguration.User>?
            listState = savedInstanceState.getParcelable("view_state")
        } else {
            requestUserAccessInfo()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.user_access_list_layout, container, false)
        listView = findViewByIdSafe(R.id.user_list) as ListView?
        errorView = rootView.findViewById(R.id.user_access_error)

        // Uses the same keys as onActivityCreated; onCreateView runs first, so the list is
        // restored before the refresh below.
        savedInstanceState?.apply {
            userPos = getInt("user_pos")

            @Suppress("UNCHECKED_CAST")
            users = getSerializable("user_list") as List<UserAccessConfiguration.User>?
            listState = getParcelable("view_state")
        }

        // Fills the list at once from whatever SessionManager already holds.
        refreshUserList()

        return rootView
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.apply {
            putInt("user_pos", userPos)
            // The cast throws if the list's implementation is not Serializable.
            putSerializable("user_list", users as Serializable?)
            listView?.apply {
                // Keeps the captured scroll state in the field as well as in the bundle.
                listState = onSaveInstanceState()
                putParcelable("view_state", listState)
            }
        }
    }

    /** Name of the selected user, shown in the reset-password description. */
    fun resetPasswordSubject(): String {
        return getFullName().toString()
    }

    /** Sends a user request (unlock, access code, reset password); a null request sends nothing. */
    fun submitUserRequest(request: BaseInfoObj?) {
        // A null request sends nothing and reports nothing.
        if (request != null) {
            startRequest(request)
        }
    }

    /** The password reset for the chosen destination. */
    fun requestPasswordReset(request: UserResetPasswordInfoObj?) {
        // Password resets take the same path as the other user requests.
        submitUserRequest(request)
    }

    companion object {
        const val DEFAULT_KEY = 0
    }
}
