// Stand-in for appmattus certificate-transparency's DigitallySigned (library not served): algorithms and signature bytes of an SCT.
package com.appmattus.certificatetransparency.internal.verifier.model;

import java.util.Arrays;

/**
 * Holds both algorithms as plain ints, unlike the library, which holds them as nested enum types.
 */
public final class DigitallySigned {
    public final int hashAlgorithm;
    public final int signatureAlgorithm;
    public final byte[] signature;

    public DigitallySigned(int hashAlgorithm, int signatureAlgorithm, byte[] signature) {
        this.hashAlgorithm = hashAlgorithm;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DigitallySigned)) {
            return false;
        }
        DigitallySigned that = (DigitallySigned) other;
        return hashAlgorithm == that.hashAlgorithm && signatureAlgorithm == that.signatureAlgorithm
                && Arrays.equals(signature, that.signature);
    }

    @Override
    public int hashCode() {
        return (hashAlgorithm * 31 + signatureAlgorithm) * 31 + Arrays.hashCode(signature);
    }
}
