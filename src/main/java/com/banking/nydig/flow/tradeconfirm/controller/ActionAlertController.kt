package com.banking.nydig.flow.tradeconfirm.controller

import com.banking.nydig.flow.base.controller.BaseController
import logging.AppLogger

/** Base of the trade confirmation screen: a screen opened without its trade closes itself. */
abstract class ActionAlertController : BaseController() {

    fun handleMissingTransaction() {
        AppLogger.instance.error(IllegalStateException("TRANSACTION_REQUESTED missing"), "Trade confirmation opened without a trade")
        finish()
    }

    companion object {
        const val DEFAULT_VALUE = 0
        const val DEFAULT_FLAGS = 0
    }
}
