package com.banking.bankinglibrary.model.datacontainer.mobilecash

/** Request body that enrolls an account for mobile cash. */
data class NewMobileCashAccount(
    val fiId: String?,
    val institutionUserId: String,
    val accountNumber: String?,
    val mobileCashVisaInfo: MobileCashVisaInfo
)
