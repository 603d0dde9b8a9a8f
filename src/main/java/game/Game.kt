package game

import game2.Flask
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import menu.Difficulty

/**
 * Short serial names shape the stored JSON; renaming them breaks decoding of saved games.
 */
@Serializable
data class Game(
    @SerialName("l")
    val level: Int,
    @SerialName("t")
    val flaskType: FlaskType,
    @SerialName("d")
    val difficulty: Difficulty,
    @SerialName("f")
    val flasks: List<Flask>,
)
