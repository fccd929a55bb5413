package json

/** Builds one flat JSON object; toString gives its text with the keys in insertion order. */
class JsonBuilder {
    val hashMap: MutableMap<String, JsonValue> = LinkedHashMap()

    override fun toString(): String =
        hashMap.entries.joinToString(separator = ",", prefix = "{", postfix = "}") { JsonValue.quote(it.key) + ":" + it.value.toJson() }
}
