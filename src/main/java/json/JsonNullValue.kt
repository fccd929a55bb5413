package json

/** The JSON null. */
object JsonNullValue : JsonValue() {
    override fun toJson(): String = "null"
}
