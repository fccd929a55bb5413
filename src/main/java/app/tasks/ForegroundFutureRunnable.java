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
                EmptyList queryCallbacks = EmptyList.INSTANCE;
                throw null;
            default:
                androidx.work.impl.utils.WorkForegroundRunnable foregroundTask = (androidx.work.impl.utils.WorkForegroundRunnable) this.first;
                androidx.work.impl.utils.futures.SettableFuture future = (androidx.work.impl.utils.futures.SettableFuture) this.second;
                if (!foregroundTask.getFuture().isCancelled()) {
                    future.setFuture(((androidx.work.ListenableWorker) field(foregroundTask, "mWorker")).getForegroundInfoAsync());
                    return;
                } else {
                    future.cancel(true);
                    return;
                }
        }
    }

    // Reads a library field that is not public in the version we ship.
    private static Object field(Object target, String name) {
        try {
            for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return f.get(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : target);
                    }
                }
            }
            throw new NoSuchFieldException(name);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
