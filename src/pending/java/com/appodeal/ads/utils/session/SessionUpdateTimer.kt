/*
 * Runs forever, refreshing app times in stateFlow on each tick once the tracker is ready, and ends
 * only when its coroutine is cancelled.
 */
package com.appodeal.ads.utils.session

import com.appodeal.ads.ext.logInternal
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun SessionTracker.sessionUpdateTimer(): Nothing {
    var delayTime = sessionReporter.updateIntervalMs.value
    logInternal("SessionTracker", "Session update timer started with $delayTime ms")

    delay(delayTime)

    while (true) {
        logInternal("SessionTracker", "Session update timer finished with $delayTime ms")

        // Refresh app times on each tick
        if (isReady.get()) {
            stateFlow.update { state -> sessionsInteractor.updateAppTimes(state, isInForeground = false) }
        }

        // Update delay time
        delayTime = sessionReporter.updateIntervalMs.value

        logInternal("SessionTracker", "Session update timer started with $delayTime ms")
        delay(delayTime)
    }
}
