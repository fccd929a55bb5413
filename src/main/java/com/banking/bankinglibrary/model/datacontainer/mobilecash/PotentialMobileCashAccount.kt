package com.banking.bankinglibrary.model.datacontainer.mobilecash

/** A candidate account sent to the mobile cash service for an eligibility check. */
data class PotentialMobileCashAccount(
    val mobileCashAccountType: String?,
    val mobileCashVisaInfo: MobileCashVisaInfo
)
