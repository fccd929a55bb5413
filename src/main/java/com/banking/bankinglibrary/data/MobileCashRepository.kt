/*
 * Fetches and creates mobile cash accounts and orders through MobileCashService, routing every
 * call through loadMobileCashResource. That method lets the base Repository's loadResource turn
 * the suspend call into a Resource, then rewrites HTTP errors. A 404 becomes a Resource.Failure
 * carrying a MobileCashRecordNotFoundException built from the parsed error body. A 401 becomes a
 * Resource.Error with MobileCashBadAuthException. Everything else passes through as loadResource
 * returned it.
 */
package com.banking.bankinglibrary.data

import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashBadAuthException
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashError
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashErrorCode
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrder
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrderStatus
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashRecordNotFoundException
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashVisaInfo
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashOrder
import com.banking.bankinglibrary.model.datacontainer.mobilecash.PotentialMobileCashAccount
import com.banking.bankinglibrary.utils.Utils
import encoding.DefaultCharsets
import http.HttpUtil
import json.JsonHelper
import lists.ListHelpers
import net.MobileCashService
import resource.Resource
import retrofit2.HttpException
import app.bridge.util.ServiceLocator

class MobileCashRepository(val mobileCashService: MobileCashService) : Repository() {

    suspend fun getEnrolledMobileCashAccounts(institutionUserId: String):
            Resource<List<MobileCashAccount>> {
        return loadMobileCashResource {
            mobileCashService.getEnrolledAccounts(institutionUserId)
        }
    }

    suspend fun getAccountsValidForMobileCash(
        institutionUserId: String,
        accounts: List<Account>
    ): Resource<List<MobileCashEligibleAccount>> {
        // Each account maps one-to-one to a PotentialMobileCashAccount, carrying its type from
        // ServiceLocator and its routing number. An empty input sends an empty list to the
        // service.
        val potentialMobileCashAccounts = accounts.map {
            PotentialMobileCashAccount(
                mobileCashAccountType = ServiceLocator.getMobileCashAccountType(it),
                mobileCashVisaInfo = MobileCashVisaInfo(it.routingNumber)
            )
        }
        return loadMobileCashResource {
            mobileCashService.getEligibleAccounts(
                institutionUserId,
                potentialMobileCashAccounts
            )
        }
    }

    /**
     * The service takes a list, so the single account is wrapped in a one-item list, and its
     * institutionUserId selects the user.
     */
    suspend fun createAccount(account: NewMobileCashAccount): Resource<List<MobileCashAccount>> {
        return loadMobileCashResource {
            mobileCashService.createAccounts(account.institutionUserId, ListHelpers.listOf(account))
        }
    }

    /**
     * Asks for OPEN orders and keeps only the first. A success therefore holds null when no order
     * is open, and any further open orders are dropped.
     */
    suspend fun getOpenOrder(institutionUserId: String): Resource<MobileCashOrder?> {
        return loadMobileCashResource {
            mobileCashService.getOrders(institutionUserId, MobileCashOrderStatus.OPEN).firstOrNull()
        }
    }

    suspend fun createOrder(order: NewMobileCashOrder): Resource<MobileCashOrder> {
        return loadMobileCashResource {
            mobileCashService.createOrder(order)
        }
    }

    /**
     * Wraps the results of calling a mobile cash service method into a [Resource]
     */
    suspend fun <T> loadMobileCashResource(f: suspend () -> T):
            Resource<T> {
        // For example, a 404 whose body cannot be parsed yields
        // Failure(MobileCashRecordNotFoundException(MobileCashError(UNKNOWN_NOT_FOUND, "Unknown
        // Error"))). A 500 yields the original Error unchanged.
        return loadResource(f).let {
            when (it) {
                is Resource.Error -> {
                    val throwable = it.throwable
                    if (throwable is HttpException) {
                        when (throwable.code()) {
                            // A 404 is treated as a missing record. Any exception while reading or
                            // parsing the error body gives null instead of propagating.
                            404 -> {
                                Utils.logDebug()
                                val mobileCashError =
                                    throwable.response()?.errorBody()?.let { responseBody ->
                                        try {
                                            val type = MobileCashErrorTypeToken().type
                                            // The body is read inside use, so the source is closed
                                            // even if reading throws. The charset comes from the
                                            // Content-Type header, with UTF-8 when none is given,
                                            // and is passed with the source to
                                            // HttpUtil.readBomAsCharset to pick the charset for
                                            // readString.
                                            val responseString = responseBody.source()
                                                .use { source ->
                                                    val charset = responseBody.contentType()
                                                        ?.charset(DefaultCharsets.UTF_8)
                                                    source.readString(
                                                        HttpUtil.readBomAsCharset(
                                                            source,
                                                            charset ?: DefaultCharsets.UTF_8
                                                        )
                                                    )
                                                }
                                            JsonHelper().fromJson(
                                                responseString,
                                                type
                                            ) as MobileCashError?
                                        } catch (e: Exception) {
                                            // If there's some exception here, simply return null
                                            null
                                        }
                                    }

                                // Failure rather than Error lets callers tell a missing record
                                // apart from other errors. Without a parsed body, an
                                // UNKNOWN_NOT_FOUND error with the message "Unknown Error" is used
                                // instead.
                                Resource.Failure(
                                    MobileCashRecordNotFoundException(
                                        mobileCashError
                                            ?: MobileCashError(
                                                MobileCashErrorCode.UNKNOWN_NOT_FOUND,
                                                "Unknown Error"
                                            )
                                    )
                                )
                            }
                            // A 401 drops the original HttpException and its body. It is replaced
                            // by a MobileCashBadAuthException that is still reported as
                            // Resource.Error.
                            401 -> {
                                Utils.logDebug()
                                Resource.Error(
                                    MobileCashBadAuthException()
                                )
                            }
                            else -> it
                        }
                    } else {
                        it
                    }
                }
                else -> {
                    it
                }
            }
        }
    }
}
