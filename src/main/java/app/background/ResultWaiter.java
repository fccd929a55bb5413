/*
 * Waits on a WorkerWrapper's worker result future and then finishes the wrapper, reaching its
 * private fields and methods through the LibraryAccess reflection helpers. A non-null result is
 * copied into the wrapper's mResult field. Every path ends with onWorkFinished in the finally
 * block, so cancellation, interruption or failure still close out the work.
 */
package app.background;

import static app.reflect.LibraryAccess.field;
import static app.reflect.LibraryAccess.invoke;
import static app.reflect.LibraryAccess.setField;

import android.annotation.SuppressLint;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class ResultWaiter implements Runnable {
    public final androidx.work.impl.WorkerWrapper workerWrapper;

    public ResultWaiter(androidx.work.impl.WorkerWrapper workerWrapper, String name) {
        this.workerWrapper = workerWrapper;
    }

    @Override
    @SuppressLint("SyntheticAccessor")
    public final void run() {
        String workSpecId;
        try {
            // get blocks this thread until the worker's future completes, is cancelled or fails;
            // each outcome goes to its own branch or catch below.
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
                // Only a non-null result is written, so a null result leaves mResult holding
                // whatever it held before.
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
            // Runs after success, cancellation, interruption and execution failure alike, so the
            // wrapper always records an outcome.
            invoke(this.workerWrapper, "onWorkFinished");
        }
    }

}
