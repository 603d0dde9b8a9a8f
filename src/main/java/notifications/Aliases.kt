/*
 * Gives NotificationsImpl a second name inside the notifications package.
 */
package notifications

typealias INotificationManageable = NotificationsImpl
