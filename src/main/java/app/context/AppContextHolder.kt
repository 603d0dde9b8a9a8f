/*
 * Looks up the shared AppStartState in the started Koin application's root scope once, on first
 * companion access.
 */
package app.context

import org.koin.core.component.KoinComponent
import core.CoreQualifiers
import global.KoinHolder

abstract class AppContextHolder : KoinComponent {

    companion object {
        @JvmField
        val state: AppStartState

        init {
            // Throws if Koin has not started, so startup must come before this.
            val application = KoinHolder.application
                ?: throw IllegalStateException("KoinApplication has not been started")
            state = (application.core as CoreQualifiers).rootScope.get(AppStartState::class, null, null) as AppStartState
        }
    }
}
