/*
 * Defines a closed set of session lifecycle events, so a `when` over PulsateSessionEvent can cover
 * every case without an else branch.
 */
package com.obvora.internal.lifecycle.events

import com.obvora.internal.data.model.session.PulsateStartAndGetData

sealed class PulsateSessionEvent {
    object OnDefault : PulsateSessionEvent()

    /**
     * The start data is nullable, so handlers must null-check it separately from the success flag.
     */
    data class OnPulsateSessionStart(
        val success: Boolean,
        val aliasChanged: Boolean,
        val pulsateStartAndGetData: PulsateStartAndGetData?
    ) : PulsateSessionEvent()

    object OnPulsateSessionBlock : PulsateSessionEvent()

    data class OnPulsateSessionEnd(val success: Boolean) : PulsateSessionEvent()

    data class OnPulsateLogout(val success: Boolean) : PulsateSessionEvent()
}
