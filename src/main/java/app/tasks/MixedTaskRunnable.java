/*
 * Runnable whose kind picks one of five captured jobs across Room, WorkManager, a web bridge and a
 * download, each job reading its inputs from first and second. Kinds 0 and 1 fan a change out to
 * listeners. Kind 2 settles a constraint-tracking worker's result future under that worker's lock,
 * and kind 3 runs JavaScript in a WebView. The default kind completes a TaskCompletionSource with
 * the result or the failure of a reflective blockingDownload call.
 */
package app.tasks;

import static app.reflect.LibraryAccess.field;
import static app.reflect.LibraryAccess.invoke;

import androidx.room.InvalidationTracker;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.work.ListenableWorker;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import androidx.work.impl.workers.ConstraintTrackingWorkerKt;

import app.push.PushDestinationBridge;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MixedTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public MixedTaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 tells the local observers of the Room invalidation tracker that the named
                // tables changed.
                MultiInstanceInvalidationClient tableInvalidator = (MultiInstanceInvalidationClient) this.first;
                String[] tables = (String[]) this.second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tableInvalidator, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tables, "$tables");
                InvalidationTracker logoutFragment = tableInvalidator.getInvalidationTracker();
                // Works on a copy of the array, so later edits to the caller's array do not reach
                // this notification.
                String[] ss = Arrays.copyOf(tables, tables.length);
                logoutFragment.getClass();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ss, "tables");
                // Holding the observer map's monitor for the whole walk keeps the map from
                // changing under the iterator, for any code that locks the same map.
                synchronized (logoutFragment.getObserverMap$room_runtime_release()) {
                    Iterator<Map.Entry<InvalidationTracker.Observer, InvalidationTracker.ObserverWrapper>> iterator = logoutFragment.getObserverMap$room_runtime_release().iterator();
                    while (true) {
                        Iterator<Map.Entry<InvalidationTracker.Observer, InvalidationTracker.ObserverWrapper>> checked = iterator;
                        if (!checked.hasNext()) {
                            break;
                        }
                        Object next = checked.next();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(next, "(observer, wrapper)");
                        InvalidationTracker.Observer key = (InvalidationTracker.Observer) ((Map.Entry) next).getKey();
                        InvalidationTracker.ObserverWrapper value = (InvalidationTracker.ObserverWrapper) ((Map.Entry) next).getValue();
                        key.getClass();
                        // Remote observers are skipped; only in-process observers receive the
                        // table names.
                        if (!key.isRemote$room_runtime_release()) {
                            value.notifyByTableNames$room_runtime_release(ss);
                        }
                    }
                }
                return;
            case 1:
                Iterable listenersList = (List) this.first;
                androidx.work.impl.constraints.trackers.ConstraintTracker constraintTracker = (androidx.work.impl.constraints.trackers.ConstraintTracker) this.second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listenersList, "$listenersList");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(constraintTracker, "this$0");
                // Kind 1 reads currentState by reflection again for each listener and passes it to
                // each listener in list order.
                Iterator it = listenersList.iterator();
                while (it.hasNext()) {
                    ((ConstraintListener) it.next()).onConstraintChanged(field(constraintTracker, "currentState"));
                }
                return;
            case 2:
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.first;
                com.google.common.util.concurrent.ListenableFuture innerFuture = (com.google.common.util.concurrent.ListenableFuture) this.second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(worker, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(innerFuture, "$innerFuture");
                // Kind 2 holds the worker's lock so that the check of areConstraintsUnmet and the
                // write to future happen as one step.
                synchronized (field(worker, "lock")) {
                    // If the constraints have become unmet, the result is a retry and innerFuture
                    // is ignored; otherwise the output future follows innerFuture and completes
                    // with its result.
                    if ((Boolean) field(worker, "areConstraintsUnmet")) {
                        androidx.work.impl.utils.futures.SettableFuture<ListenableWorker.Result> future = (androidx.work.impl.utils.futures.SettableFuture<ListenableWorker.Result>) field(worker, "future");
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(future, "future");
                        Object flags = field(ConstraintTrackingWorkerKt.class, "TAG");
                        future.set(ListenableWorker.Result.retry());
                    } else {
                        ((androidx.work.impl.utils.futures.SettableFuture<ListenableWorker.Result>) field(worker, "future")).setFuture(innerFuture);
                    }
                }
                return;
            case 3:
                PushDestinationBridge pushDestinationBridge = (PushDestinationBridge) this.first;
                String javascript = (String) this.second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pushDestinationBridge, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(javascript, "$javascript");
                // Kind 3 runs the script string in the bridge's WebView without a result callback.
                pushDestinationBridge.webView.evaluateJavascript(javascript, null);
                return;
            default:
                // The default kind makes the value returned by blockingDownload on first the task
                // result. A RuntimeException becomes the task's failure instead, and any other
                // Throwable escapes run.
                try {
                    ((TaskCompletionSource) this.second).setResult(invoke(this.first, "blockingDownload"));
                } catch (RuntimeException e) {
                    ((TaskCompletionSource) this.second).setException(e);
                }
                return;
        }
    }

}
