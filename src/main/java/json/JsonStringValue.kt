package json

/** A JSON string. */
class JsonStringValue(val value: String) : JsonValue() {
    override fun toJson(): String = quote(value)
}
