/*
 * Turns each Resource state posted by a LiveData into ResultCallback calls. Progress always ends
 * before the success data, the error throwable or the failure exception is delivered.
 */
package callbacks

import androidx.lifecycle.Observer
import resource.Resource

/** Forwards each [Resource] a LiveData posts to a [ResultCallback]. */
class CallbackObserver<T>(val callback: ResultCallback<T>) : Observer<Any?> {

    /**
     * Loading only turns progress on. Every other Resource, including subtypes other than these
     * four, turns it off, and values that are not Resources are ignored.
     */
    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        when (value) {
            is Resource.Loading<*> -> callback.onProgressChanged(true)
            is Resource.Success<*> -> {
                callback.onProgressChanged(false)
                callback.onSuccess(value.data as T)
            }
            is Resource.Error<*> -> {
                callback.onProgressChanged(false)
                callback.onError(value.throwable)
            }
            is Resource.Failure<*> -> {
                callback.onProgressChanged(false)
                callback.onFailure(value.exception)
            }
            is Resource<*> -> callback.onProgressChanged(false)
        }
    }
}
