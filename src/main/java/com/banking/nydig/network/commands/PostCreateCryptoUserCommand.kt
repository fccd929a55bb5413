/*
 * Registers the customer for crypto. onExecute posts a body listing the accepted agreements, and
 * onSuccess and onFailure pass the created user model or the error to the listener.
 */
package com.banking.nydig.network.commands

import android.content.Context
import app.command.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.net.NydigAPICommand
import com.banking.nydig.network.models.request.CreateCryptoUserRequestBody
import com.banking.nydig.network.models.response.CryptoUserResponseModel

/** Registers the customer as a crypto user (POST crypto-currency-users). */
class PostCreateCryptoUserCommand(
    context: Context,
    private val listener: PostCreateCryptoUserCommandListener,
    private val body: CreateCryptoUserRequestBody
) : NydigAPICommand<CryptoUserResponseModel>(listener, context) {

    interface PostCreateCryptoUserCommandListener : BaseCommand.CommandListener {
        fun onPostCreateCryptoUserSuccess(response: CryptoUserResponseModel?)
        fun onPostCreateCryptoUserFailure(response: ErrorResponse)
    }

    override fun onExecute() {
        // The body is sent as the caller built it; nothing here checks that the agreement list is
        // non-empty.
        api.postCreateCryptoUser(body).enqueue(this)
    }

    override fun onSuccess(response: CryptoUserResponseModel?) {
        // The response is the same user model that GetCryptoUserCommand returns.
        listener.onPostCreateCryptoUserSuccess(response)
    }

    override fun onFailure(errResponse: ErrorResponse) {
        listener.onPostCreateCryptoUserFailure(errResponse)
    }
}
