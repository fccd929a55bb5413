/*
 * Turns each LiveData value into calls on one ResultCallback: unwrap reduces the value to a
 * Resource, then onChanged picks the callback method from its state.
 */
package app.callbacks

import androidx.lifecycle.Observer
import resource.Event
import resource.Resource
import resource.ResourceWrapper

/**
 * Forwards a LiveData value to a [ResultCallback]. The value may be a Resource, an Event holding
 * one (handled once) or a ResourceWrapper holding one.
 */
open class CallbackObserver<T>(val callback: ResultCallback<T>) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // A value that unwrap cannot reduce to a Resource, including an Event whose
        // getContentIfNotHandled gives null, produces no callback at all.
        val resource = unwrap(value) ?: return
        @Suppress("UNCHECKED_CAST")
        when (resource) {
            is Resource.Loading -> callback.onLoadingChanged(true)
            is Resource.Success -> {
                callback.onLoadingChanged(false)
                // The cast to T is unchecked, so a payload of another type surfaces only where the
                // callback uses it.
                callback.onSuccess(resource.data as T)
            }
            is Resource.Error -> {
                callback.onLoadingChanged(false)
                callback.onError(resource.throwable)
            }
            is Resource.Failure -> {
                callback.onLoadingChanged(false)
                callback.onFailed(resource.exception)
            }
            else -> callback.onLoadingChanged(false)
        }
    }

    protected open fun unwrap(value: Any?): Resource<*>? = when (value) {
        is Event<*> -> value.getContentIfNotHandled() as? Resource<*>
        is ResourceWrapper<*> -> value.resource as? Resource<*>
        is Resource<*> -> value
        else -> null
    }
}
