package app.foreground;

import androidx.work.impl.foreground.SystemForegroundDispatcher;

import app.background.WorkRecord;
import app.background.WorkRegistry;
import app.bridge.util.ComparatorUtils;
import app.work.WorkSpec;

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
        // Looks up records first, then pendingRecords; only the spec reference is kept once the
        // registry lock is released.
        WorkRegistry workRegistry = this.dispatcher.a.f;
        String id = this.workSpecId;
        synchronized (workRegistry.lock) {
            WorkRecord workRecord = workRegistry.records.get(id);
            if (workRecord == null) {
                workRecord = workRegistry.pendingRecords.get(id);
            }
            workSpec = workRecord != null ? workRecord.workSpec : null;
        }
        // Nothing happens when neither map holds the id or c() returns false. The registry lock is
        // already released here, so it is never held together with j.
        if (workSpec != null && workSpec.c()) {
            synchronized (this.dispatcher.j) {
                this.dispatcher.m.put(ComparatorUtils.idOf(workSpec), workSpec);
                this.dispatcher.n.add(workSpec);
                SystemForegroundDispatcher foregroundDispatcher = this.dispatcher;
                foregroundDispatcher.o.d(foregroundDispatcher.n);
            }
        }
    }
}
