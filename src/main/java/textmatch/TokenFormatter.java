package textmatch;

/** Compares search texts of the bill-pay payee search. */
public final class TokenFormatter {

    private TokenFormatter() {
    }

    /** True when both texts are present and equal, ignoring case. */
    public static boolean matches(String text, String other) {
        return text != null && other != null && text.equalsIgnoreCase(other);
    }
}
