/*
 * Groups the session calls: setting the app id and key, starting a session with or without an
 * alias, and logging out the current alias. The last three report through an optional request
 * listener.
 */
package com.obvora.external.pulsate.manager.sub

import com.obvora.external.pulsate.common.PulsateAuthData
import com.obvora.external.pulsate.listener.IPulsateRequestListener

// Public API of the Pulsate Session part.
interface IPulsateSessionManager {
    fun setAuthorizationData(authData: PulsateAuthData)
    fun logoutCurrentAlias(requestListener: IPulsateRequestListener?)
    fun startPulsateSession(requestListener: IPulsateRequestListener?)
    fun startPulsateSessionForAlias(alias: String, requestListener: IPulsateRequestListener?)
}
