/*
 * Runnable that performs one of two captured jobs, selected by kind, with first and second as its
 * inputs. Any kind other than 0 links a WorkManager foreground task's output future to its
 * worker's foreground info, or cancels that output if the task's own future is already cancelled.
 */
package app.tasks;

import static app.reflect.LibraryAccess.field;

import androidx.work.impl.utils.futures.AbstractFuture;

import kotlin.collections.EmptyList;

public final class ForegroundFutureRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ForegroundFutureRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SqlQueryHost queryHost = (SqlQueryHost) this.first;
                String query = (String) this.second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(queryHost, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(query, "$query");
                queryHost.getClass();
                EmptyList queryCallbacks = EmptyList.INSTANCE;
                throw null;
            default:
                androidx.work.impl.utils.WorkForegroundRunnable foregroundTask = (androidx.work.impl.utils.WorkForegroundRunnable) this.first;
                androidx.work.impl.utils.futures.SettableFuture future = (androidx.work.impl.utils.futures.SettableFuture) this.second;
                // Checking cancellation first means the worker is not asked for foreground info
                // after the task is cancelled; in that case the output is cancelled with
                // interruption allowed.
                if (!foregroundTask.getFuture().isCancelled()) {
                    // setFuture makes the output complete with whatever getForegroundInfoAsync
                    // later yields; the worker is read from mWorker by reflection.
                    future.setFuture(((androidx.work.ListenableWorker) field(foregroundTask, "mWorker")).getForegroundInfoAsync());
                    return;
                } else {
                    future.cancel(true);
                    return;
                }
        }
    }

}
