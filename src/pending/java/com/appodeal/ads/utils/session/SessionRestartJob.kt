package com.appodeal.ads.utils.session

import kotlinx.coroutines.delay

// Requests a new session once the restart delay has passed
internal suspend fun SessionTracker.sessionRestartJob() {
    // If cancelled during this delay, the state is never set.
    delay(sessionReporter.newSessionDelayMs)
    sessionState.value = SessionState.NeedToStartNew
}
