/*
 * Provides the analytics chain to Dagger. The DAO comes from the app database, the repository
 * wraps the DAO, and the use cases bundle insert, get-all and delete-all actions that share one
 * repository instance. None of the providers is scoped, so Dagger calls them again each time a
 * dependency is requested.
 */
package com.obvora.internal.features.analytics.dagger

import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsDao
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsRepo
import com.obvora.internal.features.analytics.domain.use_case.PulsateAnalyticsUseCases
import com.obvora.internal.features.analytics.domain.use_case.actions.PulsateDeleteAllAnalytics
import com.obvora.internal.features.analytics.domain.use_case.actions.PulsateGetAllAnalytics
import com.obvora.internal.features.analytics.domain.use_case.actions.PulsateInsertAnalytics
import dagger.Module
import dagger.Provides

@Module
class PulsateAnalyticsModule {

    /**
     * Dagger needs a PulsateAppDatabase binding elsewhere in the graph to satisfy this parameter.
     */
    @Provides
    fun providePulsateAnalyticsDao(appDatabase: PulsateAppDatabase): PulsateAnalyticsDao = appDatabase.pulsateAnalyticsDao()

    @Provides
    fun providePulsateAnalyticsRepo(analyticsDao: PulsateAnalyticsDao) = PulsateAnalyticsRepo(analyticsDao)

    @Provides
    fun providePulsateAnalyticsUseCases(repo: PulsateAnalyticsRepo) = PulsateAnalyticsUseCases(
            insertAnalytics = PulsateInsertAnalytics(repo),
            getAllAnalytics = PulsateGetAllAnalytics(repo),
            deleteAllAnalytics = PulsateDeleteAllAnalytics(repo)
    )
}
