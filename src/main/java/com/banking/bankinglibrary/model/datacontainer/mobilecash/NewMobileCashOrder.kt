package com.banking.bankinglibrary.model.datacontainer.mobilecash

/** Request body that creates a mobile cash order. */
data class NewMobileCashOrder(
    val fiId: String?,
    val institutionUserId: String?,
    val orderType: MobileCashOrderType,
    val mobileCashCustomerId: String?,
    val mobileCashAccountId: String?
)
