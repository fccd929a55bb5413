package com.banking.bankinglibrary.model.datacontainer.mobilecash

/** Status of a mobile cash order. */
enum class MobileCashOrderStatus {
    OPEN,
    COMPLETED,
    CANCELLED,
    EXPIRED
}
