/*
 * Fetches the receipts integration user and token and hands them to the hosting activity, which
 * owns the frames that show either this fragment or the receipts SDK. On create it keeps the
 * activity as host if it implements ReceiptsHost, and it starts a request through the base class
 * only while the SDK state is STOPPED. Replies come back through handleNetworkMessage, which reads
 * the stored containers from the session's data store and forwards them to the host, or switches
 * to the error layout.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.p2p.screens.BaseFragment
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserTokenDataContainer
import com.banking.bankinglibrary.model.request.beans.IntegrationUserInfoObj
import com.getsensibill.core.CoreState
import com.getsensibill.core.SensibillSDK
import session.SessionManager

class ReceiptsHandlerFragment : BaseFragment() {

    private var rootView: View? = null

    private var host: ReceiptsHost? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val active = activity
        // host stays null when the activity does not implement ReceiptsHost, so every host call
        // below is skipped.
        if (active is ReceiptsHost) {
            host = active
        }

        if (SensibillSDK.state == CoreState.STOPPED) {
            startRequestOrRetry(IntegrationUserInfoObj(), false)
        }
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    override fun handleNetworkMessage(msg: Message?) {
        val messageCode: Int? = msg?.arg1
        // Only replies with arg1 2002 are routed by arg2; any other arg2 goes to the base handler.
        if (messageCode == 2002) {
            when (msg!!.arg2) {
                1098 -> {
                    val dataContainer = SessionManager.getDataStore()
                            .getDataContainer(IntegrationUserTokenDataContainer::class.java.name) as IntegrationUserTokenDataContainer?
                    host?.onAccessTokenReceived(dataContainer?.integrationUserToken)
                }
                1097 -> {
                    val userDataContainer = SessionManager.getDataStore()
                            .getDataContainer(IntegrationUserDataContainer::class.java.name) as IntegrationUserDataContainer?
                    userDataContainer?.apply {
                        rootView?.findViewById<View>(R.id.receipts_error_layout)?.visibility = View.GONE
                        host?.startSensibill(integrationUserInternalId)
                    }
                }
                else -> {
                    super.handleNetworkMessage(msg)
                }
            }
        } else if (messageCode == 2007) {
            showErrorState()
            super.handleNetworkMessage(msg)
        } else if (!(msg?.arg2 == 1099)) {
            showErrorState()
        }
    }

    /**
     * Puts this fragment's frame in front of the SDK's and reveals the error layout before the
     * base clearErrorState runs.
     */
    fun showErrorState() {
        host?.run {
            setHandlerFrameVisibility(View.VISIBLE)
            setSensibillFrameVisibility(View.GONE)
        }
        rootView?.findViewById<View>(R.id.receipts_error_layout)?.visibility = View.VISIBLE
        super.clearErrorState()
    }

    override fun clearErrorState() {
        super.clearErrorState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.receipts_fragment_layout, container, false)
        return rootView
    }

    interface ReceiptsHost {

        fun setHandlerFrameVisibility(visibility: Int)

        fun setSensibillFrameVisibility(visibility: Int)

        fun onAccessTokenReceived(accessToken: String?)

        fun startSensibill(accessId: String)
    }
}
