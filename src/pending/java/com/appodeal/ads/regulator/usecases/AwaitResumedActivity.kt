/*
 * Suspends until the initializer's activity provider yields a resumed Activity and returns it,
 * which may be null. The cast throws if the provider is not an ActivityProvider.
 */
package com.appodeal.ads.regulator.usecases

import android.app.Activity
import com.appodeal.ads.context.ActivityProvider
import com.appodeal.ads.initializing.Initializer

internal class AwaitResumedActivity(
    private val initializer: Initializer,
) {
    suspend operator fun invoke(): Activity? {
        val activityProvider = initializer.activityProvider as ActivityProvider
        return activityProvider.activityAwaiter.awaitResumedActivity()
    }
}
