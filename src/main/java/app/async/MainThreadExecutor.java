package app.async;

import android.os.Handler;
import android.os.Looper;

import executors.SerialExecutor;

import java.util.concurrent.ExecutorService;

public final class MainThreadExecutor implements TaskExecutor {
    public final SerialExecutor executor;
    public final MainThreadExecutor$HandlerExecutor listener;
    public final Handler mainHandler;

    public MainThreadExecutor(ExecutorService executor) {
        Handler handler = new Handler(Looper.getMainLooper());
        this.mainHandler = handler;
        this.listener = new MainThreadExecutor$HandlerExecutor(this);
        this.executor = new SerialExecutor(executor);
    }
}
