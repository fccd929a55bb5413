package com.banking.bankinglibrary.model.datacontainer.mobilecash

/** Error body of a mobile cash service response. */
data class MobileCashError(
    val code: MobileCashErrorCode,
    val message: String?
)
