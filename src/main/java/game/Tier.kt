package game

/** Level tier: its factor scales the flask count of a generated level. */
enum class Tier(val factor: Float) { Easy(0.75f), Normal(1f), Hard(1.25f) }
