/*
 * Owns the live session state: a lazily built flow of SessionInfo, a readiness flag and a
 * session-state flow that the extension jobs in this package update. getSessionInfo hands out the
 * info only once isReady is set, and refreshes app times first.
 */
package com.appodeal.ads.utils.session

import Cb.w0_2
import com.appodeal.ads.SessionReporter
import com.appodeal.ads.context.ContextProvider
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class SessionTracker(
    private val scope: Hb.c_2,
    private val contextProvider: ContextProvider,
    val sessionsInteractor: SessionsInteractor
) : SessionSource {
    val sessionReporter = SessionReporter(scope)

    val sessionCallbacks = SessionCallbacks()

    var job: w0_2? = null

    val isReady = AtomicBoolean(false)
    val sessionState = MutableStateFlow(SessionState.ReadyToUse)
    /**
     * Created from the interactor on first access, so the interactor must be usable by then.
     */
    val stateFlow: MutableStateFlow<SessionInfo> by lazy { sessionsInteractor.createSessionInfoFlow() }

    private val trackingEnabled = MutableStateFlow(true)

    override fun getSessionInfo(): SessionInfo? {
        // No session info until the tracker is ready
        if (!isReady.get()) return null

        if (isReady.get()) {
            // Refresh app times on each call
            stateFlow.update { state -> sessionsInteractor.updateAppTimes(state, isInForeground = false) }
        }

        return stateFlow.value
    }
}
