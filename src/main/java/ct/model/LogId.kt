/*
 * Wraps a log's key id bytes; equals and hashCode use the array contents, so LogIds with equal
 * bytes match as map or set keys.
 */
package ct.model

/**
 * Represents an id of a CT log
 */
public data class LogId(
    val keyId: ByteArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LogId

        if (!keyId.contentEquals(other.keyId)) return false

        return true
    }

    override fun hashCode(): Int {
        return keyId.contentHashCode()
    }
}
