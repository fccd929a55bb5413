/*
 * Kind 0 checks that the ContactsController and the String result are non-null, then passes the
 * result to the controller's callback. Every other kind treats target as a CameraEventHolder and
 * payload as a PreviewFrameData. It queues a ScanDispatchTask of kind 3 on the holder's executor,
 * but only while the holder is active.
 */
package contacts;

import app.bridge.locator.ServiceLocator;
import app.bridge.util.SecurityHelper;
import kotlin.jvm.internal.Intrinsics;
import app.camera.CameraEventHolder;
import app.camera.PreviewFrameData;
import app.barcode.ScanDispatchTask;

/** Runs one of two deferred actions, selected by {@code kind}. */
public final class CallbackRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;

    public CallbackRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    ContactsController controller = (ContactsController) this.target;
                    String result = (String) this.payload;
                    int seed = ServiceLocator.randomSeedValue();
                    // Intrinsics.checkNotNullParameter throws a NullPointerException carrying the
                    // label if the argument is null. The seed expression chooses which text
                    // becomes that label.
                    Intrinsics.checkNotNullParameter(controller, ServiceLocator.decodeString(97, seed * 5 % seed != 0 ? ServiceLocator.decodeString(81, "\ud86c\ude42") : "5**7av"));
                    int seed2 = ServiceLocator.randomSeedValue();
                    Intrinsics.checkNotNullParameter(result, ServiceLocator.decodeString(141, seed2 * 3 % seed2 == 0 ? ")d|" : SecurityHelper.decodeString(29, "PJV3MhBqHE3p")));
                    // The String passes to the callback unchanged.
                    controller.callback.invoke(result);
                    return;
                }
            default:
                {
                    CameraEventHolder holder = (CameraEventHolder) this.target;
                    PreviewFrameData frame = (PreviewFrameData) this.payload;
                    // Frames that arrive after the holder is no longer active are dropped rather
                    // than queued.
                    if (holder.active) {
                        holder.executor.execute(new ScanDispatchTask(3, holder, frame));
                    }
                    return;
                }
        }
    }
}
