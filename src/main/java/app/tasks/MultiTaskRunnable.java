package app.tasks;

import android.animation.AnimatorSet;
import android.view.View;

import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.CameraPreview$c;
import com.obvora.internal.lifecycle.PulsateLifecycleManager;

import java.io.Closeable;
import java.util.Arrays;

public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public MultiTaskRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                LogoutFragment logoutFragment = (LogoutFragment) this.target;
                synchronized (logoutFragment.lock) {
                    logoutFragment.active = false;
                    LogoutFragment.InjectionProvider stateFlags = logoutFragment.flags;
                    synchronized (stateFlags) {
                        Arrays.fill(stateFlags.values, false);
                        stateFlags.dirty = true;
                        kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    }
                    Closeable closeable = logoutFragment.closeable;
                    if (closeable != null) {
                        try {
                            closeable.close();
                        } catch (Throwable throwable) {
                            throw rethrowUnchecked(throwable);
                        }
                    }
                }
                return;
            case 1:
                androidx.work.impl.background.systemalarm.c_2.b((androidx.work.impl.background.systemalarm.c_2) this.target);
                return;
            default:
                PulsateLifecycleManager.i((PulsateLifecycleManager) this.target);
                return;
            case 3:
                com.google.android.material.search.n_2 searchAnimationHelper = (com.google.android.material.search.n_2) this.target;
                View view = searchAnimationHelper.c;
                view.setTranslationY(view.getHeight());
                AnimatorSet animatorSet = searchAnimationHelper.g(true);
                animatorSet.addListener(new com.google.android.material.search.l_2(searchAnimationHelper));
                animatorSet.start();
                return;
            case 4:
                CameraPreview.a(((CameraPreview$c) this.target).this$0);
                return;
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
