package com.banking.bankinglibrary.model.datacontainer.mobilecash

/** Error codes the mobile cash service returns with a 404. */
enum class MobileCashErrorCode {
    CUSTOMER_NOT_FOUND,
    ACCOUNT_NOT_FOUND,
    UNKNOWN_NOT_FOUND
}
