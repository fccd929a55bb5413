package app.tasks;

import androidx.work.impl.utils.futures.AbstractFuture;

import kotlin.collections.EmptyList;

public final class ForegroundFutureRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ForegroundFutureRunnable(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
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
                EmptyList queryCallbacks = EmptyList.a;
                throw null;
            default:
                i2.v_2 foregroundTask = (i2.v_2) this.first;
                androidx.work.impl.utils.futures.SettableFuture future = (androidx.work.impl.utils.futures.SettableFuture) this.second;
                if (!(foregroundTask.a.a instanceof AbstractFuture.b_2)) {
                    future.j(foregroundTask.k.getForegroundInfoAsync());
                    return;
                } else {
                    future.cancel(true);
                    return;
                }
        }
    }
}
