/*
 * Carries a single enabled flag for app ratings.
 */
package com.banking.core.models.response

data class AppRatings(val enabled: Boolean)
