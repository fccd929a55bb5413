package app.background;

public final class MigrationV11ToV12 extends j1.a_2 {
    public static final MigrationV11ToV12 INSTANCE = new MigrationV11ToV12();

    public MigrationV11ToV12() {
        super(11, 12);
    }

    @Override
    public final void migrate(n1.b_2 db) {
        ph.f_2.g(db, "db");
        // NOT NULL needs the default so existing rows get 0.
        db.o("ALTER TABLE workspec ADD COLUMN `out_of_quota_policy` INTEGER NOT NULL DEFAULT 0");
    }
}
