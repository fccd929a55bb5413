/*
 * Completion callback for the token registration started by
 * PushDestinationBridge.registerPushDestination. Only a successful task goes on to set up the push
 * destination.
 */
package app.push;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

public final class PushCompleteListener implements OnCompleteListener {
    public final PushDestinationBridge owner;

    public PushCompleteListener(PushDestinationBridge jsBridge) {
        this.owner = jsBridge;
    }

    @Override
    public final void onComplete(Task task) {
        PushDestinationBridge bridge = this.owner;
        Intrinsics.checkNotNullParameter(bridge, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        // A failed task does nothing, so the page gets neither a result nor an error callback.
        if (task.isSuccessful()) {
            bridge.ensureDestination();
        }
    }
}
