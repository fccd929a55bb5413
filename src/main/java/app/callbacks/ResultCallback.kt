package app.callbacks

/**
 * Receives a loaded [resource.Resource]: Error goes to onError (then onFailure), Failure to
 * onFailed (then onRecoverableFailure), Loading to onLoadingChanged (then onLoading).
 */
interface ResultCallback<T> {
    fun onSuccess(data: T)

    fun onError(error: Throwable) {
        onFailure(error)
    }

    fun onFailure(error: Throwable) {
    }

    fun onFailed(error: Throwable) {
        onRecoverableFailure(error)
    }

    fun onRecoverableFailure(error: Throwable) {
    }

    fun onLoadingChanged(isLoading: Boolean) {
        onLoading(isLoading)
    }

    fun onLoading(loading: Boolean) {
    }
}
