/*
 * Builds the SDK's dependency graph and runs its startup when the device finishes booting; other
 * intents are ignored, and nothing happens if the graph already exists.
 */
package com.obvora.internal

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class PulsateBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != null && intent.action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            PulsateProvider.createPulsate(context.applicationContext as Application)
        }
    }
}
