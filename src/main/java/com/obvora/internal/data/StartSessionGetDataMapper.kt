/*
 * Turns a start-session body into the session request stream, tagging each reply with whether
 * location was sent and wrapping it as a successful resource.
 */
package com.obvora.internal.data

import com.obvora.internal.common.PulsateResource
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.data.network.dto.request.session.PulsateStartSessionBody
import io.reactivex.rxjava3.core.ObservableSource

class StartSessionGetDataMapper(
    private val dataManager: PulsateDataManager
) : (PulsateStartSessionBody) -> ObservableSource<out PulsateResource<PulsateStartAndGetData>> {

    /**
     * withLocationData is true only when the request body carried a current location, so a body
     * with none marks the reply as location-free. Errors from startSession pass through unwrapped,
     * since only successful items reach the Success map.
     */
    override fun invoke(startAndGetDataBody: PulsateStartSessionBody): ObservableSource<out PulsateResource<PulsateStartAndGetData>> =
        dataManager.mPulsateRequestManager
            .startSession(startAndGetDataBody)
            .map { startAndGetData ->

                startAndGetData.withLocationData = startAndGetDataBody.currentLocation != null

                startAndGetData
            }
            .map { startAndGetData -> PulsateResource.Success(startAndGetData) as PulsateResource<PulsateStartAndGetData> }
}
