package callbacks

/** Receives a loaded [resource.Resource]: Error to onError, Failure to onFailure. */
interface ResultCallback<T> {
    fun onSuccess(data: T)

    fun onError(e: Throwable) {
    }

    fun onFailure(e: Throwable) {
    }

    fun onProgressChanged(loading: Boolean) {
    }
}
