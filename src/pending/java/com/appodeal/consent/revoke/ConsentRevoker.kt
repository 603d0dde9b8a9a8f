/*
 * Revokes consent according to its source: UMP-backed information is reset through the User
 * Messaging Platform, and local information has its cache cleared via CacheClearAction on the IO
 * dispatcher.
 */
package com.appodeal.consent.revoke

import android.content.Context
import com.appodeal.consent.ConsentInformation
import com.appodeal.consent.LocalConsentInformation
import com.appodeal.consent.UmpConsentInformation
import com.appodeal.consent.cache.CacheManager
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConsentRevoker {

    suspend fun revoke(
        context: Context,
        information: ConsentInformation,
        cacheManager: CacheManager,
    ): Result<Unit> {
        // Any exception thrown by either branch comes back as a failed Result rather than
        // propagating to the caller.
        return runCatching {
            when (information) {
                is UmpConsentInformation -> {
                    UserMessagingPlatform.getConsentInformation(context).reset()
                }

                is LocalConsentInformation -> {
                    withContext(Dispatchers.IO) {
                        CacheClearAction(cacheManager, context).invoke()
                    }
                }
            }
        }
    }
}
