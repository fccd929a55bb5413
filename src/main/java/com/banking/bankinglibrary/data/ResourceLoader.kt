package com.banking.bankinglibrary.data

import resource.Resource
import kotlin.coroutines.cancellation.CancellationException

/** Runs a repository load: Success with the loaded value, or Error with the exception it threw; cancellation is rethrown. */
suspend fun <T> loadResource(f: suspend () -> T): Resource<T> {
    return try {
        Resource.Success(f())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Resource.Error(e)
    }
}
