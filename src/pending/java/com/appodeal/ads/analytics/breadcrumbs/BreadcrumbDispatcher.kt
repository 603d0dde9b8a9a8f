/*
 * Adds breadcrumbs without suspending the caller: each call launches a coroutine in the shared
 * holder's scope that runs the time-limited add.
 */
package com.appodeal.ads.analytics.breadcrumbs

import io.sentry.internal.debugmeta.c_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal object BreadcrumbDispatcher {
    private val scopeHolder = c_2(17)

    fun addBreadcrumb(provider: () -> Breadcrumb) {
        (scopeHolder.c as CoroutineScope).launch {
            delayedAddBreadcrumb(scopeHolder, provider)
        }
    }
}
