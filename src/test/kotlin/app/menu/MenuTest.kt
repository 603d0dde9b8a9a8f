/*
 * Checks menu, store, game and theme behaviour using view models taken from the global Koin
 * context under Robolectric. Menu clicks should save settings, open links or close the menu. Store
 * events should reach only collectors that are already listening. A difficulty switch should keep
 * each difficulty's game, and theme and language choices should stick. Tests drain the main looper
 * with idle() after any call whose effect is posted, and read saved values back through fresh
 * SettingsStore instances. tearDown puts the language back to English before stopping Koin.
 */
package app.menu

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import app.bootstrap.UnaryActions
import app.game.GameActionHandler
import app.settings.SettingsStore
import app.store.StoreViewModel
import app.theme.ThemeStyle
import app.themescreen.ThemeViewModel
import appcontext.AppContextHolder
import fd.PurchaseItem
import fd.SoundToggle
import fd.VibrationToggle
import game.Game
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import game2.Flask
import game2.GameState
import game2.GameViewModel
import menu.Difficulty
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import plus.yeti.watersort.android.R
import settings.Language

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    /**
     * Looked up again on every access instead of cached, so it always follows whichever Koin
     * instance is current.
     */
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        // languageIsApplied leaves the locale on Arabic, so it is reset here for later tests that
        // compare English strings.
        applyLanguage(Language.EN)
        stopKoin()
    }

    /**
     * Runs every task already due on the Robolectric main looper without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun togglesAreSavedAndReadBack() {
        val store = koin.get<StoreViewModel>()
        val shown = mutableStateOf(true)
        val handler = MenuClickHandler(store, shown, mutableStateOf(false))
        // Sound starts on, so the item clicked next carries the current state true and must switch
        // it off.
        assertTrue(store.menuItems.value.contains(SoundToggle(true)))
        handler(SoundToggle(true))
        handler(VibrationToggle(true))
        // New SettingsStore instances read the stored values, which shows that the click reached
        // storage and not only the view model.
        assertFalse(SettingsStore().isSoundOn)
        assertFalse(SettingsStore().isVibrateOn)
        assertFalse(store.appSettings.soundEnabled)
        assertFalse(store.appSettings.vibrationEnabled)
        // The menu list is rebuilt with flipped items, so the rows now show the off state.
        assertTrue(store.menuItems.value.containsAll(listOf(SoundToggle(false), VibrationToggle(false))))
        assertTrue("toggles leave the menu open", shown.value)
        // Clicking the now-off item turns sound back on, so the toggle works in both directions.
        handler(SoundToggle(false))
        assertTrue(SettingsStore().isSoundOn)
    }

    @Test
    fun rowsCloseTheMenuOrOpenLinks() {
        val store = koin.get<StoreViewModel>()
        val shown = mutableStateOf(true)
        val closed = mutableStateOf(false)
        val handler = MenuClickHandler(store, shown, closed)
        // The shadow application records started activities, and nextStartedActivity takes them in
        // order, so each link check uses up exactly one intent.
        val app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
        // The first link row leaves the menu shown, while the next link row also hides it.
        handler(fd.PrivacyItem)
        assertEquals("https://studio.example/color/policy.html", app.nextStartedActivity.dataString)
        assertTrue(shown.value)
        handler(fd.GamesItem)
        assertEquals("https://games.example/install", app.nextStartedActivity.dataString)
        assertFalse(shown.value)
        shown.value = true
        // These rows hide the menu only after posted work runs, so idle() comes before each check.
        handler(PurchaseItem(true))
        idle()
        assertFalse(shown.value)
        shown.value = true
        handler(fd.RestoreItem(Nc.UrlTarget))
        idle()
        assertFalse(shown.value)
        shown.value = true
        // The close row hides the menu and also sets the separate flag given as the handler's
        // third argument.
        handler(fd.CloseItem)
        assertFalse(shown.value)
        assertTrue(closed.value)
    }

    @Test
    fun aDimmedPurchaseOrRestoreRowIsNotClickable() {
        // Enabled state follows the boolean in PurchaseItem, and a restore row built with
        // Nc.NoTarget is disabled.
        assertFalse(ui.MenuComponents.isEnabled(PurchaseItem(false)))
        assertTrue(ui.MenuComponents.isEnabled(PurchaseItem(true)))
        assertFalse(ui.MenuComponents.isEnabled(fd.RestoreItem(Nc.NoTarget)))
    }

    @Test
    fun theStoreButtonsEventReachesTheCollectorsThenListeningOnly() {
        val store = koin.get<StoreViewModel>()
        val seen = mutableListOf<Any>()
        // MainScope dispatches on the main looper, so the collector launched below only starts
        // once idle() runs.
        val scope = MainScope()
        scope.launch { store.events.collect { seen += it } }
        idle()
        // Pressing the store button makes the store view model emit one event on store.events.
        GameActionHandler(3, koin.get<GameViewModel>(), store).invoke(game2.StoreButton)
        // A collector that starts later, as a screen shown again does, gets no past event.
        scope.launch { store.events.collect { seen += it } }
        idle()
        scope.cancel()
        // A single StoreOpen shows that the first collector got the event and the later one got
        // nothing, because past events are not replayed.
        assertEquals(listOf(app.store.StoreOpen), seen)
    }

    @Test
    fun difficultySwitchKeepsEachDifficultysSavedGame() {
        val vm = koin.get<GameViewModel>()
        val store = koin.get<StoreViewModel>()
        // Lets start-up work finish before the loaded game's difficulty is read.
        idle()
        assertEquals(Difficulty.Normal, vm.state.value.game.difficulty)
        // Swaps the first flask for a two-colour flask so that this Normal game can be told apart
        // from any newly generated one.
        val altered = vm.state.value.game.let { game ->
            Game(game.level, game.flaskType, game.difficulty, listOf(Flask(listOf(2, 1), 4, "x")) + game.flasks.drop(1))
        }
        // The idle after setting the state lets any posted saving run, so this altered game is the
        // one kept for Normal.
        vm.state.value = GameState(altered, null, vm.state.value.buttons, null)
        idle()
        val dialog = mutableStateOf<Any?>("open")
        // The handler clears the dialog by setting the state it was given to null, and choosing
        // Hard stores a flask amount of 5.
        GameActionHandler(4, dialog, store).invoke(Difficulty.Hard)
        idle()
        assertNull(dialog.value)
        assertEquals(5, SettingsStore().difficultyFlaskAmount)
        assertEquals(Difficulty.Hard, vm.state.value.game.difficulty)
        // Every flask in the Hard game has capacity 5, which matches the stored amount.
        assertTrue(vm.state.value.game.flasks.all { it.capacity == 5 })
        GameActionHandler(4, dialog, store).invoke(Difficulty.Normal)
        idle()
        // Switching back brings back the altered game unchanged instead of generating a new Normal
        // level.
        assertEquals(altered, vm.state.value.game)
    }

    @Test
    fun themePickIsSaved() {
        val theme = koin.get<ThemeViewModel>()
        // Choosing Gekko updates the view model's selection and stores style index 4, and a second
        // lookup from Koin sees the same choice.
        UnaryActions(theme, 9).invoke(ThemeStyle.Gekko)
        assertEquals(ThemeStyle.Gekko, theme.selectedStyle.value)
        assertEquals(4, SettingsStore().styleIndex)
        assertEquals(ThemeStyle.Gekko, koin.get<ThemeViewModel>().selectedStyle.value)
    }

    @Test
    fun languageIsApplied() {
        // The !! makes the test fail at once if AppContextHolder holds no context.
        val context = AppContextHolder.context!!
        assertEquals("Menu", context.getString(R.string.menu))
        // Numeric resource ids are checked as well, since getString resolves them through the same
        // locale-dependent resources as the named ones.
        assertEquals("Sound: on", context.getString(2131886524))
        assertEquals("Our games", context.getString(2131886596))
        // applyLanguage changes what this same context object returns, so strings are read again
        // without fetching a new context.
        applyLanguage(Language.RU)
        assertEquals("Меню", context.getString(R.string.menu))
        assertEquals("Звук: вкл", context.getString(2131886524))
        applyLanguage(Language.TR)
        assertEquals("Dil", context.getString(R.string.language))
        applyLanguage(Language.AR)
        assertEquals("اللغة", context.getString(R.string.language))
    }
}
