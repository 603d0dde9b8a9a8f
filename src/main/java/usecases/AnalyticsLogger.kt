/*
 * Local name in usecases for the analytics logger type.
 */
package usecases

typealias AnalyticsLogger = analytics.AnalyticsLogger
