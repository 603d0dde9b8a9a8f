/*
 * Lets app.analytics code use the analytics package's logger under either name.
 */
package app.analytics

typealias Analytics = analytics.AnalyticsLogger
typealias AnalyticsLogger = analytics.AnalyticsLogger
