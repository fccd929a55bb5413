package com.obvora.internal.data.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

// Auto-migration 10 to 11 of PulsateAppDatabase: adds the tables of the current schema that are still missing.
public final class PulsateAppDatabase_AutoMigration_10_11_Impl extends Migration {
    public PulsateAppDatabase_AutoMigration_10_11_Impl() {
        super(10, 11);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        PulsateAppDatabase_AutoMigration_8_9_Impl.createMissingTables(db);
    }
}
