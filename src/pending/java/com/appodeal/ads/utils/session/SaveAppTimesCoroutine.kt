package com.appodeal.ads.utils.session

import com.appodeal.ads.adapters.yandex.native_ad.NativeAdHolder
import com.appodeal.ads.storage.StorageType
import sessionstorage.ScrollNodeContext
import kotlinx.coroutines.launch

/**
 * Throws ClassCastException unless delegate is a ScrollNodeContext.
 */
internal fun NativeAdHolder.saveAppTimes(appTimes: AppTimes, activeSession: Session) {
    val scrollNodeContext = delegate as ScrollNodeContext
    val edit = scrollNodeContext.storage.keyValueStorage
        .preferences(StorageType.Default)
        .edit()

    // The three values go into one edit and are written asynchronously by apply.
    edit.putLong("app_uptime", appTimes.appUptime)
    edit.putLong("app_uptime_m", appTimes.appUptimeMono)
    edit.putLong("session_id", appTimes.sessionId)
    edit.apply()

    // Saving runs on the storage scope, so it can finish after this function returns.
    scrollNodeContext.storage.keyValueStorage.scope().launch {
        scrollNodeContext.storage.keyValueStorage.saveSession(activeSession)
    }
}
