package app.tasks;

public final class SqlQueryHost implements androidx.sqlite.db.SupportSQLiteDatabase {
}
