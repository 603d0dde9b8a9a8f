package game

import config.LevelConfig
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
    @JvmField
    val level: Int,
    @SerialName("t")
    val flaskType: FlaskType,
    @SerialName("d")
    val difficulty: Difficulty,
    @SerialName("f")
    val flasks: List<Flask>,
) {
    /** The level's configuration: its difficulty. */
    val config: LevelConfig get() = difficulty

    companion object {
        fun withFlasks(game: Game, flasks: List<Flask>) = game.copy(flasks = flasks)

        /** The game with the flasks of a snapshot, such as the level's first one. */
        @JvmStatic
        fun restore(game: Game, snapshot: List<Flask>) = game.copy(flasks = snapshot)
    }
}
