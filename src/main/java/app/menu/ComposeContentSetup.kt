package app.menu

import ads.IAdvertisable
import androidx.compose.runtime.Composable
import notifications.UseCaseDefinitionC
import plus.yeti.watersort.android.MainActivity

/** The root of the game's UI. */
@Composable
fun ComposeContentSetup(viewModel: UseCaseDefinitionC, ads: IAdvertisable, activity: MainActivity) {
}
