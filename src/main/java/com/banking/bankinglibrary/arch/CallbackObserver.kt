/*
 * Turns each Resource state a LiveData posts into ResultCallback calls. Loading reports
 * onLoading(true). Every other Resource state first reports onLoading(false) and then, where it
 * applies, one result call.
 */
package com.banking.bankinglibrary.arch

import androidx.lifecycle.Observer
import resource.Resource

/** Forwards each [Resource] a LiveData posts to a [ResultCallback]. */
class CallbackObserver<T>(val callback: ResultCallback<T>) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // Observes Any?, so a value that is not a Resource matches no branch and is ignored.
        // Success casts its data to T unchecked, so a type mismatch only shows up as a
        // ClassCastException where the callback uses it.
        @Suppress("UNCHECKED_CAST")
        when (value) {
            is Resource.Loading<*> -> callback.onLoading(true)
            is Resource.Success<*> -> {
                callback.onLoading(false)
                val data = value.data
                // Success with null data counts as no data, so onSuccess never receives null from
                // here.
                if (data == null) {
                    callback.onDataUnavailable(NoSuchElementException("No data"))
                } else {
                    callback.onSuccess(data as T)
                }
            }
            is Resource.Error<*> -> {
                callback.onLoading(false)
                callback.onError(value.throwable)
            }
            is Resource.Failure<*> -> {
                callback.onLoading(false)
                callback.onDataUnavailable(value.exception)
            }
            is Resource<*> -> callback.onLoading(false)
        }
    }
}
