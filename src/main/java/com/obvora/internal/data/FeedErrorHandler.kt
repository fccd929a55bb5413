/*
 * Turns a feed loading error into a feed state so the stream still emits a result. The data
 * manager maps the error to a network state. A deleted-user error yields an empty feed, and any
 * other error falls back to the inbox JSON cached for the current user. Both paths report page 1
 * with no more data.
 */
package com.obvora.internal.data

import com.obvora.R
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedDTO
import com.obvora.internal.features.feed.feed.model.PulsateFeedState
import com.obvora.internal.util.PulsateUtils
import io.reactivex.rxjava3.core.Observable

class FeedErrorHandler(
    private val dataManager: PulsateDataManager,
) : (Throwable) -> Observable<out PulsateFeedState> {
    override fun invoke(e: Throwable): Observable<out PulsateFeedState> {
        val pulsateNetworkState = dataManager.handleInboxException(e)

        // Compares string resource ids; for a deleted user the cached inbox is not read at all.
        return if (pulsateNetworkState.message == R.string.pulsate_deleted_user_error) {
            val feedState = PulsateFeedState(
                mCurrentPage = 1,
                mFeedItems = ArrayList(),
                mNoMoreData = true,
                mPulsateNetworkState = pulsateNetworkState
            )

            Observable.just(feedState)
        } else {
            dataManager.mPulsateRoomManager
                .getInboxForCurrentUser()
                .map {
                    // If Gson returns null, as for null or empty JSON, an empty PulsateFeedDTO is
                    // used so asDomainModel always has an object.
                    return@map (PulsateUtils
                        .getGson()
                        .fromJson(
                            it.inboxJSON,
                            PulsateFeedDTO::class.java
                        ) ?: PulsateFeedDTO()).asDomainModel()
                }.map {
                    PulsateFeedState(
                        mCurrentPage = 1,
                        mFeedItems = it.feedItems.toMutableList(),
                        mNoMoreData = true,
                        mPulsateNetworkState = pulsateNetworkState
                    )
                }
                .toObservable()
        }
    }
}
