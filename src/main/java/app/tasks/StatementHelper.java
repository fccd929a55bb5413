/*
 * Abstract base declaring the SupportSQLiteStatement contract, with no members of its own.
 */
package app.tasks;

public abstract class StatementHelper implements androidx.sqlite.db.SupportSQLiteStatement {
}
