package com.banking.bankinglibrary.utils

import logging.AppLogger

/**
 * A simple logger utility for network traffic.
 * By default, both log implementations write through [AppLogger]; either can be replaced.
 */
class NetworkLogger {

    companion object {
        val jsonContentTypes = setOf("application/json", "application/xml", "text/xml")
        var requestLoggingImpl: (String) -> Unit = {
            AppLogger.d("NetworkLogger: %s", it)
        }

        /**
         * The current requestLoggingImpl is copied here when the companion initialises, so
         * reassigning requestLoggingImpl later leaves response logging unchanged.
         */
        var responseLoggingImpl: (String) -> Unit = requestLoggingImpl
    }
}
