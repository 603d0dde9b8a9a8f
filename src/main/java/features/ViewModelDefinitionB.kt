package features

import analytics.AnalyticsLogger
import app.settings.SettingsSource
import androidx.lifecycle.ViewModel

/** A view model over the settings that the secondary module registers and the game view model receives. */
class ViewModelDefinitionB(val settings: SettingsSource, val analytics: AnalyticsLogger) : ViewModel()
