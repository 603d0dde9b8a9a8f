/*
 * Sends one breadcrumb to each crash-reporting service that has breadcrumbs enabled, taking the
 * services from the first non-null list the holder's flow emits; any exception inside, including a
 * failed cast, is logged and not thrown.
 */
package com.appodeal.ads.analytics.breadcrumbs

import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.modules.common.internal.service.CrashReportingService
import io.sentry.internal.debugmeta.c_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

internal suspend fun addBreadcrumbCoroutine(scope: c_2, provider: () -> Breadcrumb) {
    runCatching {
        // Waits for the first available list of services.
        ((scope.d as Flow<*>).first { it != null } as Iterable<*>)
            .filterIsInstance<CrashReportingService>()
            .filter { it.isBreadcrumbsEnabled() }
            .takeIf { it.isNotEmpty() }
            ?.also { services ->
                val breadcrumb = provider()
                services.forEach {
                    it.addBreadcrumb(breadcrumb.key, breadcrumb.getData())
                }
            }
    }.onFailure {
        logInternal("SDK", "Error during breadcrumb adding: ${it.message}")
    }
}
