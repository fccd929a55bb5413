package com.banking.bankinglibrary.data

import resource.Resource

/** Runs a repository load: Success with the loaded value, or Error with the exception it threw. */
suspend fun <T> loadResource(f: suspend () -> T): Resource<T> {
    return try {
        Resource.Success(f())
    } catch (e: Exception) {
        Resource.Error(e)
    }
}
