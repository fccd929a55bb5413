/*
 * Runnable that holds a target, two arguments and a kind code, and makes one of two calls when
 * run. Each field is cast to the type that call needs. The fields are final, so the call is fixed
 * at construction and the object can be handed off to run later.
 */
package app.listeners;

import android.view.ViewGroup;

import com.obvora.internal.features.location.permission.PulsateBigInAppLocation;
import com.obvora.internal.view.PulsateOnSingleClickListener;

import java.util.Map;

public final class DeferredCallRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    /**
     * Argument order differs from field order, with kind last. If kind does not match the runtime
     * types of target, arg1 and arg2, the mistake shows up only as a ClassCastException inside
     * run().
     */
    public DeferredCallRunnable(Object target, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        // Kind 0 loads arg1 as the URL with arg2 as headers; any other kind calls
        // PulsateBigInAppLocation.showInParent.
        switch (kind) {
            case 0: {
                ((SsoBrowserFragment)target).webView.loadUrl((String)arg1, (Map<String, String>)arg2);
                break;
            }
            default: {
                PulsateBigInAppLocation.showInParent((PulsateBigInAppLocation)target, (ViewGroup)arg1, (PulsateOnSingleClickListener)arg2);
            }
        }
    }
}
