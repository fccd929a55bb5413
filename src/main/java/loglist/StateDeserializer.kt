/*
 * Decodes a State from JSON whose single key names the kind of state, turning it into a flat
 * object that the generated State serializer can read. For example, {"k": {"a": 1}} becomes {"a":
 * 1, "type": "k"} before decoding. It works only with a JSON decoder, because the cast to
 * JsonDecoder throws otherwise.
 */
package loglist

import com.appmattus.certificatetransparency.internal.loglist.model.v2.State
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class StateDeserializer : DeserializationStrategy<State> {
    @JvmField
    val serializer: DeserializationStrategy<State> = State.serializer()
    override val descriptor: SerialDescriptor get() = serializer.descriptor
    override fun deserialize(decoder: Decoder): State {
        // Decoder -> JsonDecoder
        val jsonInput = decoder as JsonDecoder
        // Get the JsonElement
        var element = jsonInput.decodeJsonElement()
        // Get the Json configuration
        val json = jsonInput.json
        val deserializer: DeserializationStrategy<State> = serializer
        // Unwrap the single-key object and store its key under "type"
        if (element is JsonObject) {
            // Only the first key is used. An empty object throws here, and a value that is not an
            // object fails the cast below.
            val type = element.keys.first()
            val content = element[type] as JsonObject
            // Since type is added last, it replaces any type entry already inside the inner
            // object.
            element = JsonObject(content + ("type" to (type?.let { JsonPrimitive(it) } ?: JsonNull)))
        }
        // Correct decoder
        // JsonDecoder -> JsonTreeDecoder
        val correctedDecoder = when (element) {
            is JsonObject -> element
            is JsonArray -> element
            is JsonPrimitive, JsonNull -> element as JsonPrimitive
        }
        // Decode with the default deserializer using the tree decoder
        return json.decodeFromJsonElement(deserializer, correctedDecoder)
    }
}
