package game2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class HintEmitLambda(private val viewModel: GameViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val events = viewModel.events
        // IdleState goes out first. EmptyState follows 2 s later unless the coroutine is cancelled
        // during the delay.
        events.emit(IdleState.INSTANCE)
        delay(2000)
        events.tryEmit(EmptyState.INSTANCE)
    }
}
