/*
 * Holds the FIID, auth id and user id that UserUnlockRequest formats into its URL, under request
 * type 2016.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

class UserUnlockInfoObj(private val mFIID: String,
                        val authId: String,
                        val userId: String) : BaseInfoObj() {
    init {
        setRequestType(2016)
        setLoadingStatusMessageId(R.string.Please_wait)
    }

    fun getFIID(): String {
        // Normalizes the raw mFIID on each call.
        return Utils.normalizeDiNumber(mFIID)
    }
}
