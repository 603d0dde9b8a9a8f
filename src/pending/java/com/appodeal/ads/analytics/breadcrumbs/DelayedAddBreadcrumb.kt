/*
 * Caps a breadcrumb add at 20 seconds, so a service list that never arrives cannot keep the
 * coroutine waiting forever.
 */
package com.appodeal.ads.analytics.breadcrumbs

import io.sentry.internal.debugmeta.c_2
import kotlinx.coroutines.withTimeout

internal suspend fun delayedAddBreadcrumb(scope: c_2, provider: () -> Breadcrumb) {
    withTimeout(20000L) {
        addBreadcrumbCoroutine(scope, provider)
    }
}
