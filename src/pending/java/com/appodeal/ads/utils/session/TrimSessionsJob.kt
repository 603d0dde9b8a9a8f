/*
 * Keeps only the last sessionsLimit previous sessions, persists them and stores them back. For
 * example, 5 sessions with a limit of 3 leave the last 3.
 */
package com.appodeal.ads.utils.session

import kotlinx.coroutines.flow.update

internal suspend fun SessionTracker.trimSessionsJob(sessionsLimit: Int) {
    stateFlow.update { sessionInfo ->
        val previousSessions = sessionInfo.previousSessions.takeLast(sessionsLimit)
        sessionsInteractor.saveSessions(sessions = previousSessions)
        sessionInfo.copy(previousSessions = previousSessions)
    }
}
