/*
 * Holds a success with data, a blocked result with nothing, or an error with a throwable and
 * optional data.
 */
package com.obvora.internal.common

sealed class PulsateResource<out T>(val data: T? = null, val error: Throwable? = null) {

    class Success<out T>(data: T) : PulsateResource<T>(data)
    class Blocked<T: Any> : PulsateResource<T>()
    class Error<T>(throwable: Throwable, data: T?=null) : PulsateResource<T>(data, throwable)
}
