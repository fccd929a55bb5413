package com.obvora.external.pulsate.listener

// Result of an SDK request that returns no value.
interface IPulsateRequestListener {
    fun onSuccess()
    fun onError(e: Throwable?)
}
