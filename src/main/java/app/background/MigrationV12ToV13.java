package app.background;

public final class MigrationV12ToV13 extends j1.a_2 {
    public static final MigrationV12ToV13 INSTANCE = new MigrationV12ToV13();

    public MigrationV12ToV13() {
        super(12, 13);
    }

    @Override
    public final void migrate(n1.b_2 db) {
        ph.f_2.g(db, "db");
        // Backfills NULLs so these columns read as 0 and an empty blob.
        db.o("UPDATE workspec SET required_network_type = 0 WHERE required_network_type IS NULL ");
        db.o("UPDATE workspec SET content_uri_triggers = x'' WHERE content_uri_triggers is NULL");
    }
}
