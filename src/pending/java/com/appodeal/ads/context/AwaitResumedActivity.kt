/*
 * Returns true while the weak reference still holds its referent, logging that referent first.
 */
package com.appodeal.ads.context

import com.appodeal.ads.ext.logInternal
import java.lang.ref.WeakReference

internal suspend fun awaitResumedActivity(resumedRef: WeakReference<*>) =
    resumedRef.get()
        .also { logInternal("ContextProvider", "AwaitResumedActivity: $it") } != null
