/*
 * Holds an issuer's optional X.500 name, a key hash, an optional authority key identifier and a
 * precertificate-signing flag. equals and hashCode are written by hand so that the keyHash byte
 * array counts by content and not by reference.
 */
package ct.model

/**
 * Issuer information
 */
public data class IssuerInformation(
    val name: org.bouncycastle.asn1.x500.X500Name?,
    val keyHash: ByteArray,
    /**
     * Identifier for the CA's public key
     */
    val x509authorityKeyIdentifier: org.bouncycastle.asn1.x509.AuthorityKeyIdentifier?,
    val issuedByPreCertificateSigningCert: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IssuerInformation

        if (name != other.name) return false
        // On arrays, != compares references, so contentEquals makes two instances built from
        // separate copies of the same hash bytes equal.
        if (!keyHash.contentEquals(other.keyHash)) return false
        if (x509authorityKeyIdentifier != other.x509authorityKeyIdentifier) return false
        return issuedByPreCertificateSigningCert == other.issuedByPreCertificateSigningCert
    }

    override fun hashCode(): Int {
        // Hashes keyHash with contentHashCode to stay consistent with equals; null name or
        // identifier contributes 0.
        var result = name?.hashCode() ?: 0
        result = 31 * result + keyHash.contentHashCode()
        result = 31 * result + (x509authorityKeyIdentifier?.hashCode() ?: 0)
        result = 31 * result + issuedByPreCertificateSigningCert.hashCode()
        return result
    }
}
