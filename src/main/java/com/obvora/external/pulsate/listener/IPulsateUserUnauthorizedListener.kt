package com.obvora.external.pulsate.listener

// Told when an unauthorized user tries to open the feed.
interface IPulsateUserUnauthorizedListener {
    fun onUnauthorizedAction()
}
