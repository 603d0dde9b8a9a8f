package app.themescreen

import analytics.AnalyticsLogger
import app.settings.SettingsSource
import androidx.lifecycle.ViewModel

/** The screen's theme: the style picked in the settings. */
class ThemeViewModel(val settings: SettingsSource, val analytics: AnalyticsLogger) : ViewModel()
