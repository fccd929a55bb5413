package com.banking.bankinglibrary.arch

/**
 * Receives a loaded [resource.Resource]: Error to onError; Failure, or Success without data, to
 * onDataUnavailable.
 */
interface ResultCallback<T> {
    fun onSuccess(data: T)

    fun onError(error: Throwable)

    fun onDataUnavailable(error: Throwable) {
    }

    fun onLoading(isLoading: Boolean) {
    }
}
