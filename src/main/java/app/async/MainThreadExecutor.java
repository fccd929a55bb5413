/*
 * Gives WorkManager's TaskExecutor two executors. The serial one wraps the given ExecutorService
 * and runs submitted tasks one after another. The main-thread one posts each command to a Handler
 * bound to the main looper, which is created at construction and reached by the nested
 * HandlerExecutor through its owner reference.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutorImpl;
import androidx.work.impl.utils.taskexecutor.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class MainThreadExecutor implements TaskExecutor {
    public final SerialExecutorImpl executor;
    public final HandlerExecutor listener;
    public final Handler mainHandler;

    public MainThreadExecutor(ExecutorService executor) {
        // The main looper is used no matter which thread builds this object, so posted work lands
        // on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        this.mainHandler = handler;
        this.listener = new HandlerExecutor(this);
        this.executor = new SerialExecutorImpl(executor);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return listener;
    }

    @Override
    public SerialExecutor getSerialTaskExecutor() {
        return executor;
    }

    /** Runs tasks on the main thread through the executor's handler. */
    public static final class HandlerExecutor implements Executor {
        public final MainThreadExecutor owner;

        public HandlerExecutor(MainThreadExecutor owner) {
            this.owner = owner;
        }

        @Override
        public void execute(Runnable command) {
            // post queues the command, so it runs later even when execute is called from the main
            // thread.
            owner.mainHandler.post(command);
        }
    }
}
