/*
 * Runnable whose kind picks one of five jobs on a single captured target, reached mostly through
 * reflection into Room, WorkManager, Material search and a barcode camera preview. Kind 0 resets
 * an invalidation tracker, kind 1 drives a system alarm dispatcher, kind 3 animates a search view,
 * and kind 4 reports a camera rotation change. Any other kind adds an observer to the process
 * lifecycle.
 */
package app.tasks;

import static app.reflect.LibraryAccess.create;
import static app.reflect.LibraryAccess.field;
import static app.reflect.LibraryAccess.invoke;
import static app.reflect.LibraryAccess.setField;
import static app.reflect.LibraryAccess.type;

import android.animation.AnimatorSet;
import android.view.View;

import com.journeyapps.barcodescanner.CameraPreview;
import androidx.room.InvalidationTracker;
import android.animation.Animator;
import com.obvora.internal.lifecycle.PulsateLifecycleManager;

import java.io.Closeable;
import java.util.Arrays;

public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public MultiTaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                InvalidationTracker logoutFragment = (InvalidationTracker) this.target;
                // Under trackerLock, kind 0 marks the tracker uninitialized, clears every trigger
                // state and flags the table tracker to sync again, then closes the cleanup
                // statement if there is one.
                synchronized (field(logoutFragment, "trackerLock")) {
                    setField(logoutFragment, "initialized", false);
                    InvalidationTracker.ObservedTableTracker stateFlags = (InvalidationTracker.ObservedTableTracker) field(logoutFragment, "observedTableTracker");
                    // The table tracker is locked on its own so that its trigger states and its
                    // sync flag change together.
                    synchronized (stateFlags) {
                        Arrays.fill((boolean[]) field(stateFlags, "triggerStates"), false);
                        stateFlags.setNeedsSync(true);
                    }
                    Closeable closeable = logoutFragment.getCleanupStatement$room_runtime_release();
                    if (closeable != null) {
                        try {
                            closeable.close();
                        } catch (Throwable throwable) {
                            // Close failures are rethrown without a wrapper, so a checked
                            // IOException keeps its original type.
                            throw rethrowUnchecked(throwable);
                        }
                    }
                }
                return;
            case 1:
                invoke((androidx.work.impl.background.systemalarm.SystemAlarmDispatcher) this.target, "dequeueAndCheckForCompletion");
                return;
            default:
                // The default label comes before cases 3 and 4, but those kinds still match their
                // own labels; only kind 2 and kinds outside 0 to 4 land here.
                androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver((PulsateLifecycleManager) this.target);
                return;
            case 3:
                Object searchAnimationHelper = type("com.google.android.material.search.SearchViewAnimationHelper").cast(this.target);
                View view = (View) field(searchAnimationHelper, "rootView");
                // Moves the root view down by its own height before the translate animator set is
                // built, and the listener from the $3 helper class is attached before the set
                // starts.
                view.setTranslationY(view.getHeight());
                AnimatorSet animatorSet = (AnimatorSet) invoke(searchAnimationHelper, "getTranslateAnimatorSet", true);
                animatorSet.addListener((Animator.AnimatorListener) create(type("com.google.android.material.search.SearchViewAnimationHelper$3"), searchAnimationHelper));
                animatorSet.start();
                return;
            case 4:
                invoke((CameraPreview) field(this.target, "this$0"), "rotationChanged");
                return;
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast to the type parameter lets the original Throwable pass through as is;
        // the RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }

}
