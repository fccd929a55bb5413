/*
 * Runs suspend loaders on a main-thread coroutine scope and publishes each load into LiveData:
 * Loading first, then the loader's result, or Error wrapping any thrown exception. An optional
 * mapper turns each Resource into the LiveData's own type. The scope lives as long as the view
 * model and is cancelled in onCleared, so loads still running then stop.
 */
package com.banking.bankinglibrary.arch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.bankinglibrary.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import resource.Resource
import java.util.concurrent.CancellationException

/**
 * A base [ViewModel] that owns a coroutine scope on the main dispatcher.
 * The scope is cancelled when the view model is cleared.
 */
abstract class BaseViewModel : ViewModel() {
    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and the Main dispatcher
     * lets data.value be set directly.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val tag = javaClass.simpleName

    fun <T> loadResource(data: MutableLiveData<Resource<T>>, valueLoader: suspend () -> Resource<T>) {
        loadResource(data, valueLoader, { it })
    }

    fun <T, R> loadResource(
        data: MutableLiveData<R>,
        valueLoader: suspend () -> Resource<T>,
        mapper: (Resource<T>) -> R
    ) {
        scope.launch {
            // Loading is set before the loader suspends, so observers can show progress.
            data.value = mapper(Resource.Loading())
            try {
                data.value = mapper(valueLoader())
            } catch (e: Exception) {
                Utils.logDebug()
                data.value = mapper(Resource.Error(e))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        scope.cancel(CancellationException("${javaClass.simpleName} has been cleared"))
    }
}
