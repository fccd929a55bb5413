package com.obvora.internal.data.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

// Auto-migration 13 to 14 of PulsateAppDatabase: adds the tables of the current schema that are still missing.
public final class PulsateAppDatabase_AutoMigration_13_14_Impl extends Migration {
    public PulsateAppDatabase_AutoMigration_13_14_Impl() {
        super(13, 14);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        PulsateAppDatabase_AutoMigration_8_9_Impl.createMissingTables(db);
    }
}
