package app.callbacks

import resource.Resource
import resource.ResourceWrapper

/** A [CallbackObserver] for values posted as [ResourceWrapper]; other values are ignored. */
class ResourceWrapperCallbackObserver<T>(callback: ResultCallback<T>) : CallbackObserver<T>(callback) {

    override fun unwrap(value: Any?): Resource<*>? =
        (value as? ResourceWrapper<*>)?.resource as? Resource<*>
}
