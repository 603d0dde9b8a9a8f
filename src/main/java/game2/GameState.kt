package game2

import game.Game

data class GameState(
    @JvmField val game: Game,
    val selectedFlaskId: String?,
    @JvmField val buttons: List<GameButton>,
    val pour: OverFlow?
) {
    /**
     * Null when no id is selected or no flask has that id. With duplicate ids, the first match
     * wins.
     */
    val selectedFlask: Flask?
        get() = game.flasks.find { it.id == selectedFlaskId }

    companion object {
        /** Kotlin's copy for Java callers: each set mask bit keeps the old value (1 game, 2 selectedFlaskId, 4 buttons, 8 pour). */
        @JvmStatic
        fun copy(state: GameState, game: Game?, selectedFlaskId: String?, buttons: List<GameButton>?, pour: OverFlow?, mask: Int) = GameState(
            if (mask and 1 != 0) state.game else game!!,
            if (mask and 2 != 0) state.selectedFlaskId else selectedFlaskId,
            if (mask and 4 != 0) state.buttons else buttons!!,
            if (mask and 8 != 0) state.pour else pour,
        )
    }
}
