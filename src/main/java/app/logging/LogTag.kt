/*
 * Makes logging.LogTag reachable by the name LogTag within app.logging.
 */
package app.logging

typealias LogTag = logging.LogTag
