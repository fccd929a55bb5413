package com.obvora.external.pulsate.listener

// Result of an SDK request that returns a value.
interface IPulsateValueListener<T> {
    fun onSuccess(value: T)
    fun onError(e: Throwable)
}
