package com.obvora.external.pulsate.listener

// Told the new unread badge count; returns the count the app shows.
interface IPulsateBadgeUpdateListener {
    fun onBadgeUpdate(badge: Int): Int
}
