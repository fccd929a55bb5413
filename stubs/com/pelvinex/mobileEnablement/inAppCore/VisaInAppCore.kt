// Stand-in for the Visa in-app SDK core (com.pelvinex.mobileEnablement): keeps the configuration it is given.
package com.pelvinex.mobileEnablement.inAppCore

import android.content.Context

enum class VisaInAppEnvironment {
    Production,
    Sandbox
}

class VisaInAppConfig(val environment: VisaInAppEnvironment, val appId: String)

object VisaInAppCore {
    @JvmStatic
    var config: VisaInAppConfig? = null
        private set

    @JvmStatic
    fun configure(context: Context, config: VisaInAppConfig) {
        this.config = config
    }
}
