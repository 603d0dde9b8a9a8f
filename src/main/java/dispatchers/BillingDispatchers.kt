/*
 * Exposes app.dispatchers.BillingDispatchers in dispatchers; it is the same type.
 */
package dispatchers

typealias BillingDispatchers = app.dispatchers.BillingDispatchers
