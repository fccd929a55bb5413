/*
 * Exposes the Room database as fourteen abstract DAO getters and holds no query code of its own.
 * Room supplies the concrete subclass, and callers get each DAO from an instance made by Room's
 * database builder.
 */
package com.obvora.internal.data.room

import androidx.room.RoomDatabase
import com.obvora.internal.data.room.beacon.PulsateBeaconDao
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao
import com.obvora.internal.data.room.inbox.PulsateInboxDao
import com.obvora.internal.data.room.location.PulsateLocationDao
import com.obvora.internal.data.room.logs.PulsateBeaconLogsDao
import com.obvora.internal.data.room.logs.PulsateGeofenceLogsDao
import com.obvora.internal.data.room.logs.PulsateJobLogsDao
import com.obvora.internal.data.room.logs.PulsateLogsDao
import com.obvora.internal.data.room.polygon.PulsatePolygonDao
import com.obvora.internal.data.room.settings.PulsateSettingsDao
import com.obvora.internal.data.room.user.PulsateUserDao
import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsDao
import com.obvora.internal.features.feed.feed.data.room.PulsateFeedDao
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao

// The SDK's Room database; PulsateAppDatabase_Impl is its generated implementation.
abstract class PulsateAppDatabase : RoomDatabase() {
    /**
     * Each getter is abstract and takes no arguments; Room implements it, and the queries live in
     * the DAO's methods, not in this class.
     */
    abstract fun pulsateBeaconDao(): PulsateBeaconDao
    abstract fun pulsateGeofenceDao(): PulsateGeofenceDao
    abstract fun pulsateLocationDao(): PulsateLocationDao
    abstract fun pulsateInboxDao(): PulsateInboxDao
    abstract fun pulsateLogsDao(): PulsateLogsDao
    abstract fun pulsateGeofenceLogsDao(): PulsateGeofenceLogsDao
    abstract fun pulsateBeaconLogsDao(): PulsateBeaconLogsDao
    abstract fun pulsateJobLogsDao(): PulsateJobLogsDao
    abstract fun pulsateSettingsDao(): PulsateSettingsDao
    /**
     * All of these DAOs work on this one database, so they share one SQLite file and the schema
     * version that the migrations in this package reach.
     */
    abstract fun pulsateUserDao(): PulsateUserDao
    abstract fun pulsateAnalyticsDao(): PulsateAnalyticsDao
    abstract fun pulsateNewRelicDao(): PulsateNewRelicDao
    abstract fun pulsateFeedDao(): PulsateFeedDao
    abstract fun pulsatePolygonDao(): PulsatePolygonDao
}
