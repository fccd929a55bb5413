/*
 * Dagger module that builds the crash-report stack from the app's Room database. The DAO comes
 * from PulsateAppDatabase, the repository wraps that DAO, and the use-case bundle wraps the
 * repository. None of the providers carries a scope annotation, so Dagger calls them again for
 * each injection request instead of sharing one instance.
 */
package com.obvora.internal.features.newrelic.dagger

import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao
import com.obvora.internal.features.newrelic.domain.use_case.PulsateNewRelicUseCases
import com.obvora.internal.features.newrelic.domain.use_case.actions.PulsateDeleteNewRelicWithType
import com.obvora.internal.features.newrelic.domain.use_case.actions.PulsateDeleteNewRelicWithUid
import com.obvora.internal.features.newrelic.domain.use_case.actions.PulsateGetAllNewRelic
import com.obvora.internal.features.newrelic.domain.use_case.actions.PulsateInsertNewRelic
import dagger.Module
import dagger.Provides

@Module
class PulsateNewRelicModule {

    @Provides
    fun providePulsateNewRelicDao(appDatabase: PulsateAppDatabase): PulsateNewRelicDao = appDatabase.pulsateNewRelicDao()

    @Provides
    internal fun providePulsateNewRelicRepo(newRelicDao: PulsateNewRelicDao) = PulsateNewRelicRepo(newRelicDao)

    /**
     * All four action objects are built over the single repo argument, so within one bundle they
     * read and write the same repository instance.
     */
    @Provides
    internal fun providePulsateNewRelicUseCases(repo: PulsateNewRelicRepo) = PulsateNewRelicUseCases(
        insertNewRelic = PulsateInsertNewRelic(repo),
        getAllNewRelic = PulsateGetAllNewRelic(repo),
        deleteNewRelicWithUid = PulsateDeleteNewRelicWithUid(repo),
        deleteNewRelicWithType = PulsateDeleteNewRelicWithType(repo)
    )
}
