/*
 * Room migration from schema 12 to 13 that backfills null values in two workspec columns; rows
 * that already hold a value are left as they are.
 */
package app.background;

public final class MigrationV12ToV13 extends androidx.room.migration.Migration {
    public static final MigrationV12ToV13 INSTANCE = new MigrationV12ToV13();

    public MigrationV12ToV13() {
        super(12, 13);
    }

    @Override
    public final void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("UPDATE workspec SET required_network_type = 0 WHERE required_network_type IS NULL ");
        // x'' is a zero-length blob literal, so a null content_uri_triggers becomes an empty blob
        // rather than staying null.
        db.execSQL("UPDATE workspec SET content_uri_triggers = x'' WHERE content_uri_triggers is NULL");
    }
}
