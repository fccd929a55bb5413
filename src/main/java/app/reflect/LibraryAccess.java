/*
 * Reads and writes fields, calls methods and builds objects by name through reflection, turning
 * off the access check on the member it finds. Lookups start at the target's class and walk up
 * through the superclasses, taking the first member whose name matches. Methods and constructors
 * must also match the argument count. Overloads with the same count are therefore chosen by the
 * order reflection lists them, which is not fixed, not by argument types.
 */
package app.reflect;

/**
 * Reaches library members that are not public in the versions the app ships with, for the places where
 * the app's code calls them directly. Reflection failures come back as RuntimeException; an exception
 * thrown by the called member itself is rethrown as it is.
 */
public final class LibraryAccess {

    private LibraryAccess() {
    }

    public static Object field(Object target, String name) {
        try {
            // A Class target searches that class for static fields; an instance searches its
            // runtime class first, so a subclass field hides a same-named one above it.
            for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        // Static fields are read with a null receiver, so an instance target
                        // reaches static fields too.
                        return f.get(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : target);
                    }
                }
            }
            throw new NoSuchFieldException(name);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void setField(Object target, String name, Object value) {
        try {
            // Only the target's runtime class is searched; a Class passed here is searched as an
            // object of java.lang.Class.
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        // A value of the wrong type throws IllegalArgumentException, which is not
                        // a ReflectiveOperationException and so propagates unwrapped.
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

    public static Object invoke(Object target, String name, Object... args) {
        try {
            for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
                for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
                    // Name and count are the only tests: invoke(obj, "x", 1) may pick x(String)
                    // over x(int), and then fails with IllegalArgumentException.
                    if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                        m.setAccessible(true);
                        return m.invoke(java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null : target, args);
                    }
                }
            }
            throw new NoSuchMethodException(name);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // The called method's own exception: unchecked exceptions and errors pass through
            // unchanged, and a checked one is wrapped once in RuntimeException.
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

    public static Class<?> type(String name) {
        try {
            // Loads and initializes the class through LibraryAccess's own class loader.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object create(Class<?> type, Object... args) {
        try {
            for (java.lang.reflect.Constructor<?> k : type.getDeclaredConstructors()) {
                // The first constructor listed with the right parameter count is used, whatever
                // its parameter types.
                if (k.getParameterTypes().length == args.length) {
                    k.setAccessible(true);
                    return k.newInstance(args);
                }
            }
            throw new NoSuchMethodException(type.getName() + ".<init>");
        } catch (java.lang.reflect.InvocationTargetException e) {
            // The constructor's own exception: unchecked exceptions and errors pass through
            // unchanged, and a checked one is wrapped once in RuntimeException.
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
