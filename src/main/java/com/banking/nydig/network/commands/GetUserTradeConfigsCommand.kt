/*
 * Fetches the trading settings of one account. onExecute asks the shared configuration endpoint
 * for the userTradeConfigs key and also sends the account id. onSuccess hands only the
 * userTradeConfigs section to the listener.
 */
package com.banking.nydig.network.commands

import android.content.Context
import app.command.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.net.NydigAPICommand
import com.banking.nydig.network.models.response.NydigResponseModel
import com.banking.nydig.network.models.response.UserTradeConfigsModel

/** Reads the trading limits of a crypto account (GET crypto-currency-configurations). */
class GetUserTradeConfigsCommand(
    context: Context,
    private val listener: GetUserTradeConfigsCommandListener,
    private val accountId: String?
) : NydigAPICommand<NydigResponseModel>(listener, context) {

    interface GetUserTradeConfigsCommandListener : BaseCommand.CommandListener {
        fun onGetUserTradeConfigsCommandSuccess(response: UserTradeConfigsModel?)
        fun onGetUserTradeConfigsCommandFailure(response: ErrorResponse)
    }

    override fun onExecute() {
        // The account id may be null and is passed on as it is. This is the only configuration
        // command here that sends a second argument.
        api.getCryptoCurrencyConfiguration("userTradeConfigs", accountId).enqueue(this)
    }

    override fun onSuccess(response: NydigResponseModel?) {
        listener.onGetUserTradeConfigsCommandSuccess(response?.userTradeConfigs)
    }

    override fun onFailure(errResponse: ErrorResponse) {
        listener.onGetUserTradeConfigsCommandFailure(errResponse)
    }
}
