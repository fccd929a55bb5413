/*
 * Room migration from schema 11 to 12 adding out_of_quota_policy to workspec; the DEFAULT 0 fills
 * existing rows, as SQLite requires for an added NOT NULL column.
 */
package app.background;

public final class MigrationV11ToV12 extends androidx.room.migration.Migration {
    public static final MigrationV11ToV12 INSTANCE = new MigrationV11ToV12();

    public MigrationV11ToV12() {
        super(11, 12);
    }

    @Override
    public final void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("ALTER TABLE workspec ADD COLUMN `out_of_quota_policy` INTEGER NOT NULL DEFAULT 0");
    }
}
