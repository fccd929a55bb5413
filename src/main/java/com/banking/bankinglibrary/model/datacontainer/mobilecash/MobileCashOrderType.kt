package com.banking.bankinglibrary.model.datacontainer.mobilecash

/** Kind of mobile cash order. */
enum class MobileCashOrderType {
    AUTHORIZATION
}
