/*
 * A serializable flask kind whose only entry is Simple.
 */
package game

import kotlinx.serialization.Serializable

@Serializable
enum class FlaskType { Simple }
