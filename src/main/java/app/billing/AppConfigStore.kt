package app.billing

/** The app's remote configuration; its consent information is created alongside it. */
class AppConfigStore
