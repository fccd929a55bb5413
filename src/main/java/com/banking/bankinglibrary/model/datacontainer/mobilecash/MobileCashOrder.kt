package com.banking.bankinglibrary.model.datacontainer.mobilecash

import java.util.Date

/** A mobile cash order and its access code. */
data class MobileCashOrder(
    val id: String?,
    val institutionUserId: String?,
    val mobileCashAccountId: String?,
    val orderType: MobileCashOrderType?,
    val orderStatus: MobileCashOrderStatus,
    val accessCode: String,
    val accessCodeExpiresTimeUtc: Date
)
