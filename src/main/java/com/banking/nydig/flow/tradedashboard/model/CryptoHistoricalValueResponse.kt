/*
 * Models the states of a crypto historical data request: not yet requested, empty, failed, or
 * succeeded with the response model carried in Success.
 */
package com.banking.nydig.flow.tradedashboard.model

import com.banking.nydig.network.models.response.trading.CryptoHistoricalDataResponseModel

sealed class CryptoHistoricalValueResponse {
    object NotInitialized : CryptoHistoricalValueResponse()

    object NoValue : CryptoHistoricalValueResponse()

    object Error : CryptoHistoricalValueResponse()

    data class Success(
        val cryptoHistoricalData: CryptoHistoricalDataResponseModel
    ) : CryptoHistoricalValueResponse()
}
