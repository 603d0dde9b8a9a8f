/*
 * Snapshot of one session: ids, wall-clock and monotonic start, resume and uptime values, plus its
 * impression count.
 */
package com.appodeal.ads.utils.session

internal data class Session(
    val sessionId: Int,
    val sessionUuid: String,
    val sessionStartTimeMs: Long,
    val sessionStartTimeMonoMs: Long,
    val sessionUptimeMs: Long,
    val sessionUptimeMonoMs: Long,
    val resumeTimeMs: Long,
    val resumeTimeMonoMs: Long,
    val impressionsCount: Long,
)
