package app.tasks;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.EnhancedIntentService;

import java.util.List;

public final class IntentTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public IntentTaskRunnable(Object obj, Object obj2, Object obj3, int kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SqlQueryHost queryHost = (SqlQueryHost) this.first;
                String sql = (String) this.second;
                List inputArguments = (List) this.third;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(queryHost, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sql, "$sql");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inputArguments, "$inputArguments");
                queryHost.getClass();
                throw null;
            default:
                EnhancedIntentService.b((EnhancedIntentService) this.first, (Intent) this.second, (TaskCompletionSource) this.third);
                return;
        }
    }
}
