package com.appodeal.ads.utils.session

import com.appodeal.ads.context.ActivityProvider2
import com.appodeal.ads.modules.common.internal.context.ActivityProvider
import com.appodeal.ads.storage.TimedKeyValueStorage
import sessionstorage.SessionsRepository
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update

/**
 * Single process-wide session source. The tracker is built on first access to this object and then
 * reused for every read.
 */
internal object SessionManager : SessionSource {

    /**
     * The tracker runs on its own scope on Dispatchers.Default, and nothing in this object cancels
     * that scope.
     */
    private val manager = SessionTracker(
        scope = CoroutineScope(CoroutineName("ApdSessionManager") + Dispatchers.Default),
        contextProvider = ActivityProvider2,
        sessionsInteractor = SessionsInteractor()
            .apply { delegate = SessionsRepository(TimedKeyValueStorage) }
    )

    // Adds the callback to the set of registered lifecycle callbacks.
    fun addLifecycleCallback(lifecycleCallback: ActivityProvider.LifecycleCallback) {
        // The set is replaced atomically, so callbacks registered from several threads at once are
        // all kept.
        manager.sessionCallbacks.update { it + lifecycleCallback }
    }

    /**
     * Read from the tracker on each access rather than cached here; null until the tracker is ready.
     */
    override val session: SessionInfo? get() = manager.getSessionInfo()
}
