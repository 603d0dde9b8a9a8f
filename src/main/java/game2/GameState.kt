package game2

import game.Game

internal data class GameState(
    val game: Game,
    val selectedFlaskId: String?,
    val buttons: List<MenuItem2>,
    val particle: OverFlow?
) {
    /**
     * Null when no id is selected or no flask has that id. With duplicate ids, the first match
     * wins.
     */
    val selectedFlask: Flask?
        get() = game.flasks.find { it.id == selectedFlaskId }
}
