/*
 * Overwrites the persisted sessions info in key-value storage, then drops all previous sessions
 * from the in-memory state.
 */
package com.appodeal.ads.utils.session

import kotlinx.coroutines.flow.update

internal suspend fun SessionTracker.clearSessionsJob() {
    sessionsInteractor.sessionsRepository.keyValueStorage.saveSessionsInfo(sessionsInfoJsonString = "")

    stateFlow.update { sessionInfo -> sessionInfo.copy(previousSessions = emptyList()) }
}
