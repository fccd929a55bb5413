package textutil;

import java.util.Locale;

/** JCA spelling of algorithm names ("sha256" -> "SHA256"). */
public final class AlgorithmNames {
    private AlgorithmNames() {
    }

    public static String normalize(String name) {
        return name == null ? null : name.toUpperCase(Locale.ROOT);
    }
}
