/*
 * Declares the Retrofit HTTP endpoints for configuration, accounts, transaction history, check
 * images, recipients, transfers and account preferences. Each method only builds a Call, and
 * nothing is sent until the caller runs execute or enqueue. A Call runs once, so a retry needs
 * clone. @Query arguments become URL query pairs, and @Body objects are serialized by the
 * converter the Retrofit instance was built with. Paths with a leading slash resolve from the host
 * root and the others resolve relative to the base URL's path, which matters only when the base
 * URL has a path of its own.
 */
package app.network

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import com.banking.core.models.request.AccountPreferencesUpdateFavoritesRequestBody
import com.banking.core.models.request.BioCatchRequestBody
import com.banking.core.models.request.ScheduleTransferRequestBody
import com.banking.core.models.request.TransferMoneyRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateNicknameRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateSortOrderRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateVisibilityRequestBody
import com.banking.core.models.response.AccountTransactionsModel
import com.banking.core.models.response.AccountsResponseModel
import com.banking.core.models.response.MeltaTecResponseModel
import com.banking.core.models.response.CheckImageResponseModel
import com.banking.core.models.response.DeleteSingleRecipientResponseModel
import com.banking.core.models.response.GliaConfig
import com.banking.core.models.response.HomePageResponseModel
import com.banking.core.models.response.OndotSessionsResponse
import com.banking.core.models.response.PreLoginConfig
import com.banking.core.models.response.RecipientModel
import com.banking.core.models.response.RecipientsResponseModel
import com.banking.core.models.response.SegmintZoneResponseModel
import com.banking.core.models.response.SubscriptionsModel
import com.banking.core.models.response.TransferResponseModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel

interface BankingApiService {
    /**
     * channel, filter and pageType go out as query values; getGliaConfig calls this same path with
     * channel and filter fixed in its URL.
     */
    @GET("/v1/epoxy/configurations")
    fun getHomePageConfig(
        @Query("channel") channel: String,
        @Query("filter") filter: String,
        @Query("pageType") pageType: String
    ): Call<HomePageResponseModel>

    @GET("/v1/epoxy/accounts")
    fun getAccounts(
        @Query("crossUserAccounts") crossUserAccounts: String,
        @Query("externalAccountsMobileSection") externalAccountsMobileSection: String
    ): Call<AccountsResponseModel>

    /**
     * Builds the same request as getAccounts plus a Cache-Control: no-cache request header, which
     * makes an HTTP cache revalidate with the server instead of answering from a stored response.
     */
    @GET("/v1/epoxy/accounts")
    @Headers("Cache-Control: no-cache")
    fun getAccountsNoCache(
             @Query("crossUserAccounts") crossUserAccounts: String,
             @Query("externalAccountsMobileSection") externalAccountsMobileSection: String
     ): Call<AccountsResponseModel>

    /**
     * Each of the three nullable arguments that is passed as null is left out of the query string
     * rather than sent as an empty value.
     */
    @GET("v1/epoxy/history/transactions")
    fun getTransactions(
        @Query("accountId") accountId: String?,
        @Query("dateRangeStart") dateRangeStart: String?,
        @Query("dateRangeEnd") dateRangeEnd: String?
    ): Call<AccountTransactionsModel>

    /**
     * fiId is the only non-null parameter here; any of the other five that is null is dropped from
     * the URL.
     */
    @GET("v1/epoxy/check/image")
    fun getCheckImage(
        @Query("checkImageIdentifier") checkImageIdentifier: String?,
        @Query("dateTransaction") dateTransaction: String?,
        @Query("checkNumber") checkNumber: String?,
        @Query("accountId") accountId: String?,
        @Query("allowAccountsCall") allowAccountsCall: String?,
        @Query("fiId") fiId: String
    ): Call<CheckImageResponseModel>

    /**
     * fiid fills the {fiid} path segment instead of a query parameter.
     */
    @GET("/v3/fis/{fiid}/config")
    fun getPreLoginConfig(@Path("fiid") fiid: String?): Call<PreLoginConfig>

    /**
     * Every query value is fixed in the annotation, so the method takes no arguments.
     */
    @GET("/v1/epoxy/configurations?channel=MOBILE&filter=FEATURE&featureAppCode=GLIA")
    fun getGliaConfig(): Call<GliaConfig>

    @GET("/v1/epoxy/ondot/sessions")
    fun getOndotSessions(): Call<OndotSessionsResponse>

    /**
     * Uses the same path as getRecipients, adding redirect, zoneId and maxOffersCount;
     * maxOffersCount is omitted when null.
     */
    @GET("v1/epoxy/recipients")
    fun getSegmintOffers(
        @Query("redirect") redirect: String,
        @Query("zoneId") zoneId: String,
        @Query("maxOffersCount") maxOffersCount: Int?
    ): Call<SegmintZoneResponseModel>

    @GET("v1/epoxy/recipients")
    fun getRecipients(): Call<RecipientsResponseModel>

    @GET("v1/epoxy/recipient")
    fun getRecipient(@Query("recipientId") recipientId: String): Call<RecipientModel>

    /**
     * The recipient is identified only through four query parameters, since this DELETE declares
     * no body.
     */
    @DELETE("v1/epoxy/recipient")
    fun deleteRecipient(
        @Query("recipientId") recipientId: String,
        @Query("recipientAccountNumber") recipientAccountNumber: String,
        @Query("recipientNickname") recipientNickname: String,
        @Query("recipientLastname") recipientLastname: String): Call<DeleteSingleRecipientResponseModel>

    @GET("v1/epoxy/transfers/scheduledTransfers")
    fun getScheduledTransfers(@Query("pageId") pageId: String): Call<SubscriptionsModel>

    /**
     * Shares the POST transfers/fee path with getTransferFee, but sends redirect and action
     * queries and a BioCatchRequestBody as the body.
     */
    @POST("/v1/epoxy/transfers/fee")
    fun getMeltaTecFee(
        @Query("redirect") redirect: String,
        @Query("action") action: String,
        @Body meltaTecRequestBody: BioCatchRequestBody): Call<MeltaTecResponseModel>

    @POST("/v1/epoxy/transfers/fee")
    fun getTransferFee(
        @Query("allowAccountsCall") allowAccountsCall: String,
        @Body transferMoney: TransferMoneyRequestBody): Call<TransferResponseModel>

    /**
     * Takes the same body type as getTransferFee but posts to the transfers path, with an extra
     * actionId query.
     */
    @POST("/v1/epoxy/transfers")
    fun createTransfer(
        @Query("allowAccountsCall") allowAccountsCall: String,
        @Query("actionId") actionId: String,
        @Body transferMoney: TransferMoneyRequestBody): Call<TransferResponseModel>

    /**
     * scheduleTransfer POSTs and updateScheduledTransfer PUTs the same body type to the same path,
     * so only the HTTP method differs.
     */
    @POST("/v1/epoxy/transfers/scheduledTransfers")
    fun scheduleTransfer(
        @Query("allowAccountsCall") allowAccountsCall: String,
        @Body scheduleTransferRequestBody: ScheduleTransferRequestBody): Call<SubscriptionsModel>

    @PUT("/v1/epoxy/transfers/scheduledTransfers")
    fun updateScheduledTransfer(
        @Query("allowAccountsCall") allowAccountsCall: String,
        @Body scheduleTransferRequestBody: ScheduleTransferRequestBody
    ): Call<SubscriptionsModel>

    /**
     * Call<Unit> decodes no response body; a null subscriptionId drops the only query parameter.
     */
    @DELETE("v1/epoxy/transfers/scheduledTransfers")
    fun cancelScheduledTransfer(@Query("subscriptionId") subscriptionId: String?): Call<Unit>

    @GET("v1/epoxy/user-account-preferences")
    fun getAccountPreferences(): Call<AccountPreferencesResponseModel>

    @GET("v1/epoxy/user-account-preferences-config")
    fun getAccountPreferencesConfig(): Call<AccountPreferencesConfigurationResponseModel>

    /**
     * updateFavorites, updateVisibility, updateNickname and updateSortOrder all PUT to this one
     * path and differ only in the body type that is serialized.
     */
    @PUT("/v1/epoxy/user-account-preferences")
    fun updateFavorites(@Body updateFavoritesRequestBody: AccountPreferencesUpdateFavoritesRequestBody):
            Call<EmptyResponseModel>

    @PUT("/v1/epoxy/user-account-preferences")
    fun updateVisibility(@Body updateVisibilityRequestBody: AccountPreferenceUpdateVisibilityRequestBody):
    Call<EmptyResponseModel>

    @PUT("/v1/epoxy/user-account-preferences")
    fun updateNickname(@Body updateNicknameRequestBody: AccountPreferenceUpdateNicknameRequestBody):
    Call<EmptyResponseModel>

    @PUT("/v1/epoxy/user-account-preferences")
    fun updateSortOrder(@Body updateSortOrderRequestBody: AccountPreferenceUpdateSortOrderRequestBody):
    Call<EmptyResponseModel>

}
