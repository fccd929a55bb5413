/*
 * Gives callers the SDK's manager from the shared dependency graph held by PulsateProvider. The
 * no-argument form returns it directly. The credential form first rejects an app ID or app key
 * that is empty or contains a space, then stores the credentials on the manager before returning
 * it.
 */
package com.obvora.external.pulsate.factory

import com.obvora.external.pulsate.common.PulsateAuthData
import com.obvora.external.pulsate.manager.IPulsateManager
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import java.security.NoSuchAlgorithmException

object PulsateFactory {

    /**
     * Calls getDI() without an application, so the graph must already exist, which PulsateProvider
     * normally ensures at startup.
     */
    fun getInstance(): IPulsateManager {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_MANAGER,
            PulsateLogTag.PULSATE_MANAGER,
            "IPulsateManager getInstance()"
        )
        return PulsateProvider.getDI().pulsateManager()
    }

    @Throws(NoSuchAlgorithmException::class)
    fun getInstance(authData: PulsateAuthData): IPulsateManager? {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_MANAGER,
            PulsateLogTag.PULSATE_MANAGER,
            "IPulsateManager getInstance($authData)"
        )
        // For example, an mAppId of "my app" fails here, and the method returns null without
        // touching the manager.
        if (authData.mAppId.isEmpty() || authData.mAppId.contains(" ")) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_PULSATE_MANAGER,
                PulsateLogTag.PULSATE_MANAGER,
                "APP_ID is invalid - ${authData.mAppId}"
            )
            return null
        }
        if (authData.mAppKey.isEmpty() || authData.mAppKey.contains(" ")) {
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_PULSATE_MANAGER,
                PulsateLogTag.PULSATE_MANAGER,
                "APP_KEY is invalid - ${authData.mAppKey}"
            )
            return null
        }
        PulsateProvider.getDI().pulsateManager().setAuthorizationData(authData)
        return PulsateProvider.getDI().pulsateManager()
    }

}
