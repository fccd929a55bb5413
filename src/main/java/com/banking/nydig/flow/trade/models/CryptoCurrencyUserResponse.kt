/*
 * Represents a crypto user lookup result as a sealed set of four states, so an exhaustive when
 * over it needs no else branch.
 */
package com.banking.nydig.flow.trade.models

import com.banking.nydig.network.models.response.CryptoUserResponseModel

sealed class CryptoCurrencyUserResponse
{

    object NotInitialized : CryptoCurrencyUserResponse()
    object UserDoesNotExist : CryptoCurrencyUserResponse()
    object ServerError : CryptoCurrencyUserResponse()
    // Only this state carries data, the user response model.
    data class Success(
        val cryptoUserResponseModel: CryptoUserResponseModel
    ) : CryptoCurrencyUserResponse()


}
