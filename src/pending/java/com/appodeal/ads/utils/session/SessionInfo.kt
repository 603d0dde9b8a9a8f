/*
 * Bundles app times with the active and previous sessions, and computes averages from stored
 * totals plus the active session's time since resume.
 */
package com.appodeal.ads.utils.session

import android.os.SystemClock

internal data class SessionInfo(
    val appTimes: AppTimes,
    val activeSession: Session,
    val previousSessions: List<Session>,
) {

    /**
     * Returns 0 when there are no sessions, which avoids division by zero. Example:
     * totalUptimeMonoMs 9000, resumed 1000 ms ago and 2 sessions gives 5000, truncated by integer
     * division.
     */
    fun getAverageUptimeMs(): Long {
        if (appTimes.sessionsCount == 0) return 0L

        // Monotonic time passed since the active session was resumed
        val uptime = if (activeSession.resumeTimeMonoMs != 0L) {
            SystemClock.elapsedRealtime() - activeSession.resumeTimeMonoMs
        } else {
            0L
        }

        return (uptime + appTimes.totalUptimeMonoMs) / appTimes.sessionsCount
    }

    fun getAverageSessionTimeMs(): Long {
        if (appTimes.sessionsCount == 0) return 0L

        // Wall-clock time passed since the active session was resumed
        val sessionTime = if (activeSession.resumeTimeMs != 0L) {
            System.currentTimeMillis() - activeSession.resumeTimeMs
        } else {
            0L
        }
        return (sessionTime + appTimes.totalUptimeMs) / appTimes.sessionsCount
    }
}
