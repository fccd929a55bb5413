/*
 * Logs that the current user's data loaded for a beacon event, under the beacon-event debug flag
 * and tag; the loaded record itself is ignored and not written to the log.
 */
package com.obvora.internal.data

import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

object CurrentUserSuccessLogger : (PulsateUserDataDBO) -> Unit {
    override fun invoke(dbo: PulsateUserDataDBO) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_EVENTS,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "sendBeaconEvent() - mPulsateRoomManager.getPulsateCurrentUserData() - doOnSuccess()"
        )
    }
}
