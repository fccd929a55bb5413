/*
 * Base class for network commands that need the crypto API; it fetches that API from the service
 * locator when the command is constructed.
 */
package com.banking.nydig.network.net

import android.content.Context
import com.banking.core.commands.BaseNetworkCommand
import com.banking.nydig.network.NydigAPIInterface
import app.command.BaseCommand
import app.bridge.util.ServiceLocator

abstract class
NydigAPICommand <T>(commandListener: BaseCommand.CommandListener, context: Context): BaseNetworkCommand<T>(commandListener, context) {
    var api = ServiceLocator.getService(context, NydigAPIInterface::class.java).nydigAPI
}
