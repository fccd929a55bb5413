package util;

/** Checks on identifiers before they are put into a request. */
public final class LabelResolver {

    private LabelResolver() {
    }

    /** A usable id is non-null, not blank and not the emulator's placeholder "unknown". */
    public static boolean isValidId(String id) {
        return id != null && !id.trim().isEmpty() && !"unknown".equalsIgnoreCase(id.trim());
    }
}
