package transform;

/** Prepares a response body for XML parsing. */
public final class ResponseTransformer {

    private ResponseTransformer() {
    }

    /** The body without a leading byte order mark and surrounding white space. */
    public static String transform(String body) {
        if (body == null) {
            return null;
        }
        String text = body.startsWith("\uFEFF") ? body.substring(1) : body;
        return text.trim();
    }
}
