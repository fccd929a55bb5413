package digests;

import org.bouncycastle.tls.HashAlgorithm;

/** Output sizes of TLS hash algorithms. */
public final class HashUtils {
    private HashUtils() {
    }

    public static int digestLength(short hashAlgorithm) {
        return HashAlgorithm.getOutputSize(hashAlgorithm);
    }
}
