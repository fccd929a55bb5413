/*
 * Holds the FIID, auth id, user id and destination id that UserResetPasswordRequest puts into its
 * URL, under request type 2015.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

class UserResetPasswordInfoObj(private val mFIID: String,
                               val authId: String,
                               val userId: String,
                               val destinationId: String) : BaseInfoObj() {
    init {
        setRequestType(2015)
        setLoadingStatusMessageId(R.string.Please_wait)
    }

    fun getFIID(): String {
        // Normalizes the raw mFIID on each call, so the URL always gets the normalized form.
        return Utils.normalizeDiNumber(mFIID)
    }
}
