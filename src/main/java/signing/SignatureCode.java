package signing;

/** A TLS signature scheme as its hash and signature algorithm codes. */
public final class SignatureCode {
    public final short hash;
    public final short algorithm;

    public SignatureCode(short hash, short algorithm) {
        this.hash = hash;
        this.algorithm = algorithm;
    }

    public short getHash() {
        return hash;
    }

    public short getAlgorithm() {
        return algorithm;
    }
}
