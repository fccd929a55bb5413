/*
 * Lets a stored Kotlin lambda act as an RxJava callback: the reactive method RxJava calls decides
 * which helper receives the lambda and the incoming value. The helpers are on PulsateDataManager
 * or FeedForCurrentUserMapper. The single-argument apply picks its helper from kind at call time.
 */
package com.obvora.internal.data

import kotlin.jvm.internal.Lambda

// Wraps the data manager's lambdas as reactive Function, Consumer and BiFunction; kind picks the single-argument target.
class LambdaConsumerAdapter(
    lambda: Lambda<*>,
    @JvmField val kind: Int
) : io.reactivex.rxjava3.functions.Function<Any, Any>, io.reactivex.rxjava3.functions.Consumer<Any>, io.reactivex.rxjava3.functions.BiFunction<Any, Any, Any> {

    /**
     * Held untyped and cast to one- or two-argument form at each call, so a lambda of the wrong
     * arity fails with ClassCastException only when invoked.
     */
    @JvmField
    val function: Function<*> = lambda

    override fun accept(value: Any) {
        PulsateDataManager.acceptEndSessionUpdate(function as (Any?) -> Any?, value)
    }

    override fun apply(first: Any, second: Any): Any {
        return PulsateDataManager.buildInboxItemMap(function as (Any?, Any?) -> Any?, first, second)
    }

    override fun apply(value: Any): Any {
        // kind 0 maps to a feed, 1 sends a geofence event request, and any other value, negatives
        // included, falls to the beacon event request.
        return when (kind) {
            0 -> FeedForCurrentUserMapper.mapToFeed(function as (Any?) -> Any?, value)
            1 -> PulsateDataManager.sendGeofenceEventRequest(function as (Any?) -> Any?, value)
            else -> PulsateDataManager.sendBeaconEventRequest(function as (Any?) -> Any?, value)
        }
    }
}
