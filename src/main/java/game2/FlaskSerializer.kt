/*
 * Hand-written kotlinx.serialization serializer that the @Serializable annotation on Flask points
 * to. The descriptor fixes element indices: 0 is water, 1 is capacity and 2 is id. serialize
 * writes them in that order inside one structure. deserialize accepts them in whatever order the
 * decoder reports until DECODE_DONE, recording each in a bitmask that is checked for completeness
 * after endStructure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package game2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object FlaskSerializer : GeneratedSerializer<Flask> {
    /**
     * The serial names w, c and i are the keys a format writes, so renaming one means data encoded
     * earlier no longer matches that element.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("plus.yeti.watersort.features.game.Flask") {
        element("w", ListSerializer(Int.serializer()).descriptor)
        element("c", Int.serializer().descriptor)
        element("i", String.serializer().descriptor)
    }

    /**
     * Reuses the list serializer stored at index 0 of Flask.CHILD_SERIALIZERS; the !! throws if
     * that slot is ever null.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Flask.CHILD_SERIALIZERS[0]!!, Int.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): Flask {
        val compositeDecoder = decoder.beginStructure(descriptor)

        // Bit 1 marks water, 2 marks capacity and 4 marks id, so 7 means all three were read.
        var seen = 0
        var water: List<Int>? = null
        var capacity: Int? = null
        var id: String? = null

        loop@ while (true) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    water = compositeDecoder.decodeSerializableElement(descriptor, index, ListSerializer(Int.serializer()), water)
                    seen = seen or 1
                }
                1 -> {
                    capacity = compositeDecoder.decodeIntElement(descriptor, index)
                    seen = seen or 2
                }
                2 -> {
                    id = compositeDecoder.decodeStringElement(descriptor, index)
                    seen = seen or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }

        compositeDecoder.endStructure(descriptor)

        // All three elements are required
        if ((seen and 7) != 7) {
            // Example: input carrying only water and id gives seen 5, and 5 and 7 is 5, not 7, so
            // a missing-field exception for capacity is thrown.
            throwMissingFieldException(seen, 7, descriptor)
        }

        // These !! assertions cannot fail, because the mask check above proves each field was
        // decoded.
        return Flask(
            water = water!!,
            capacity = capacity!!,
            id = id!!
        )
    }

    override fun serialize(encoder: Encoder, value: Flask) {
        val compositeEncoder = encoder.beginStructure(descriptor)

        compositeEncoder.encodeSerializableElement(descriptor, 0, ListSerializer(Int.serializer()), value.water)
        compositeEncoder.encodeIntElement(descriptor, 1, value.capacity)
        compositeEncoder.encodeStringElement(descriptor, 2, value.id)

        compositeEncoder.endStructure(descriptor)
    }
}
