/*
 * Flask value holding water as a list of ints, a capacity and an id, encoded through
 * FlaskSerializer.
 */
package game2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable(FlaskSerializer::class)
data class Flask(
    val water: List<Int>,
    val capacity: Int,
    val id: String
) {
    companion object {
        fun withContents(flask: Flask, water: List<Int>) = flask.copy(water = water)

        /**
         * Index 0 holds the list serializer that FlaskSerializer.childSerializers reads; the other
         * two slots stay null.
         */
        internal val CHILD_SERIALIZERS: Array<KSerializer<*>?> = arrayOf(ListSerializer(
            Int.serializer()), null, null)
    }
}
