package app.background;

import android.annotation.SuppressLint;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Waits for a record's result and stores a non-null result on the record.
 */
public final class ResultWaiter implements Runnable {
    public final androidx.work.impl.WorkerWrapper workerWrapper;

    /**
     * name is not kept.
     */
    public ResultWaiter(androidx.work.impl.WorkerWrapper workerWrapper, String name) {
        this.workerWrapper = workerWrapper;
    }

    @Override
    @SuppressLint("SyntheticAccessor")
    public final void run() {
        String workSpecId;
        try {
            // Blocks until done; a null result leaves workerWrapper.result unchanged.
            androidx.work.ListenableWorker.Result result = ((androidx.work.impl.utils.futures.SettableFuture<androidx.work.ListenableWorker.Result>) field(this.workerWrapper, "mWorkerResultFuture")).get();
            if (result == null) {
                androidx.work.Logger logger = androidx.work.Logger.get();
                Object tag = field(androidx.work.impl.WorkerWrapper.class, "TAG");
                workSpecId = this.workerWrapper.getWorkSpec().id;
                logger.getClass();
            } else {
                androidx.work.Logger logger = androidx.work.Logger.get();
                Object tag = field(androidx.work.impl.WorkerWrapper.class, "TAG");
                workSpecId = this.workerWrapper.getWorkSpec().id;
                result.toString();
                logger.getClass();
                setField(this.workerWrapper, "mResult", result);
            }
        } catch (CancellationException e) {
            androidx.work.Logger logger = androidx.work.Logger.get();
            Object tag = field(androidx.work.impl.WorkerWrapper.class, "TAG");
            logger.getClass();
        } catch (InterruptedException | ExecutionException e) {
            androidx.work.Logger logger = androidx.work.Logger.get();
            Object tag = field(androidx.work.impl.WorkerWrapper.class, "TAG");
            logger.getClass();
        } finally {
            // Runs on every path, including a null result and exceptions.
            invoke(this.workerWrapper, "onWorkFinished");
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
    // Writes a library field that is not public in the version we ship.
    private static void setField(Object target, String name, Object value) {
        try {
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        f.set(target, value);
                        return;
                    }
                }
            }
            throw new NoSuchFieldException(name);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
