/*
 * Abstract base declaring the SupportSQLiteDatabase contract, with no members of its own.
 */
package app.tasks;

public abstract class SqlQueryHost implements androidx.sqlite.db.SupportSQLiteDatabase {
}
