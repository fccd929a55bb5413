package app.tasks;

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

    public MultiTaskRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                InvalidationTracker logoutFragment = (InvalidationTracker) this.target;
                synchronized (field(logoutFragment, "trackerLock")) {
                    setField(logoutFragment, "initialized", false);
                    InvalidationTracker.ObservedTableTracker stateFlags = (InvalidationTracker.ObservedTableTracker) field(logoutFragment, "observedTableTracker");
                    synchronized (stateFlags) {
                        Arrays.fill((boolean[]) field(stateFlags, "triggerStates"), false);
                        stateFlags.setNeedsSync(true);
                        kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    }
                    Closeable closeable = logoutFragment.getCleanupStatement$room_runtime_release();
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
                invoke((androidx.work.impl.background.systemalarm.SystemAlarmDispatcher) this.target, "dequeueAndCheckForCompletion");
                return;
            default:
                androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver((PulsateLifecycleManager) this.target);
                return;
            case 3:
                Object searchAnimationHelper = type("com.google.android.material.search.SearchViewAnimationHelper").cast(this.target);
                View view = (View) field(searchAnimationHelper, "rootView");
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
        throw (T) thrown;
    }

    // Reads a library field that is not public in the version we ship.
    private static Object field(Object target, String name) {
        try {
            for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return f.get(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : target);
                    }
                }
            }
            throw new NoSuchFieldException(name);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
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
    // Loads a library class by name (it may be absent from the version we ship).
    private static Class<?> type(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
    // Creates a library object through a constructor that is not public in the version we ship.
    private static Object create(Class<?> type, Object... args) {
        try {
            for (java.lang.reflect.Constructor<?> k : type.getDeclaredConstructors()) {
                if (k.getParameterTypes().length == args.length) {
                    k.setAccessible(true);
                    return k.newInstance(args);
                }
            }
            throw new NoSuchMethodException(type.getName() + ".<init>");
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
    // Writes a library field that is not public in the version we ship.
    private static void setField(Object target, String name, Object value) {
        try {
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        f.set(target, value);
                        return;
                    }
                }
            }
            throw new NoSuchFieldException(name);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
