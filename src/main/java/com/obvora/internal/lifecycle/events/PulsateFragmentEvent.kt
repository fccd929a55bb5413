/*
 * Fragment-flow events: only resume and pause exist, and OnDefault is the initial value.
 */
package com.obvora.internal.lifecycle.events

import androidx.fragment.app.Fragment

sealed class PulsateFragmentEvent {
    object OnDefault: PulsateFragmentEvent()
    data class OnFragmentResumed(val fragment: Fragment): PulsateFragmentEvent()
    data class OnFragmentPaused(val fragment: Fragment): PulsateFragmentEvent()
}
