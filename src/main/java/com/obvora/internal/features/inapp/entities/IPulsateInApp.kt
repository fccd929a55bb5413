package com.obvora.internal.features.inapp.entities

import android.app.Activity

// An in-app message view that can be shown over an activity.
interface IPulsateInApp {
    fun showInApp(activity: Activity)

    // Moves a visible message to the activity now in front.
    fun swapActivity()
}
