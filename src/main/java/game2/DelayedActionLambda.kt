/*
 * Suspend function object that waits 500 ms, then calls refresh on the GameViewModel.
 */
package game2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedActionLambda(private val viewModel: GameViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500)
        viewModel.refresh()
    }
}
