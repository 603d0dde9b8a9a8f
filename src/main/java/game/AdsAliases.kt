/*
 * Names the billing ad controller and placement types within the game package.
 */
package game

typealias AdsManager = app.billing.AdController
typealias AdsConfig = app.billing.AdPlacement
