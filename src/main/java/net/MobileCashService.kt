/*
 * Declares the mobile cash REST calls as Retrofit suspend functions, so each runs inside a
 * coroutine and returns the decoded body. Account calls are scoped by the institution user id in
 * the path. Orders are listed per user, filtered by status, and created at the top-level orders
 * path. A non-success response makes the call throw instead of returning.
 */
package net

import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrder
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrderStatus
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashOrder
import com.banking.bankinglibrary.model.datacontainer.mobilecash.PotentialMobileCashAccount
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Retrofit interface of the mobile cash service (base URL R.string.mobile_cash_base_url). */
interface MobileCashService {

    @GET("users/{institutionUserId}/accounts")
    suspend fun getEnrolledAccounts(
        @Path("institutionUserId") institutionUserId: String
    ): List<MobileCashAccount>

    /**
     * POST with a body: the caller sends candidate accounts and gets back a
     * MobileCashEligibleAccount list.
     */
    @POST("users/{institutionUserId}/accounts/eligible")
    suspend fun getEligibleAccounts(
        @Path("institutionUserId") institutionUserId: String,
        @Body accounts: List<PotentialMobileCashAccount>
    ): List<MobileCashEligibleAccount>

    /**
     * Same path as getEnrolledAccounts, but POST sends new accounts and returns the resulting
     * account list.
     */
    @POST("users/{institutionUserId}/accounts")
    suspend fun createAccounts(
        @Path("institutionUserId") institutionUserId: String,
        @Body accounts: List<NewMobileCashAccount>
    ): List<MobileCashAccount>

    @GET("users/{institutionUserId}/orders")
    suspend fun getOrders(
        @Path("institutionUserId") institutionUserId: String,
        @Query("status") status: MobileCashOrderStatus
    ): List<MobileCashOrder>

    @POST("orders")
    suspend fun createOrder(@Body order: NewMobileCashOrder): MobileCashOrder
}
