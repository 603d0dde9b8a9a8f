/*
 * Persists a whole SessionInfo. Its timing values go into the default preferences under the same
 * keys saveAppTimes uses, previous sessions go through the repository, and the active session is
 * saved in a coroutine on the storage's scope.
 */
package com.appodeal.ads.utils.session

import com.appodeal.ads.storage.StorageType
import sessionstorage.SessionsRepository
import kotlinx.coroutines.launch

internal fun SessionsInteractor.saveSessionState(sessionInfo: SessionInfo) {
    // Throws ClassCastException unless delegate is a SessionsRepository.
    val sessionsRepository = delegate as SessionsRepository
    val appTimes = sessionInfo.appTimes
    val edit = sessionsRepository.storage.keyValueStorage
        .preferences(StorageType.Default)
        .edit()

    edit.putLong("app_uptime", appTimes.appUptime)
    edit.putLong("app_uptime_m", appTimes.appUptimeMono)
    edit.putLong("session_id", appTimes.sessionId)
    edit.apply()

    // Runs after the preference apply and before the session save is launched.
    sessionsRepository.savePreviousSessions(sessionInfo.previousSessions)

    val activeSession = sessionInfo.activeSession
    sessionsRepository.storage.keyValueStorage.scope().launch {
        sessionsRepository.storage.keyValueStorage.saveSession(activeSession)
    }
}
