package game

/**
 * The two flasks of a pour, by id: the first pours into the second (OverFlow's flaskIdFrom and
 * flaskIdTo).
 */
data class FlaskOffset(
    val firstFlaskId: String,
    val secondFlaskId: String
)
