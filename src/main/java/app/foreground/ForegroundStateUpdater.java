/*
 * Runnable that registers one work item's constraints with a foreground dispatcher, given the
 * dispatcher and a work spec id. run() takes the work registry from the dispatcher's
 * WorkManagerImpl and looks up the id's WorkerWrapper under the registry's lock. Then, under the
 * dispatcher's own lock, it records the WorkSpec and hands the tracked set to the constraints
 * tracker. Fields of both library objects are read through field() by the names given as strings.
 */
package app.foreground;

import static app.reflect.LibraryAccess.field;

import androidx.work.impl.foreground.SystemForegroundDispatcher;

import androidx.work.impl.Processor;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.constraints.WorkConstraintsTracker;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecKt;

import java.util.Map;
import java.util.Set;

public final class ForegroundStateUpdater implements Runnable {

    public final SystemForegroundDispatcher dispatcher;
    public final String workSpecId;

    public ForegroundStateUpdater(SystemForegroundDispatcher dispatcher, String workSpecId) {
        this.dispatcher = dispatcher;
        this.workSpecId = workSpecId;
    }

    @Override
    public final void run() {
        WorkSpec workSpec;
        Processor workRegistry = ((WorkManagerImpl) field(this.dispatcher, "mWorkManagerImpl")).getProcessor();
        String id = this.workSpecId;
        synchronized (field(workRegistry, "mLock")) {
            // The foreground map is searched first, so an id held in both maps resolves to its
            // foreground WorkerWrapper.
            WorkerWrapper workRecord = ((Map<String, WorkerWrapper>) field(workRegistry, "mForegroundWorkMap")).get(id);
            if (workRecord == null) {
                workRecord = ((Map<String, WorkerWrapper>) field(workRegistry, "mEnqueuedWorkMap")).get(id);
            }
            workSpec = workRecord != null ? workRecord.getWorkSpec() : null;
        }
        // Nothing happens when neither map holds the id or hasConstraints() returns false. The registry lock is
        // already released here, so it is never held together with the dispatcher's mLock.
        if (workSpec != null && workSpec.hasConstraints()) {
            // The map is keyed by the generational id, while the set holds the WorkSpec itself;
            // replace() then receives the whole tracked set, not only the new spec.
            synchronized (field(this.dispatcher, "mLock")) {
                ((Map) field(this.dispatcher, "mWorkSpecById")).put(WorkSpecKt.generationalId(workSpec), workSpec);
                ((Set) field(this.dispatcher, "mTrackedWorkSpecs")).add(workSpec);
                SystemForegroundDispatcher foregroundDispatcher = this.dispatcher;
                ((WorkConstraintsTracker) field(foregroundDispatcher, "mConstraintsTracker")).replace((Set) field(foregroundDispatcher, "mTrackedWorkSpecs"));
            }
        }
    }

}
