package notifications

typealias INotificationManageable = NotificationsImpl
typealias UseCaseDefinitionC = NotificationsImpl
