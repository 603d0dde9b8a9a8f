package game2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class WinCelebrationLambda(private val viewModel: GameViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val events = viewModel.events
        // CelebrationStart goes out first. CelebrationEnd follows 2 s later unless the coroutine is cancelled
        // during the delay.
        events.emit(CelebrationStart.INSTANCE)
        delay(2000)
        // tryEmit never suspends; if the one buffer slot is full, CelebrationEnd is dropped.
        events.tryEmit(CelebrationEnd.INSTANCE)
    }
}
