/*
 * Coroutine context element that catches uncaught coroutine exceptions and hands each one to
 * PulsateProvider.logE.
 */
package com.obvora.internal.data

import com.obvora.internal.PulsateProvider
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DataManagerExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The coroutine context is not read and the exception is not rethrown, so logging is the
        // only handling the failure gets.
        PulsateProvider.logE(e = exception)
    }
}
