/*
 * Collects a six-character security code and reacts to replies to its verification request. The
 * continue button stays disabled until the text watcher sees exactly six characters, and clicks go
 * to an ActionClickHandler built with this fragment and 3. When a reply with arg1 2002 and arg2
 * 2024 arrives and the stored status equals ACCEPTED ignoring case, the status and short-lived
 * token go back to the calling activity with RESULT_OK and the activity finishes.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import app.listeners.DefaultConstants
import app.p2p.screens.BaseFragment
import app.ui.ActionClickHandler
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.ACCEPTED
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer
import com.banking.bankinglibrary.model.request.beans.VerifyOTPInfoObj
import com.banking.bankinglibrary.utils.Utils
import session.SessionManager

class SecurityCodeFragment : BaseFragment() {
    private var continueButton: Button? = null
    @JvmField
    var codeInput: EditText? = null

    @JvmField
    var verifyInfo: VerifyOTPInfoObj? = null

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        // The code has exactly six characters
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Counts characters, not digits; five or seven characters disable the button again.
            continueButton?.isEnabled = (6 == s.length)
        }
    }

    private val continueClickListener = ActionClickHandler(this, 3)

    override fun handleNetworkMessage(msg: Message) {
        val result: Int = DefaultConstants.DEFAULT_INT
        msg.data.toString()
        Utils.logError()

        when (msg.arg1) {
            2002 -> {
                if (msg.arg2 == 2024) {
                    val containerObj: InitiateOTPDataContainer = SessionManager.getDataStore().initiateOTPDataContainer
                    // Any other status leaves the screen open with no further action.
                    if (ACCEPTED.equals(containerObj.mfaStatus, ignoreCase = true)) {
                        val intent = Intent()
                        intent.putExtra(Utils.getStringResource(R.string.mfa_status), containerObj.mfaStatus)
                        intent.putExtra(Utils.getStringResource(R.string.di_vip_token), containerObj.shortLivedMfaToken)
                        requireActivity().setResult(Activity.RESULT_OK, intent)
                        requireActivity().finish()
                    }
                }
            }
            // Services shut down first; the app restarts only while the session is still active.
            2005 -> {
                shutdownServices()
                if (!isSessionActive()) {
                    return
                }
                restartApp()
            }
            else -> {
                // Every other reply resets the state and passes the message to the base error
                // handling.
                resetState(true)
                handleErrorMessage(msg)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without a parent, so the root element's layout params are not applied.
        val v = wrapInflater(inflater).inflate(R.layout.init_security_code_layout, null)
        rootView = v

        codeInput = findView(R.id.enter_security_code) as EditText?
        codeInput!!.apply {
            addTextChangedListener(textWatcher)
            requestFocus()
        }
        continueButton = findView(R.id.btn_vip_token_continue) as Button?
        continueButton!!.apply {
            // Starts disabled because the field starts empty.
            isEnabled = false
            setOnClickListener(continueClickListener)
        }

        val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the keyboard open so the focused field can be typed into at once.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

        return v
    }

    companion object {
        /** Request code of the verify step. */
        @JvmField
        var requestCode = 0
    }
}
