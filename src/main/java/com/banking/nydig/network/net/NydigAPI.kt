/*
 * Declares the Retrofit endpoints for crypto users, accounts, transactions, trade orders, price
 * history and configuration. Each method returns a Call that does nothing until the caller
 * executes or enqueues it. Placing a trade takes two requests: postInitiateCryptoTrade posts the
 * order and returns a pending model, then postConfirmCryptoTrade posts to the execute path of the
 * order named by its id.
 */
package com.banking.nydig.network.net

import com.banking.nydig.network.models.request.ConfirmCryptoTradeRequestBody
import com.banking.nydig.network.models.request.CreateCryptoUserRequestBody
import com.banking.nydig.network.models.request.InitiateCryptoTradeRequestBody
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel
import com.banking.nydig.network.models.response.CryptoUserResponseModel
import com.banking.nydig.network.models.response.NydigResponseModel
import com.banking.nydig.network.models.response.trading.CryptoHistoricalDataResponseModel
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface NydigAPI {
    @POST("/v1/epoxy/crypto-currency-users")
    fun postCreateCryptoUser(@Body createCryptoUserRequestBody:
                             CreateCryptoUserRequestBody): Call<CryptoUserResponseModel>

    @GET("/v1/epoxy/crypto-currency-users")
    fun getCryptoCurrencyUser(): Call<CryptoUserResponseModel>

    /**
     * Retrofit leaves a query parameter out of the URL when its value is null, so fromDate and
     * toDate are sent only when the caller supplies them.
     */
    @GET("/v1/epoxy/crypto-currency-transactions")
    fun getCryptoTransactions(
        @Query("accountId") accountId: String,
        @Query("userId") userId: String,
        @Query("fromDate") fromDate: String? = null,
        @Query("toDate") toDate: String? = null
    ): Call<CryptoTransactionsResponseModel>

    /**
     * The Kotlin parameter is spelled accountID, but the query key sent is accountId.
     */
    @GET("/v1/epoxy/crypto-currency-accounts")
    fun getCryptoUserAccounts(
        @Query("accountId") accountID: String
    ): Call<CryptoUserAccountResponseModel>

    /**POST to initiate a crypto trade order.**/
    @POST("/v1/epoxy/crypto-currency-orders")
    fun postInitiateCryptoTrade(@Body
        initiateCryptoTradeRequestBody: InitiateCryptoTradeRequestBody): Call<CryptoTransactionPendingModel>

    /**
     * The path here is singular and fetches one transaction by id, unlike the plural list endpoint
     * above.
     */
    @GET("/v1/epoxy/crypto-currency-transaction")
    fun getCryptoTransactionDetail(
        @Query("transactionId") transactionId: String
    ): Call<CryptoTransactionDetailModel>

    @GET("/v1/epoxy/crypto-currency-ticker")
    fun getCryptoHistoricalData(
        @Query("lookback") lookback: String
    ): Call<CryptoHistoricalDataResponseModel>

    /**
     * accountId defaults to null and is then omitted, so only src is always sent.
     */
    @GET("/v1/epoxy/crypto-currency-configurations")
    fun getCryptoCurrencyConfiguration(
        @Query("src") src: String,
        @Query("accountId") accountId: String? = null,
    ): Call<NydigResponseModel>

    /**
     * The {id} segment of the path is filled from quoteId.
     */
    @POST("/v1/epoxy/crypto-currency-orders/{id}/execute")
    fun postConfirmCryptoTrade(
        @Path("id") quoteId: String,
        @Body confirmCryptoTradeRequestBody: ConfirmCryptoTradeRequestBody
    ): Call<CryptoTransactionDetailModel>
}
