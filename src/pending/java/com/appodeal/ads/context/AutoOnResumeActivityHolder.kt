/*
 * Supplies the weakly held activity, or null if none is set, it was collected or destroyed, or the
 * holder is disabled.
 */
package com.appodeal.ads.context

import android.app.Activity
import com.appodeal.ads.ext.logInternal
import java.lang.ref.WeakReference

internal class AutoOnResumeActivityHolder(val contextProvider: ActivityProvider2) {

    var activityRef: WeakReference<Activity>? = null

    var disabled = false

    fun currentActivity(): Activity? =
        activityRef?.get()
            ?.takeIf { !it.isDestroyed && !disabled }
            .also { logInternal("AutoOnResumeActivityHolder", "Retrieving provided activity: $it") }
}
