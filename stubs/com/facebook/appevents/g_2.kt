// Stand-in for the game's level-event function inside an R8-merged class: logs an event with the
// level and its difficulty.
package com.facebook.appevents

import analytics.AnalyticsLogger

object g_2 {
    @JvmStatic fun P(analytics: Any, event: String, level: Int, difficulty: Any?) =
        (analytics as AnalyticsLogger).logEvent(event, mapOf("level" to level, "difficulty" to difficulty.toString()))
}
