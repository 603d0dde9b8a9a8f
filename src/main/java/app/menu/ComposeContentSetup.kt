/*
 * Builds the root of the game's UI. The theme view model is fetched from the activity once, and
 * the selected style and the ad state are followed as Compose state. Both are handed to the themed
 * screen content, which runs inside the app font provider with the activity supplied as the local
 * context.
 */
package app.menu

import ads.IAdvertisable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.ads.AdsConfig
import app.bootstrap.ThemeScreenContent
import app.platform.Locals
import app.themescreen.ThemeViewModel
import fonts.ProvideAppFont
import notifications.NotificationsImpl
import org.koin.androidx.viewmodel.ext.android.getViewModel
import plus.yeti.watersort.android.MainActivity

/** The root of the game's UI: the app's theme around the themed game screen. */
@Composable
fun ComposeContentSetup(viewModel: NotificationsImpl, ads: IAdvertisable, activity: MainActivity) {
    // Keyed on activity, so the view model is looked up again only when a different activity is
    // passed.
    val themeViewModel = remember(activity) { activity.getViewModel<ThemeViewModel>() }
    val style by themeViewModel.selectedStyle.collectAsState()
    val adState by ads.stateFlow.collectAsState()
    // Nested screens read strings from this local: GameScreen and StoreSheet both use
    // Locals.context.current.
    CompositionLocalProvider(Locals.context provides activity) {
        // The font provider gets the system dark-theme flag and is recomposed when that flag
        // changes.
        ProvideAppFont(isSystemInDarkTheme()) {
            ThemeScreenContent(style, AdsConfig(adState), activity, themeViewModel).invoke(currentComposer, 0)
        }
    }
}
