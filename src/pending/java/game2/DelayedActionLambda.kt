package game2

import kotlinx.coroutines.delay

internal class DelayedActionLambda(private val viewModel: ViewModelDefinitionC) {
    suspend operator fun invoke() {
        // If cancelled during this 500 ms delay, refresh never runs.
        delay(500)
        viewModel.refresh()
    }
}
