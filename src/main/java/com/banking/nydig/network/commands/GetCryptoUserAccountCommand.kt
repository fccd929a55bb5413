/*
 * Fetches the balances of a crypto account by id. onExecute queues the request, and onSuccess and
 * onFailure pass the result model or the error to the listener. A null body reaches the listener
 * unchanged.
 */
package com.banking.nydig.network.commands

import android.content.Context
import app.command.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.net.NydigAPICommand
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel

/** Reads the balance of a crypto account (GET crypto-currency-accounts). */
class GetCryptoUserAccountCommand(
    context: Context,
    private val listener: GetCryptoUserAccountCommandListener,
    private val accountId: String
) : NydigAPICommand<CryptoUserAccountResponseModel>(listener, context) {

    interface GetCryptoUserAccountCommandListener : BaseCommand.CommandListener {
        fun onGetCryptoUserAccountCommandSuccess(response: CryptoUserAccountResponseModel?)
        fun onGetCryptoUserAccountCommandFailure(response: ErrorResponse)
    }

    override fun onExecute() {
        // One account id is passed to getCryptoUserAccounts. The result model holds a list of
        // account results rather than a single account.
        api.getCryptoUserAccounts(accountId).enqueue(this)
    }

    override fun onSuccess(response: CryptoUserAccountResponseModel?) {
        listener.onGetCryptoUserAccountCommandSuccess(response)
    }

    override fun onFailure(errResponse: ErrorResponse) {
        listener.onGetCryptoUserAccountCommandFailure(errResponse)
    }
}
