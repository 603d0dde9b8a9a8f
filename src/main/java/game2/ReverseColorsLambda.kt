/*
 * Reverses the order of one flask's colors with a step-by-step animation. Top entries are popped
 * one per 250 ms and then pushed back in reversed order, each step written through updateFlask's
 * compare-and-set loop. Afterwards it marks the ReverseWater button used and inactive, records the
 * flasks in history and re-enables input.
 */
package game2

import game.MoveType
import kotlinx.coroutines.delay

class ReverseColorsLambda(private val viewModel: GameViewModel, private val flaskId: String) {
    suspend operator fun invoke() {
        viewModel.feedback.play(MoveType.ReverseWater)
        // first throws NoSuchElementException if flaskId is absent, which ends invoke before input
        // is re-enabled.
        val colors = viewModel.state.value.game.flasks.first { it.id == flaskId }.water
        if (colors.isEmpty()) {
            viewModel.inputEnabled.value = true
            return
        }
        // Example: water [1, 2, 3] is emptied by three dropLast steps, then rebuilt by appending
        // 3, 2 and 1, giving [3, 2, 1].
        val emptied = colors.reversed()
        for (ignored in emptied) {
            delay(250)
            updateFlask { flask -> flask.copy(water = flask.water.dropLast(1)) }
        }
        for (color in emptied) {
            delay(250)
            updateFlask { flask -> flask.copy(water = flask.water + color) }
        }
        // Retries until the button update applies to an unchanged snapshot; the analytics call
        // runs once it has.
        while (true) {
            val snapshot = viewModel.state.value
            val updated = snapshot.copy(
                buttons = snapshot.buttons.map { button ->
                    if (button is ReverseWater) button.copy(used = button.used + 1, isActive = false) else button
                }
            )
            if (viewModel.state.compareAndSet(snapshot, updated)) {
                com.facebook.appevents.g_2.P(viewModel.analytics, "colors_reversed", updated.game.level, updated.game.difficulty)
                break
            }
        }
        val afterReverse = viewModel.state.value.game.flasks
        viewModel.history.snapshots.add(afterReverse)
        viewModel.inputEnabled.value = true
    }

    /**
     * Retries until no other writer changed state between the read and the write, so flaskUpdater
     * may run more than once for a single step.
     */
    private fun updateFlask(flaskUpdater: (Flask) -> Flask) {
        while (true) {
            val snapshot = viewModel.state.value
            val updatedGame = snapshot.game.copy(
                flasks = snapshot.game.flasks.map { flask ->
                    if (flask.id == flaskId) {
                        flaskUpdater.invoke(flask)
                    } else {
                        flask
                    }
                }
            )
            if (viewModel.state.compareAndSet(snapshot, snapshot.copy(game = updatedGame))) { break }
        }
    }
}
