package com.banking.nydig.network.models.request

/** Body of POST crypto-currency-users: the agreements the customer accepted. */
data class CreateCryptoUserRequestBody(
    val acceptedAgreements: List<String>
)
