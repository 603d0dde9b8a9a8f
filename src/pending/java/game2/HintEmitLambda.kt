package game2

import kotlinx.coroutines.delay

internal class HintEmitLambda(private val viewModel: ViewModelDefinitionC) {
    suspend operator fun invoke() {
        val events = viewModel.events
        // IdleState goes out first. EmptyState follows 2 s later unless the coroutine is cancelled
        // during the delay.
        events.emit(IdleState)
        delay(2000)
        events.tryEmit(EmptyState)
    }
}
