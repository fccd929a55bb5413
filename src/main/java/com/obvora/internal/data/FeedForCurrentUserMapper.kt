package com.obvora.internal.data

// Entry point of the R8 lambda adapter for the feed-for-current-user mapping: runs the wrapped lambda.
object FeedForCurrentUserMapper {
    @JvmStatic
    fun mapToFeed(function: (Any?) -> Any?, value: Any?): Any = function(value) as Any
}
