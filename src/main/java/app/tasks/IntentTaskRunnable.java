package app.tasks;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

public final class IntentTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public IntentTaskRunnable(Object obj, Object obj2, Object obj3, int kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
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
                    invoke(type("com.google.firebase.messaging.EnhancedIntentService").cast(this.first), "handleIntent", (Intent) this.second);
                } finally {
                    ((TaskCompletionSource) this.third).setResult(null);
                }
                return;
        }
    }

    // Calls a library method that is not public in the version we ship (a Class target means a static call).
    private static Object invoke(Object target, String name, Object... args) {
        try {
            for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
                for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                        m.setAccessible(true);
                        return m.invoke(java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null : target, args);
                    }
                }
            }
            throw new NoSuchMethodException(name);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
    // Loads a library class by name (it may be absent from the version we ship).
    private static Class<?> type(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
