package app.tasks;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.push.PushDestinationBridge;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.ImageDownload;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MixedTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public MixedTaskRunnable(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                TableInvalidator tableInvalidator = (TableInvalidator) this.first;
                String[] tables = (String[]) this.second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tableInvalidator, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tables, "$tables");
                LogoutFragment logoutFragment = tableInvalidator.tracker;
                String[] ss = Arrays.copyOf(tables, tables.length);
                logoutFragment.getClass();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ss, "tables");
                synchronized (logoutFragment.observers) {
                    Iterator<Map.Entry<LogoutFragment.Observer, LogoutFragment.ObserverWrapper>> iterator = logoutFragment.observers.iterator();
                    while (true) {
                        l.b_2.e_2 checked = (l.b_2.e_2) iterator;
                        if (!checked.hasNext()) {
                            break;
                        }
                        Object next = checked.next();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(next, "(observer, wrapper)");
                        LogoutFragment.Observer key = (LogoutFragment.Observer) ((Map.Entry) next).getKey();
                        LogoutFragment.ObserverWrapper value = (LogoutFragment.ObserverWrapper) ((Map.Entry) next).getValue();
                        key.getClass();
                        if (!(key instanceof TableInvalidator.LocalObserver)) {
                            value.b(ss);
                        }
                    }
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                }
                return;
            case 1:
                Iterable listenersList = (List) this.first;
                f2.g_2 constraintTracker = (f2.g_2) this.second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listenersList, "$listenersList");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(constraintTracker, "this$0");
                Iterator it = listenersList.iterator();
                while (it.hasNext()) {
                    ((d2.a_2) it.next()).a(constraintTracker.e);
                }
                return;
            case 2:
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.first;
                com.google.common.util.concurrent.ListenableFuture innerFuture = (com.google.common.util.concurrent.ListenableFuture) this.second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(worker, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(innerFuture, "$innerFuture");
                synchronized (worker.e) {
                    if (worker.j) {
                        androidx.work.impl.utils.futures.SettableFuture<androidx.work.d_2.a_2> future = worker.k;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(future, "future");
                        int flags = k2.a_2.a;
                        future.h(new androidx.work.d_2.a_2.b_2());
                    } else {
                        worker.k.j(innerFuture);
                    }
                    kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                }
                return;
            case 3:
                PushDestinationBridge pushDestinationBridge = (PushDestinationBridge) this.first;
                String javascript = (String) this.second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pushDestinationBridge, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(javascript, "$javascript");
                pushDestinationBridge.webView.evaluateJavascript(javascript, null);
                return;
            default:
                ImageDownload.a((ImageDownload) this.first, (TaskCompletionSource) this.second);
                return;
        }
    }
}
