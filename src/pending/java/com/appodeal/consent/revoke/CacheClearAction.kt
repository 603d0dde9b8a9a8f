/*
 * Clears cached consent data: it initializes the cache manager with the application context, runs
 * the cache init action on IO, then clears registered entries.
 */
package com.appodeal.consent.revoke

import android.content.Context
import com.appodeal.consent.cache.CacheEntryClearAction
import com.appodeal.consent.cache.CacheEntryRegistry
import com.appodeal.consent.cache.CacheInitAction
import com.appodeal.consent.cache.CacheManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CacheClearAction(
    private val cacheManager: CacheManager,
    private val context: Context,
) {

    suspend operator fun invoke() {
        cacheManager.initialize(context.applicationContext)
        withContext(Dispatchers.IO) { CacheInitAction(cacheManager).invoke() }
        // The entry list is read once here, and entries are cleared one after another on IO.
        CacheEntryRegistry.allEntries.value.forEach { cacheEntry ->
            withContext(Dispatchers.IO) { CacheEntryClearAction(cacheEntry, cacheManager).invoke() }
        }
    }
}
