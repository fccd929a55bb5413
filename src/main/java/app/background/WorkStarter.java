/*
 * Starts a WorkerWrapper's worker once a precondition future completes, and links the worker's own
 * result future into the wrapper's mWorkerResultFuture. The wrapper's fields are reached
 * reflectively. ResultWaiter reads the same mWorkerResultFuture field to wait for the outcome.
 */
package app.background;

import static app.reflect.LibraryAccess.field;

import androidx.work.impl.utils.futures.AbstractFuture;

import com.google.common.util.concurrent.ListenableFuture;

public final class WorkStarter implements Runnable {
    public final androidx.work.impl.WorkerWrapper workerWrapper;
    public final ListenableFuture future;

    public WorkStarter(androidx.work.impl.WorkerWrapper workerWrapper, androidx.work.impl.utils.futures.SettableFuture future) {
        this.workerWrapper = workerWrapper;
        this.future = future;
    }

    @Override
    public final void run() {
        // Does not start the worker if the result future already holds an AbstractFuture.Cancellation
        // value.
        if (((androidx.work.impl.utils.futures.SettableFuture<androidx.work.ListenableWorker.Result>) field(this.workerWrapper, "mWorkerResultFuture")).isCancelled()) {
            return;
        }
        try {
            // Blocks until the precondition future finishes; if it failed or was cancelled, get
            // throws and the catch below fails the result future instead of starting work.
            this.future.get();
            androidx.work.Logger logger = androidx.work.Logger.get();
            Object tag = field(androidx.work.impl.WorkerWrapper.class, "TAG");
            String workSpecId = this.workerWrapper.getWorkSpec().id;
            logger.getClass();
            androidx.work.impl.WorkerWrapper workRecord = this.workerWrapper;
            ((androidx.work.impl.utils.futures.SettableFuture<androidx.work.ListenableWorker.Result>) field(workRecord, "mWorkerResultFuture")).setFuture(((androidx.work.ListenableWorker) field(workRecord, "mWorker")).startWork());
        } catch (Throwable ex) {
            ((androidx.work.impl.utils.futures.SettableFuture<androidx.work.ListenableWorker.Result>) field(this.workerWrapper, "mWorkerResultFuture")).setException(ex);
        }
    }

}
