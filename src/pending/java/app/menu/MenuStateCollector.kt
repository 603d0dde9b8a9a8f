package app.menu

import K.Z_2
import ed.ErrorEvent
import ed.ReadyEvent
import ed.ScreenEvent

/**
 * Maps screen events onto two boolean states; each only ever becomes true here, never reset.
 */
class MenuStateCollector(val errorState: Z_2<Boolean>, val readyState: Z_2<Boolean>) {
    suspend fun collect(event: ScreenEvent) {
        if (event is ErrorEvent) {
            errorState.value = true
        } else {
            // Any event other than ErrorEvent or ReadyEvent throws.
            if (event != ReadyEvent) throw NoWhenBranchMatchedException()
            readyState.value = true
        }
    }
}
