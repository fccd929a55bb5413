/*
 * Logs the debug message of a Glia SDK exception; a null exception logs null as its message.
 */
package com.banking.bankinglibrary.activities

import com.glia.androidsdk.GliaException
import logging.AppLogger

internal object GliaErrorConsumer : (GliaException?) -> Unit {
    override fun invoke(exception: GliaException?) {
        AppLogger.log.debug("Glia Error : %s", exception?.debugMessage)
    }
}
