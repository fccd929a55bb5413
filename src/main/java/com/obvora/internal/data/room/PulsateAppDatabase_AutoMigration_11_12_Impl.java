package com.obvora.internal.data.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

// Auto-migration 11 to 12 of PulsateAppDatabase: adds the tables of the current schema that are still missing.
public final class PulsateAppDatabase_AutoMigration_11_12_Impl extends Migration {
    public PulsateAppDatabase_AutoMigration_11_12_Impl() {
        super(11, 12);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        PulsateAppDatabase_AutoMigration_8_9_Impl.createMissingTables(db);
    }
}
