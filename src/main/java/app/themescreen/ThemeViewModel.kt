package app.themescreen

import analytics.AnalyticsLogger
import app.settings.SettingsSource
import app.settings.SettingsStore
import app.theme.ThemeStyle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The screen's theme: the style picked in the settings (the first one until one is picked). */
class ThemeViewModel(val settings: SettingsSource, val analytics: AnalyticsLogger) : ViewModel() {
    /**
     * An index outside the entries falls back to Roses. The cast requires settings to be a
     * SettingsStore.
     */
    val selectedStyle = MutableStateFlow(ThemeStyle.entries.getOrElse((settings as SettingsStore).styleIndex) { ThemeStyle.entries[0] })
}
