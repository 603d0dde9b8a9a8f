package menu

import config.LevelConfig
import kotlinx.serialization.Serializable

/** Game difficulty: its capacity is the number of layers a flask holds, and also its saved key. */
@Serializable
enum class Difficulty(val capacity: Int) : LevelConfig {
    Easy(3), Normal(4), Hard(5), Extreme(6);

    /**
     * fromValue(4) is Normal; a key matching no capacity gives null.
     */
    val key: Int get() = capacity

    companion object {
        fun fromValue(key: Int): Difficulty? = entries.find { it.key == key }
    }
}
