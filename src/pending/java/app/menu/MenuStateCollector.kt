/*
 * Sets errorState to true for an ErrorEvent and readyState to true for ReadyEvent. Any other
 * ScreenEvent throws NoWhenBranchMatchedException, and neither flag is ever reset here.
 */
package app.menu

import androidx.compose.runtime.MutableState
import ed.ErrorEvent
import ed.ReadyEvent
import ed.ScreenEvent

class MenuStateCollector(val errorState: MutableState<Boolean>, val readyState: MutableState<Boolean>) {
    suspend fun collect(event: ScreenEvent) {
        if (event is ErrorEvent) {
            errorState.value = true
        } else {
            if (event != ReadyEvent) throw NoWhenBranchMatchedException()
            readyState.value = true
        }
    }
}
