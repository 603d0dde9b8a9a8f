/*
 * Each lifecycle callback queues a breadcrumb supplier with its event code. Resume, pause, destroy
 * and configuration changes also emit a state through the shared holder's stateHandler. On resume,
 * the holder's activityRef and refHolder both point at one new weak reference. On pause or
 * destroy, they are cleared only if they still refer to that same activity. Weak references keep
 * the tracker from holding activities alive.
 */
package com.appodeal.ads.context

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Bundle
import com.appodeal.ads.analytics.breadcrumbs.BreadcrumbDispatcher
import com.appodeal.ads.modules.common.internal.context.ActivityProvider
import java.lang.ref.WeakReference

/**
 * Records activity lifecycle breadcrumbs and publishes activity state changes.
 */
internal class ActivityLifecycleTracker(private val activityState: ActivityHolder) :
    Application.ActivityLifecycleCallbacks, ComponentCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        BreadcrumbDispatcher.addBreadcrumb(ActivityBreadcrumbSupplier(activity, 0))
    }

    override fun onActivityStarted(activity: Activity) {
        BreadcrumbDispatcher.addBreadcrumb(ActivityBreadcrumbSupplier(activity, 4))
    }

    override fun onActivityStopped(activity: Activity) {
        BreadcrumbDispatcher.addBreadcrumb(ActivityBreadcrumbSupplier(activity, 5))
    }

    override fun onActivityResumed(activity: Activity) {
        BreadcrumbDispatcher.addBreadcrumb(ActivityBreadcrumbSupplier(activity, 3))

        // One reference object is shared by activityRef, refHolder and the emitted Resumed state;
        // the holder is updated before emitting, so observers see it already set.
        val reference = WeakReference(activity)
        activityState.activityRef = reference
        activityState.refHolder.set(reference)
        ActivityProvider.State.Resumed(reference)
            .let(activityState.stateHandler::emit)
    }

    override fun onActivityPaused(activity: Activity) {
        BreadcrumbDispatcher.addBreadcrumb(ActivityBreadcrumbSupplier(activity, 2))

        // A null field, a collected referent or a different activity leaves the holder untouched.
        // This way, a late pause from an older activity cannot clear a newer resumed one.
        activityState.activityRef.takeIf { it?.get() == activity }
            ?.also {
                // refHolder receives an empty weak reference rather than null, while activityRef
                // itself becomes null.
                activityState.refHolder.set(WeakReference(null))
                activityState.activityRef = null
            }

        ActivityProvider.State.Paused(WeakReference(activity))
            .let(activityState.stateHandler::emit)
    }

    override fun onActivityDestroyed(activity: Activity) {
        BreadcrumbDispatcher.addBreadcrumb(ActivityBreadcrumbSupplier(activity, 1))

        activityState.activityRef.takeIf { it?.get() == activity }
            ?.also {
                activityState.refHolder.set(WeakReference(null))
                activityState.activityRef = null
            }

        ActivityProvider.State.Destroyed(WeakReference(activity))
            .let(activityState.stateHandler::emit)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onConfigurationChanged(newConfig: Configuration) {
        ActivityProvider.State.ConfigurationChanged(newConfig)
            .let(activityState.stateHandler::emit)
    }

    override fun onLowMemory() = Unit
}
