/*
 * Lets a stored lambda serve as an RxJava Function or BiFunction. The two-argument apply always
 * builds a push preferences body. The single-argument apply either runs the lambda itself or
 * passes it to a PulsateDataManager helper, chosen by kind.
 */
package com.obvora.internal.data

import com.obvora.internal.common.PulsateResource
import kotlin.jvm.internal.Lambda

// Wraps the data manager's lambdas as reactive Function and BiFunction; kind picks the single-argument target.
class LambdaFunctionAdapter(
    lambda: Lambda<*>,
    @JvmField val kind: Int
) : io.reactivex.rxjava3.functions.Function<Any, Any>, io.reactivex.rxjava3.functions.BiFunction<Any, Any, Any> {

    /**
     * Kept untyped and cast per call, so a lambda of the wrong arity throws ClassCastException at
     * that call rather than at construction.
     */
    @JvmField
    val function: Function<*> = lambda

    override fun apply(first: Any, second: Any): Any {
        return PulsateDataManager.buildPushPreferencesBody(function as (Any?, Any?) -> Any?, first, second)
    }

    override fun apply(value: Any): Any {
        return when (kind) {
            // The lambda's result is cast to PulsateResource, so a lambda returning anything else
            // throws ClassCastException here.
            0 -> (function as (Any?) -> Any?).invoke(value) as PulsateResource<*>
            1 -> PulsateDataManager.sendMessageRequest(function as (Any?) -> Any?, value)
            // Any kind other than 0, 1 or 2, such as 3 or -1, goes to mapMoreFeedItemsState.
            2 -> PulsateDataManager.archiveInboxItemRequest(function as (Any?) -> Any?, value)
            else -> PulsateDataManager.mapMoreFeedItemsState(function as (Any?) -> Any?, value)
        }
    }
}
