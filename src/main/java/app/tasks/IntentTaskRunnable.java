/*
 * Runnable holding three captured values and a kind. Its non-zero kind hands an Intent to the
 * handleIntent method of a Firebase messaging EnhancedIntentService through reflection, then
 * completes a Play services TaskCompletionSource.
 */
package app.tasks;

import static app.reflect.LibraryAccess.invoke;
import static app.reflect.LibraryAccess.type;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

public final class IntentTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public IntentTaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SqlQueryHost queryHost = (SqlQueryHost) this.first;
                String sql = (String) this.second;
                List inputArguments = (List) this.third;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(queryHost, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sql, "$sql");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inputArguments, "$inputArguments");
                queryHost.getClass();
                throw null;
            default:
                try {
                    // The service object is cast to the class looked up by name. The finally block
                    // sets a null task result even when handleIntent throws, so waiters on the
                    // task are released while the exception still propagates out of run.
                    invoke(type("com.google.firebase.messaging.EnhancedIntentService").cast(this.first), "handleIntent", (Intent) this.second);
                } finally {
                    ((TaskCompletionSource) this.third).setResult(null);
                }
                return;
        }
    }

}
