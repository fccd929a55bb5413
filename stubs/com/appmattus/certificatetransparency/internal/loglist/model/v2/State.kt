// Stand-in for appmattus certificate-transparency's log list State (library not served): the state's name and timestamp as read from a log list.
package com.appmattus.certificatetransparency.internal.loglist.model.v2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Keeps the state as flat type and timestamp strings, unlike the library, whose State is a sealed
 * class with one subclass per log state.
 */
class State(val type: String, val timestamp: String?) {
    companion object {
        fun serializer(): KSerializer<State> = StateSerializer
    }
}

private object StateSerializer : KSerializer<State> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("State") {
        element("type", String.serializer().descriptor)
        element("timestamp", String.serializer().descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): State = decoder.decodeStructure(descriptor) {
        var type = ""
        var timestamp: String? = null
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> type = decodeStringElement(descriptor, 0)
                1 -> timestamp = decodeStringElement(descriptor, 1)
                CompositeDecoder.DECODE_DONE -> break
                else -> error("Unexpected index $index")
            }
        }
        State(type, timestamp)
    }

    override fun serialize(encoder: Encoder, value: State) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.type)
        value.timestamp?.let { encodeStringElement(descriptor, 1, it) }
    }
}
