/*
 * Reports a throwable within a 20-second limit, and logs a timeout or any error from the report
 * instead of letting it reach the caller.
 */
package com.appodeal.ads.analytics.breadcrumbs

import com.appodeal.ads.ext.logInternal
import io.sentry.internal.debugmeta.c_2
import kotlinx.coroutines.withTimeout

internal suspend fun delayedReportThrowable(scope: c_2, throwable: Throwable) {
    runCatching {
        withTimeout(20000L) {
            reportThrowableCoroutine(scope, throwable)
        }
    }.onFailure {
        logInternal("SDK", "Error during error reporting: ${it.message}")
    }
}
