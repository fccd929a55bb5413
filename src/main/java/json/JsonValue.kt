/*
 * Base of the values that JsonBuilder joins into an object. Each subclass gives its own text, and
 * quote escapes strings for them.
 */
package json

/** A value in a JSON object being built; toString gives its JSON text. */
abstract class JsonValue {
    abstract fun toJson(): String

    override fun toString(): String = toJson()

    companion object {
        fun quote(text: String): String {
            val sb = StringBuilder("\"")
            for (c in text) {
                when (c) {
                    '"' -> sb.append("\\\"")
                    '\\' -> sb.append("\\\\")
                    '\n' -> sb.append("\\n")
                    '\r' -> sb.append("\\r")
                    '\t' -> sb.append("\\t")
                    else -> if (c < ' ') sb.append(String.format("\\u%04x", c.code)) else sb.append(c)
                }
            }
            return sb.append('"').toString()
        }
    }
}
