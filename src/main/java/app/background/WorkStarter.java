package app.background;

import androidx.work.impl.utils.futures.AbstractFuture;

import com.google.common.util.concurrent.ListenableFuture;

public final class WorkStarter implements Runnable {
    public final WorkRecord workerWrapper;
    public final ListenableFuture future;

    public WorkStarter(WorkRecord workerWrapper, androidx.work.impl.utils.futures.SettableFuture future) {
        this.workerWrapper = workerWrapper;
        this.future = future;
    }

    @Override
    public final void run() {
        // Does not start the worker if the result future already holds an AbstractFuture.b_2
        // value.
        if (this.workerWrapper.resultFuture.a instanceof AbstractFuture.b_2) {
            return;
        }
        try {
            // Blocks until the prerequisite future finishes; its failure or cancellation goes to
            // the catch and is set on the result future instead of starting work.
            this.future.get();
            androidx.work.Logger logger = androidx.work.Logger.get();
            int tag = WorkRecord.tag;
            String workSpecId = this.workerWrapper.workSpec.id;
            logger.getClass();
            WorkRecord workRecord = this.workerWrapper;
            workRecord.resultFuture.j(workRecord.worker.startWork());
        } catch (Throwable ex) {
            this.workerWrapper.resultFuture.i(ex);
        }
    }
}
