/*
 * Holds the inputs for approving or declining a business approval item under request type 2022,
 * with the Please_wait loading message. The token, state, credential, caching and transaction
 * fields start empty and are filled after construction.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

class BusinessApprovalDeclineInfoObj(
        private val mFIID: String,
        val authId: String,
        val approvalItemId: String,
        val actionType: String,
        val approvalType: String,
        val approvalChannel: String,
        val deliveryDate: String?) : BaseInfoObj() {
    var consumerKey: String? = null

    var vIPToken: String? = null
    var stateHandle: String? = null
    var alternateCredentials:String? = null
    var isOOBCached = false
    var transactionId: String? = null
        /**
         * The setter is private, so setTransactionID is the only outside way to change this value.
         */
        private set

    init {
        setRequestType(2022)
        setLoadingStatusMessageId(R.string.Please_wait)
    }

    fun getFIID(): String {
        // The FIID is stored as given and normalized on every read.
        return Utils.normalizeDiNumber(mFIID)
    }

    fun setTransactionID(transactionId: String?) {
        this.transactionId = transactionId
    }
}
