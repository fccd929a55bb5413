package com.banking.bankinglibrary.model.datacontainer.mobilecash

/** Status of an enrolled mobile cash account. */
enum class MobileCashAccountStatus {
    ENABLED,
    DISABLED
}
