/*
 * Plain value record holding a thread user's avatar and full name.
 */
package com.obvora.internal.data.model.feed.thread

data class PulsateCreateThreadUser(val avatar: String, val fullname: String)
