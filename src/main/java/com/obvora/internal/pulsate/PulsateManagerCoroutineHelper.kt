/*
 * Turns the Rx session and data streams into suspend calls by awaiting only each stream's last
 * item through lastOrError. Every method catches Exception, so an error in the stream, or an empty
 * stream, comes back as PulsateResource.Error instead of a thrown exception.
 */
package com.obvora.internal.pulsate

import com.obvora.internal.common.PulsateResource
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.features.session.PulsateSessionManagerPrivate
import kotlinx.coroutines.rx3.await

// Waits for the session requests from coroutines; a failure comes back as PulsateResource.Error.
class PulsateManagerCoroutineHelper(
    private val mPulsateSessionManagerPrivate: PulsateSessionManagerPrivate,
    private val mPulsateDataManager: PulsateDataManager
) {
    suspend fun awaitSessionStart(aliasChanged: Boolean): PulsateResource<PulsateStartAndGetData> = try {
        // Only the last emitted item of start's stream is returned; earlier items are dropped. An
        // empty stream makes lastOrError fail with NoSuchElementException, which becomes an Error.
        mPulsateSessionManagerPrivate.start(aliasChanged, 0).lastOrError().await()
    } catch (e: Exception) {
        PulsateResource.Error(e)
    }

    suspend fun awaitEndSession(): PulsateResource<Boolean> = try {
        // The last item's value is discarded, so Success(true) means only that the stream emitted
        // at least one item and then completed.
        mPulsateDataManager.endSessionUpdateData().lastOrError().await()
        PulsateResource.Success(true)
    } catch (e: Exception) {
        PulsateResource.Error(e)
    }

    suspend fun awaitLogoutCurrentUser(): PulsateResource<Boolean> = try {
        // As with endSession, the logout stream's last value is ignored, and any completed
        // non-empty stream reports Success(true).
        mPulsateDataManager.logoutCurrentUser().lastOrError().await()
        PulsateResource.Success(true)
    } catch (e: Exception) {
        PulsateResource.Error(e)
    }
}
