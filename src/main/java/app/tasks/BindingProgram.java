/*
 * Adapts the SupportSQLiteProgram binding calls to one of two backends picked by the kind field.
 * Kind 0 keeps bound values in a List indexed from one, and any other kind forwards each call with
 * the same index to an Android SQLiteProgram. Every binding method switches on kind, so kind and
 * the runtime type of delegate must agree. The constructor pairs kind 1 with a SQLiteProgram.
 */
package app.tasks;

import android.database.sqlite.SQLiteProgram;

import java.util.List;

public class BindingProgram implements androidx.sqlite.db.SupportSQLiteProgram {
    /**
     * Selects the backend for every call and is fixed at construction.
     */
    public final int kind;
    /**
     * Holds either a List of bound values or a SQLiteProgram, matching kind; it is typed Object so
     * that both fit.
     */
    public final Object delegate;

    public BindingProgram(SQLiteProgram delegate) {
        this.kind = 1;
        // Rejects a null program at once with the Kotlin null-check exception, instead of failing
        // at the first bind.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
    }

    // Pads the argument list with nulls up to the 1-based index, then stores the value there.
    public final void bindValue(int index, Object value) {
        // An index of 0 or below gives a negative position, which set rejects with an
        // IndexOutOfBoundsException.
        int position = index - 1;
        if (position >= ((List) this.delegate).size()) {
            // Example: an empty list and index 3 give position 2; the loop appends nulls at sizes
            // 0, 1 and 2, and set then fills the last slot. Rebinding an index that already exists
            // just overwrites it.
            for (int size = ((List) this.delegate).size(); size <= position; size++) {
                ((List) this.delegate).add(null);
            }
        }
        ((List) this.delegate).set(position, value);
    }

    @Override // androidx.sqlite.db.SupportSQLiteProgram
    public final void bindLong(int index, long value) {
        // Kind 0 records the value, and any other kind passes it straight to the platform program.
        switch (this.kind) {
            case 0:
                bindValue(index, Long.valueOf(value));
                return;
            default:
                ((SQLiteProgram) this.delegate).bindLong(index, value);
                return;
        }
    }

    @Override // androidx.sqlite.db.SupportSQLiteProgram
    public final void bindBlob(int index, byte[] value) {
        switch (this.kind) {
            case 0:
                // Both branches refuse a null blob; SQL NULL has to be bound through bindNull.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
                bindValue(index, value);
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
                ((SQLiteProgram) this.delegate).bindBlob(index, value);
                return;
        }
    }

    @Override // androidx.sqlite.db.SupportSQLiteProgram
    public final void close() {
        switch (this.kind) {
            case 0:
                // The list backend holds no resource, so closing it does nothing.
                return;
            default:
                ((SQLiteProgram) this.delegate).close();
                return;
        }
    }

    @Override // androidx.sqlite.db.SupportSQLiteProgram
    public final void bindNull(int index) {
        switch (this.kind) {
            case 0:
                // Stores a null entry, which is also what gap positions hold, so an explicit null
                // and a skipped index look the same in the list.
                bindValue(index, null);
                return;
            default:
                ((SQLiteProgram) this.delegate).bindNull(index);
                return;
        }
    }

    @Override // androidx.sqlite.db.SupportSQLiteProgram
    public final void bindString(int index, String value) {
        switch (this.kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
                bindValue(index, value);
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
                ((SQLiteProgram) this.delegate).bindString(index, value);
                return;
        }
    }

    @Override // androidx.sqlite.db.SupportSQLiteProgram
    public final void bindDouble(int index, double value) {
        switch (this.kind) {
            case 0:
                bindValue(index, Double.valueOf(value));
                return;
            default:
                ((SQLiteProgram) this.delegate).bindDouble(index, value);
                return;
        }
    }

    /** Kind 1 clears the platform program's bindings; the list kind forgets every stored value. */
    @Override
    public final void clearBindings() {
        if (this.kind == 1) {
            ((SQLiteProgram) this.delegate).clearBindings();
        } else {
            ((List) this.delegate).clear();
        }
    }
}
