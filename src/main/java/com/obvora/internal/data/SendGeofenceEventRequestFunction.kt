/*
 * Records a geofence event body in its geofence log record, then starts the network request for
 * that body through the data manager's request manager.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.event.PulsateSendGeofenceEventsBody
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.util.PulsateUtils
import io.reactivex.rxjava3.core.ObservableSource

class SendGeofenceEventRequestFunction(
    private val pulsateGeofenceLogDBO: PulsateGeofenceLogDBO,
    private val dataManager: PulsateDataManager
) : (PulsateSendGeofenceEventsBody) -> ObservableSource<*> {

    override fun invoke(sendGeofenceEventsBody: PulsateSendGeofenceEventsBody): ObservableSource<*> {
        // The record is changed before the request is made, whatever its outcome. trimIndent drops
        // the blank first and last lines and the five-space indent, so each call appends "Request
        // Body - " plus the body's JSON and two newlines.
        pulsateGeofenceLogDBO.geofenceEventDetails += """
     Request Body - ${PulsateUtils.getGson().toJson(sendGeofenceEventsBody)}


                """.trimIndent()

        return dataManager.mPulsateRequestManager.sendGeofenceEvent(sendGeofenceEventsBody)
    }
}
