package app.game

/** Callbacks of the game view model: kind 4 moves on to the saved next level once the ad is over. */
class GameViewModelActions(private val viewModel: GameViewModel, private val kind: Int) : (Boolean) -> Unit {
    /**
     * Only kind 4 is handled. Any other kind throws when invoked, not when constructed.
     */
    override fun invoke(closedAfterOpening: Boolean) = when (kind) {
        4 -> viewModel.refresh()
        else -> throw IllegalArgumentException("kind $kind")
    }
}
