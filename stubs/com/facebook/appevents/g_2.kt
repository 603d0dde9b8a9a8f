// Stand-in for an R8-merged helper class: P is the game's level-event function (an event with the
// level and its difficulty), D the Koin scope of an Android component.
package com.facebook.appevents

import analytics.AnalyticsLogger
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope

object g_2 {
    @JvmStatic fun P(analytics: Any, event: String, level: Int, difficulty: Any?) =
        (analytics as AnalyticsLogger).logEvent(event, mapOf("level" to level, "difficulty" to difficulty.toString()))

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    @JvmStatic fun D(component: ComponentCallbacks) = component.getKoinScope()
}
