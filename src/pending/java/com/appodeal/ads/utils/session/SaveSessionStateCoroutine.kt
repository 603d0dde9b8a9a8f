package com.appodeal.ads.utils.session

import com.appodeal.ads.adapters.yandex.native_ad.NativeAdHolder
import com.appodeal.ads.storage.StorageType
import sessionstorage.ScrollNodeContext
import kotlinx.coroutines.launch

internal fun NativeAdHolder.saveSessionState(sessionInfo: SessionInfo) {
    // Throws ClassCastException unless delegate is a ScrollNodeContext.
    val scrollNodeContext = delegate as ScrollNodeContext
    val appTimes = sessionInfo.appTimes
    val edit = scrollNodeContext.storage.keyValueStorage
        .preferences(StorageType.Default)
        .edit()

    // The three values go into one edit and are written asynchronously by apply.
    edit.putLong("app_uptime", appTimes.appUptime)
    edit.putLong("app_uptime_m", appTimes.appUptimeMono)
    edit.putLong("session_id", appTimes.sessionId)
    edit.apply()

    // Previous sessions are saved before the active-session save is launched.
    scrollNodeContext.savePreviousSessions(sessionInfo.previousSessions)

    val activeSession = sessionInfo.activeSession
    // Runs on the storage scope and may finish after this function returns.
    scrollNodeContext.storage.keyValueStorage.scope().launch {
        scrollNodeContext.storage.keyValueStorage.saveSession(activeSession)
    }
}
