/*
 * Throws NullPointerException when the value is null, with a message naming the parameter or
 * expression, and does nothing otherwise. The require methods pass their arguments to the check
 * methods unchanged.
 */
package checks;

/** Null checks of parameters and expression results, failing like Kotlin's compiler-generated checks. */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) throw new NullPointerException();
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
    }

    public static void checkParameter(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void requireParameter(Object value, String name) { checkParameter(value, name); }

    /**
     * For the expression "getView()" the message reads "getView() must not be null".
     */
    public static void checkExpression(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static void requireValue(Object value, String expression) { checkExpression(value, expression); }
    public static void requireResult(Object value, String expression) { checkExpression(value, expression); }
}
