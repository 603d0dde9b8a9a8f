/*
 * Lets the ads package refer to the billing AdController as IAdvertisable.
 */
package ads

typealias IAdvertisable = app.billing.AdController
