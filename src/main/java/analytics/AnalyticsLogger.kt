package analytics

import com.facebook.appevents.i_2
import io.appmetrica.analytics.AppMetrica

/** The game's analytics: every event is logged and reported to AppMetrica. */
class AnalyticsLogger {
    fun logEvent(name: String, params: Map<String, Any?>) {
        // Logs under the fixed Analytics tag, then reports the same name and params to AppMetrica.
        i_2.C("Analytics", "$name $params")
        AppMetrica.reportEvent(name, params)
    }
}

typealias Analytics = AnalyticsLogger
typealias AnalyticsTracker = AnalyticsLogger
