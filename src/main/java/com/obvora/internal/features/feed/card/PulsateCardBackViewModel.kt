/*
 * Records a card-back impression as a user action at most once per view model instance. The insert
 * runs on a coroutine scope using the IO dispatcher and a SupervisorJob. A handler sends any
 * exception thrown in that coroutine to the New Relic manager taken from the DI provider.
 */
package com.obvora.internal.features.feed.card

import androidx.lifecycle.ViewModel

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import com.obvora.internal.features.user.use_case.PulsateUserUseCases

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers


class PulsateCardBackViewModel : ViewModel() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val handler = CoroutineExceptionHandler { _, e ->
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
    }
    /**
     * This flag is set before the launch, so a second call is ignored even if the first insert
     * fails.
     */
    private var impressionRecorded = false

    override fun onCleared() {
        super.onCleared()
        impressionRecorded = false
    }

    fun recordImpression(card: PulsateFeedItemCard?) {
        if (!impressionRecorded){
            impressionRecorded = true
            val cases: PulsateUserUseCases = PulsateProvider.getDI().userUseCases()
            // The campaign guid falls back to an empty string when the card or its campaignGuid is
            // null.
            scope.launch(handler) {
                cases.insertUserAction.invoke(
                    card?.campaignGuid ?: "",
                    "card_back_impression",
                    "campaign",
                    false
                )
            }
        }
    }
}
