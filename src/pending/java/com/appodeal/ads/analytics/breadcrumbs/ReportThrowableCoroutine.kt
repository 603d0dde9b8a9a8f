/*
 * Passes a throwable to every crash-reporting service in the first non-null service list, whatever
 * its breadcrumb setting; unlike breadcrumb adding, errors here propagate to the caller.
 */
package com.appodeal.ads.analytics.breadcrumbs

import com.appodeal.ads.modules.common.internal.service.CrashReportingService
import io.sentry.internal.debugmeta.c_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

internal suspend fun reportThrowableCoroutine(scope: c_2, throwable: Throwable) {
    // Waits for the first available list of services.
    ((scope.d as Flow<*>).first { it != null } as Iterable<*>)
        .filterIsInstance<CrashReportingService>()
        .forEach {
            it.reportThrowable(throwable)
        }
}
