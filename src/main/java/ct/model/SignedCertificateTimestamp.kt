/*
 * Holds one timestamp entry: version, log id, timestamp, signature and raw extension bytes.
 * Hand-written equals and hashCode compare and hash the extensions array by content, which
 * generated data class members would do by reference.
 */
package ct.model

import com.appmattus.certificatetransparency.internal.verifier.model.DigitallySigned
import com.appmattus.certificatetransparency.internal.verifier.model.Version

public data class SignedCertificateTimestamp(
    val sctVersion: Version,
    val id: LogId,
    val timestamp: Long,
    val signature: DigitallySigned,
    val extensions: ByteArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SignedCertificateTimestamp

        if (sctVersion != other.sctVersion) return false
        // LogId's own equals compares keyId by content, so ids parsed from separate byte arrays
        // still match here.
        if (id != other.id) return false
        if (timestamp != other.timestamp) return false
        if (signature != other.signature) return false
        if (!extensions.contentEquals(other.extensions)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sctVersion.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + signature.hashCode()
        // contentHashCode pairs with the contentEquals check above, so equal instances always
        // produce equal hashes.
        result = 31 * result + extensions.contentHashCode()
        return result
    }
}
