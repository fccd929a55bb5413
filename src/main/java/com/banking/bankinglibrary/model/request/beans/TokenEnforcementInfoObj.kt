/*
 * Carries a FIID and company id under request type 2023, unnormalized.
 */
package com.banking.bankinglibrary.model.request.beans

class TokenEnforcementInfoObj(
        val fIID: String,
        val companyId: String) : BaseInfoObj() {

    init {
        setRequestType(2023)
    }

}
