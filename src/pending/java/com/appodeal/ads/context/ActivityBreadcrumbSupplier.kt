/*
 * Lazily builds a navigation breadcrumb from an activity and an integer event code when invoked,
 * labelling it with the lifecycle event and the activity's class name.
 */
package com.appodeal.ads.context

import android.app.Activity
import com.appodeal.ads.analytics.breadcrumbs.NavigationOrNetworkBreadcrumb

internal class ActivityBreadcrumbSupplier(
    private val activity: Activity,
    private val eventType: Int,
) : () -> NavigationOrNetworkBreadcrumb {

    override fun invoke(): NavigationOrNetworkBreadcrumb {
        // Codes 0 to 4 map to Created, Destroyed, Pause, Resume and Started; any other code,
        // including the 5 sent on stop, yields Stopped.
        return when (eventType) {
            0 -> NavigationOrNetworkBreadcrumb("Created", activity.javaClass.name)
            1 -> NavigationOrNetworkBreadcrumb("Destroyed", activity.javaClass.name)
            2 -> NavigationOrNetworkBreadcrumb("Pause", activity.javaClass.name)
            3 -> NavigationOrNetworkBreadcrumb("Resume", activity.javaClass.name)
            4 -> NavigationOrNetworkBreadcrumb("Started", activity.javaClass.name)
            else -> NavigationOrNetworkBreadcrumb("Stopped", activity.javaClass.name)
        }
    }
}
