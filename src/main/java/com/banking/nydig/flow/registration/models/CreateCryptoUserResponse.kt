package com.banking.nydig.flow.registration.models

/** Outcome of the crypto registration, with the texts of the prompt shown to the user. */
sealed class CreateCryptoUserResponse {
    object NotInitialized : CreateCryptoUserResponse()
    object ServerError : CreateCryptoUserResponse()
    data class CryptoUserCreated(val header: String?, val text: String?, val buttonText: String?) :
        CreateCryptoUserResponse()
    data class CryptoUserNotCreated(val header: String?, val text: String?, val buttonText: String?) :
        CreateCryptoUserResponse()
}
