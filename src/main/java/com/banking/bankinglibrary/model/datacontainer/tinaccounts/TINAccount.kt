package com.banking.bankinglibrary.model.datacontainer.tinaccounts

/**
 * A tax id (TIN) account the business user can act for, with what it may be used for. The
 * entitlement, once linked, names the location and the customer guid requests are made for.
 */
data class TINAccount @JvmOverloads constructor(
    val accountId: String?,
    val accountNumber: String?,
    val canDebit: Boolean,
    val canCredit: Boolean,
    val canTransfer: Boolean,
    val canPay: Boolean,
    var entitlement: TINAccountEntitlement? = null
) {
    val locationName: String?
        get() = entitlement?.description

    val productUserGuid: String?
        get() = entitlement?.productUserGuid

    /** True for the user's own retail (consumer) tax id rather than a business one. */
    val isRetailTin: Boolean
        get() = RETAIL.equals(entitlement?.actionId, ignoreCase = true)

    companion object {
        private const val RETAIL = "RETAIL"
    }
}
