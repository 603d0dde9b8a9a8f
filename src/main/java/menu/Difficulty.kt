package menu

import kotlinx.serialization.Serializable

/** Game difficulty: its capacity is the number of layers a flask holds. */
@Serializable
enum class Difficulty(val capacity: Int) { Easy(3), Normal(4), Hard(5), Extreme(6) }
