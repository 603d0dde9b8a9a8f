/*
 * Lays out the game screen and wires its events. It collects the game state for drawing, and
 * collects two event streams in launched effects. The game's celebration start and end events
 * toggle the confetti, and the end also runs a game action. The store's open event shows the store
 * sheet. Taps from the top bar and the booster bar share one GameActionHandler callback built with
 * the store view model, while flask taps use another built from the current state. The confetti,
 * settings menu and store sheet are drawn after the Column in the Box, so they lie over the board.
 */
package app.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bootstrap.NullaryActions
import app.game.GameActionHandler
import app.menu.BoosterBar
import app.menu.MenuButton
import app.menu.SettingsMenu
import app.menu.appLanguage
import app.menu.TopBarButton
import app.panel.PanelViewModel
import app.platform.Locals
import app.store.StoreOpen
import app.store.StoreSheet
import app.store.StoreViewModel
import app.util2.ConfettiView
import party.WinParties
import app.themescreen.ThemeViewModel
import app.ui.chart.FlaskBoard
import game2.CelebrationEnd
import game2.GameViewModel
import game2.HintItem
import game2.CelebrationStart
import game2.StoreButton
import org.koin.core.context.GlobalContext
import plus.yeti.watersort.android.R

/**
 * The game screen: the level number with the store and restart buttons, the flasks, the booster
 * buttons, the settings menu and the store when they are opened, and the win's confetti before the next level.
 */
@Composable
fun GameScreen(modifier: Modifier, viewModel: GameViewModel, panelViewModel: PanelViewModel, themeViewModel: ThemeViewModel) {
    val state by viewModel.state.collectAsState()
    // This is the activity that ComposeContentSetup provides as Locals.context; every label on
    // this screen is read from it.
    val context: Context = Locals.context.current
    // Fetched from the global Koin context once per composition of this screen. The same object is
    // passed on to the settings menu and the store sheet.
    val storeViewModel = remember { GlobalContext.get().get<StoreViewModel>() }
    var celebrating by remember { mutableStateOf(false) }
    // Keyed on viewModel, so collection restarts only for a different view model, and it is
    // cancelled when the screen leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                CelebrationStart.INSTANCE -> celebrating = true
                // The confetti is turned off before NullaryActions with kind 8 runs on the view
                // model.
                CelebrationEnd.INSTANCE -> {
                    celebrating = false
                    NullaryActions(viewModel, 8).invoke()
                }
            }
        }
    }
    var storeOpen by remember { mutableStateOf(false) }
    var menuOpen by remember { mutableStateOf(false) }
    // Texts are read again when the app's language changes.
    appLanguage.value
    LaunchedEffect(storeViewModel) {
        // Only StoreOpen opens the sheet here; the sheet's own close callback is what clears
        // storeOpen.
        storeViewModel.events.collect { if (it == StoreOpen) storeOpen = true }
    }
    // Shared by the store button, the restart button and the booster bar, so all of them go
    // through handler kind 3 together with the store view model.
    val onButton: (game2.GameButton) -> Unit = { GameActionHandler(3, viewModel, storeViewModel).invoke(it) }
    Box(modifier) {
        // The level text and the buttons' icons and words take the theme's onBackground, so they show on every theme.
        CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onBackground) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(24.dp)) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    MenuButton({ menuOpen = true })
                    TopBarButton(StoreButton, context.getString(R.string.store), onButton)
                    // Weight 1 gives the level text the row's leftover width, which keeps it
                    // between the menu and store buttons on the left and the restart button on the
                    // right.
                    Text(
                        context.getString(R.string.level, state.game.level),
                        Modifier.weight(1f).padding(horizontal = 8.dp),
                        style = MaterialTheme.typography.headlineMedium,
                    )
                    TopBarButton(HintItem, context.getString(R.string.restart), onButton)
                }
                // Reads viewModel.state.value at tap time rather than the collected state, so the
                // handler sees the latest state. Weight 1 gives the board the height left between
                // the top row and the booster bar.
                FlaskBoard(state, { GameActionHandler(5, viewModel.state.value, viewModel).invoke(it) }, Modifier.weight(1f).fillMaxWidth())
                BoosterBar(state, onButton, Modifier.fillMaxWidth())
            }
        }
        // Only composed between the start and end events; drawn after the Column, so it covers the
        // board.
        if (celebrating) ConfettiView(Modifier.fillMaxSize(), WinParties.parties)
        // Always composed, because SettingsMenu itself returns at once while menuOpen is false;
        // its close callback clears menuOpen.
        SettingsMenu(menuOpen, { menuOpen = false }, themeViewModel, storeViewModel)
        // Centred in the Box, with 24dp padding keeping it clear of the screen edges.
        if (storeOpen) StoreSheet(storeViewModel, { storeOpen = false }, Modifier.align(Alignment.Center).padding(24.dp))
    }
}
