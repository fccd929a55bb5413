/*
 * Selects by kind one of three UI-side actions, casting target and argument to the types that
 * action expects. Kind 0 handles a fragment strict-mode policy and violation. Kind 1 reads the
 * visitor code from a GliaVisitorCodeActivity before invoking the screen-sharing request. Any
 * other kind attaches a PulsateBigInApp to an activity.
 */
package app.ui.actions;

import static app.reflect.LibraryAccess.invoke;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.GliaVisitorCodeActivity;
import com.obvora.internal.features.inapp.entities.PulsateBigInApp;

import kotlin.jvm.internal.Intrinsics;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                FragmentStrictMode.Policy policy = (FragmentStrictMode.Policy) this.target;
                Violation violation = (Violation) this.argument;
                // Both values must be non-null; either check throws before the policy is used.
                Intrinsics.checkNotNullParameter(policy, "$policy");
                Intrinsics.checkNotNullParameter(violation, "$violation");
                policy.getClass();
                throw null;
            }
            case 1: {
                AppCompatActivity activity = (GliaVisitorCodeActivity) this.target;
                Object request = this.argument;
                int initialState = GliaVisitorCodeActivity.initialState;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(request, "$screenSharingRequest");
                // The visitor code text must parse as an int; otherwise NumberFormatException
                // propagates and the request's a method is never invoked.
                Integer.parseInt(((TextView) activity.findViewById(R.id.visitor_code)).getText().toString());
                invoke(request, "a");
            } break;
            // Any kind other than 0 and 1 reaches this case.
            default:
                PulsateBigInApp.attachToActivity((PulsateBigInApp) this.target, (Activity) this.argument);
                break;
        }
    }

}
