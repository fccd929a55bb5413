package com.obvora.internal.data

import com.obvora.R
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedDTO
import com.obvora.internal.features.feed.feed.model.PulsateFeedState
import com.obvora.internal.util.PulsateUtils
import io.reactivex.rxjava3.core.Observable

internal class FeedErrorHandler(
    private val dataManager: PulsateDataManager,
) : (Throwable) -> Observable<out PulsateFeedState> {
    override fun invoke(e: Throwable): Observable<out PulsateFeedState> {
        val pulsateNetworkState = dataManager.handleInboxException(e)

        // A deleted user gets an empty, finished page-1 feed carrying the error state, instead of
        // cached data.
        return if (pulsateNetworkState.message == R.string.pulsate_deleted_user_error) {
            val feedState = PulsateFeedState(
                page = 1,
                feedItems = ArrayList(),
                hasReachedEndOfFeed = true,
                pulsateNetworkState = pulsateNetworkState
            )

            Observable.just(feedState)
        } else {
            dataManager.mPulsateRoomManager
                .getInboxForCurrentUser()
                .map {
                    // A null parse result falls back to an empty feed DTO.
                    return@map (PulsateUtils
                        .gson
                        .c(
                            PulsateFeedDTO::class.java,
                            it.inboxJSON
                        ) ?: PulsateFeedDTO()).asDomainModel()
                }.map {
                    // Cached items come back as page 1, marked as ended and paired with the error
                    // state.
                    PulsateFeedState(
                        page = 1,
                        feedItems = it.feedItems.toMutableList(),
                        hasReachedEndOfFeed = true,
                        pulsateNetworkState = pulsateNetworkState
                    )
                }
                .toObservable()
        }
    }
}
