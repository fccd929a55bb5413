package app.background;

import android.annotation.SuppressLint;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Waits for a record's result and stores a non-null result on the record.
 */
public final class ResultWaiter implements Runnable {
    public final WorkRecord workerWrapper;

    /**
     * name is not kept.
     */
    public ResultWaiter(WorkRecord workerWrapper, String name) {
        this.workerWrapper = workerWrapper;
    }

    @Override
    @SuppressLint("SyntheticAccessor")
    public final void run() {
        String workSpecId;
        try {
            // Blocks until done; a null result leaves workerWrapper.result unchanged.
            androidx.work.ListenableWorker.Result result = this.workerWrapper.resultFuture.get();
            if (result == null) {
                androidx.work.Logger logger = androidx.work.Logger.get();
                int tag = WorkRecord.tag;
                workSpecId = this.workerWrapper.workSpec.id;
                logger.getClass();
            } else {
                androidx.work.Logger logger = androidx.work.Logger.get();
                int tag = WorkRecord.tag;
                workSpecId = this.workerWrapper.workSpec.id;
                result.toString();
                logger.getClass();
                this.workerWrapper.result = result;
            }
        } catch (CancellationException e) {
            androidx.work.Logger logger = androidx.work.Logger.get();
            int tag = WorkRecord.tag;
            logger.getClass();
        } catch (InterruptedException | ExecutionException e) {
            androidx.work.Logger logger = androidx.work.Logger.get();
            int tag = WorkRecord.tag;
            logger.getClass();
        } finally {
            // Runs on every path, including a null result and exceptions.
            this.workerWrapper.onWorkFinished();
        }
    }
}
