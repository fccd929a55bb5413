/*
 * Sends a prepared beacon event body through the data manager's request manager. It first logs the
 * body as JSON and appends the same JSON to the beacon log record held by this sender. The
 * returned Observable comes straight from the request manager.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.event.PulsateSendBeaconEventsBody
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.util.PulsateUtils
import io.reactivex.rxjava3.core.Observable

class BeaconEventSender(
    private val pulsateBeaconLogDBO: PulsateBeaconLogDBO,
    private val dataManager: PulsateDataManager,
) : (PulsateSendBeaconEventsBody) -> Observable<out Any> {
    override fun invoke(sendBeaconEventsBody: PulsateSendBeaconEventsBody): Observable<out Any> {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_EVENTS,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "PulsateDataManager - sendBeaconEvent() - Request Body - ${
                PulsateUtils.getGson().toJson(
                    sendBeaconEventsBody
                )
            }"
        )
        // The log record is changed in place, so repeated invocations on the same sender keep
        // appending, each entry followed by blank lines; trimIndent strips the common leading
        // indentation.
        pulsateBeaconLogDBO.beaconEventDetails += """
                PulsateDataManager - sendBeaconEvent() - Request Body - ${
            PulsateUtils.getGson().toJson(
                sendBeaconEventsBody
            )
        }


                """.trimIndent()
        return dataManager.mPulsateRequestManager.sendBeaconEvent(sendBeaconEventsBody)
    }
}
