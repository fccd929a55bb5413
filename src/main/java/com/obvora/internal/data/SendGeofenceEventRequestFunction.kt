package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.event.PulsateSendGeofenceEventsBody
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.util.PulsateUtils

internal class SendGeofenceEventRequestFunction(
    private val pulsateGeofenceLogDBO: PulsateGeofenceLogDBO,
    private val dataManager: PulsateDataManager
) : (PulsateSendGeofenceEventsBody) -> lg.k_2<*> {

    override fun invoke(sendGeofenceEventsBody: PulsateSendGeofenceEventsBody): lg.k_2<*> {
        // The body is appended before the request is made, so the log record keeps it whatever the
        // outcome. After trimIndent the text is "Request Body - <json>" plus two newlines.
        pulsateGeofenceLogDBO.geofenceEventDetails += """
     Request Body - ${PulsateUtils.gson.toJson(sendGeofenceEventsBody)}


                """.trimIndent()

        return dataManager.mPulsateRequestManager.sendGeofenceEvent(sendGeofenceEventsBody)
    }
}
