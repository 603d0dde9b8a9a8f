/*
 * Writes the three app timing values into the default preferences, then saves the active session
 * in a coroutine on the storage's own scope, so the function returns before that save finishes.
 */
package com.appodeal.ads.utils.session

import com.appodeal.ads.storage.StorageType
import sessionstorage.SessionsRepository
import kotlinx.coroutines.launch

/**
 * Throws ClassCastException unless delegate is a SessionsRepository.
 */
internal fun SessionsInteractor.saveAppTimes(appTimes: AppTimes, activeSession: Session) {
    val sessionsRepository = delegate as SessionsRepository
    val edit = sessionsRepository.storage.keyValueStorage
        .preferences(StorageType.Default)
        .edit()

    edit.putLong("app_uptime", appTimes.appUptime)
    edit.putLong("app_uptime_m", appTimes.appUptimeMono)
    edit.putLong("session_id", appTimes.sessionId)
    edit.apply()

    // The launched job is not awaited, so callers cannot tell when the session save completes.
    sessionsRepository.storage.keyValueStorage.scope().launch {
        sessionsRepository.storage.keyValueStorage.saveSession(activeSession)
    }
}
