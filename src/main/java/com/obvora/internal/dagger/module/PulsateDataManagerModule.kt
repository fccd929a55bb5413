/*
 * Builds the SDK's data layer: one Room database, repositories that wrap its DAOs, a room manager
 * that groups them, a request manager for the server, and a data manager that combines storage and
 * network. Only the database is @Singleton, so each injection of the other types makes fresh
 * repository and manager objects that all read and write the same database.
 */
package com.obvora.internal.dagger.module

import android.app.Application
import androidx.room.Room
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obvora.R
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.network.PulsateRequestManager
import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.data.room.PulsateRoomManager
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo
import com.obvora.internal.data.room.inbox.PulsateInboxRepo
import com.obvora.internal.data.room.location.PulsateLocationRepo
import com.obvora.internal.data.room.logs.PulsateLogsRepo
import com.obvora.internal.data.room.settings.PulsateSettingsRepo
import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsRepo
import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient

// Storage, network and data access of the SDK.
@Module
class PulsateDataManagerModule {

    /**
     * Shared so that every repository talks to one Room instance over the same database file.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(application: Application): PulsateAppDatabase =
        Room.databaseBuilder(application, PulsateAppDatabase::class.java, DATABASE_NAME).build()

    @Provides
    fun provideGson(): Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    @Provides
    fun provideSettingsRepo(database: PulsateAppDatabase) = PulsateSettingsRepo(database.pulsateSettingsDao())

    @Provides
    fun provideUserRepo(database: PulsateAppDatabase) = PulsateUserRepo(database.pulsateUserDao())

    @Provides
    fun provideUserUseCases(userRepo: PulsateUserRepo) = PulsateUserUseCases(userRepo)

    @Provides
    fun provideSettingsUseCases(settingsRepo: PulsateSettingsRepo) = PulsateSettingsUseCases(settingsRepo)

    /**
     * The beacon, geofence, inbox, location, logs and analytics repos are built here directly,
     * while the settings and user repos come from the providers above.
     */
    @Provides
    fun provideRoomManager(
        database: PulsateAppDatabase,
        settingsRepo: PulsateSettingsRepo,
        userRepo: PulsateUserRepo
    ) = PulsateRoomManager(
        database,
        PulsateBeaconRepo(database.pulsateBeaconDao()),
        PulsateGeofenceRepo(database.pulsateGeofenceDao()),
        PulsateInboxRepo(database.pulsateInboxDao()),
        PulsateLocationRepo(database.pulsateLocationDao()),
        PulsateLogsRepo(
            database.pulsateLogsDao(),
            database.pulsateGeofenceLogsDao(),
            database.pulsateBeaconLogsDao(),
            database.pulsateJobLogsDao(),
            database.pulsateNewRelicDao()
        ),
        settingsRepo,
        userRepo,
        PulsateAnalyticsRepo(database.pulsateAnalyticsDao())
    )

    // Requests go to the server address stored in the settings, or to the one in resources.
    @Provides
    fun provideRequestManager(application: Application, gson: Gson, settingsRepo: PulsateSettingsRepo) = PulsateRequestManager(
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build(),
        gson
    ) {
        // The lambda runs on every request, so a server address saved in settings later is used
        // without rebuilding the manager. blockingGet blocks the requesting thread, which is an io
        // thread in PulsateRequestManager. Any failure while reading settings falls back to an
        // empty string.
        val serverUrl = try {
            settingsRepo.pulsateSettings.blockingGet().serverUrl
        } catch (e: Exception) {
            ""
        }
        // A blank stored address, such as an empty string or spaces, switches to the base_url
        // resource.
        serverUrl.ifBlank { application.getString(R.string.base_url) }
    }

    @Provides
    fun provideDataManager(
        application: Application,
        roomManager: PulsateRoomManager,
        requestManager: PulsateRequestManager,
        userUseCases: PulsateUserUseCases
    ) = PulsateDataManager(application, roomManager, requestManager, userUseCases)

    companion object {
        // Renaming this makes Room open a different, empty database file.
        private const val DATABASE_NAME = "pulsate_database"
    }
}
