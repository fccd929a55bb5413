package app.ui.actions;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.GliaVisitorCodeActivity;
import com.obvora.internal.features.inapp.entities.PulsateBigInApp;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dispatches on kind; target and argument are cast to the types that kind expects, so a mismatched
 * pair fails with ClassCastException when run.
 */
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
                Intrinsics.checkNotNullParameter(policy, "$policy");
                Intrinsics.checkNotNullParameter(violation, "$violation");
                policy.getClass();
                throw null;
            }
            // The visitor code field must hold a number: non-numeric text throws
            // NumberFormatException and request.a() is never reached.
            case 1: {
                AppCompatActivity activity = (GliaVisitorCodeActivity) this.target;
                Object request = this.argument;
                int initialState = GliaVisitorCodeActivity.initialState;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(request, "$screenSharingRequest");
                Integer.parseInt(((TextView) activity.findViewById(R.id.visitor_code)).getText().toString());
                invoke(request, "a");
            } break;
            // Every kind other than 0 and 1 is the in-app message case.
            default:
                PulsateBigInApp.b((PulsateBigInApp) this.target, (Activity) this.argument);
                break;
        }
    }

    // Calls a library method that is not public in the version we ship (a Class target means a static call).
    private static Object invoke(Object target, String name, Object... args) {
        try {
            for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
                for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                        m.setAccessible(true);
                        return m.invoke(java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null : target, args);
                    }
                }
            }
            throw new NoSuchMethodException(name);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
