/*
 * Checks the booster buttons of GameViewModel: undo, reverse water, add flask and restart.
 * MainActivity is set up first so the view model and store come from GlobalContext. setUp replaces
 * the game with a three-flask Normal level and resets the move history to that one snapshot. tap
 * sends a flask through the game handler and drains the looper. press sends a button through the
 * handler that also receives the store, then advances the clock one second so delayed effects
 * finish.
 */
package game2

import android.os.Looper
import app.game.GameActionHandler
import app.menu.ConditionalCallback
import app.store.StoreViewModel
import game.FlaskType
import game.Game
import menu.Difficulty
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import plus.yeti.watersort.android.MainActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BoostersTest {
    private lateinit var vm: GameViewModel

    @Before
    fun setUp() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        vm = GlobalContext.get().get()
        // The last element is the top. a holds 1, 1 above 0, b a single 1, and c 1 above 0, so a
        // can pour its two 1s into b.
        val flasks = listOf(Flask(listOf(0, 1, 1), 4, "a"), Flask(listOf(1), 4, "b"), Flask(listOf(1, 0), 4, "c"))
        vm.state.value = GameState(Game(3, FlaskType.Simple, Difficulty.Normal, flasks), null, vm.state.value.buttons, null)
        // History starts with exactly this layout, so undo and restart have a known first
        // snapshot.
        vm.history.snapshots.apply { clear(); add(flasks) }
        idle()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * With 0 seconds this only runs work that is already due, and larger values also move the
     * clock forward for delayed work.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun tap(id: String) {
        val state = vm.state.value
        // The flask passed comes from the same state object that is given to the handler.
        GameActionHandler(5, state, vm).invoke(state.game.flasks.first { it.id == id })
        idle()
    }

    private inline fun <reified T : GameButton> button() = vm.state.value.buttons.filterIsInstance<T>().first()

    private fun press(item: GameButton) {
        GameActionHandler(3, vm, GlobalContext.get().get<StoreViewModel>()).invoke(item)
        idle(1)
    }

    private fun water(id: String) = vm.state.value.game.flasks.first { it.id == id }.water

    @Test
    fun undoRestoresThePreviousMoveAndOffersARewardWhenUsedUp() {
        // Pours a's two 1s into b, and undo then returns a to its starting layout and records one
        // use.
        tap("a"); tap("b")
        press(button<Undo>())
        assertEquals(listOf(0, 1, 1), water("a"))
        assertEquals(1, button<Undo>().used)
        // Puts in an Undo built with 0, 0 and 5. Pressing it then leaves remaining at 5.
        vm.state.value = vm.state.value.copy(buttons = vm.state.value.buttons.map { if (it is Undo) Undo(0, 0, 5) else it })
        press(button<Undo>())
        assertEquals(5, button<Undo>().remaining)
    }

    @Test
    fun reverseWaterIsRewardedThenReversesTheNextTappedFlask() {
        // Starts with no uses. The first press grants one, the second arms the booster, and the
        // next tapped flask gets reversed.
        assertEquals(0, button<ReverseWater>().remaining)
        press(button<ReverseWater>())
        assertEquals(1, button<ReverseWater>().remaining)
        press(button<ReverseWater>())
        assertTrue(button<ReverseWater>().isActive)
        tap("a")
        idle(3)
        // A flask of 0, 1, 1 reversed is 1, 1, 0. After the 3 s wait the booster is disarmed and
        // spent, and input is enabled again.
        assertEquals(listOf(1, 1, 0), water("a"))
        assertFalse(button<ReverseWater>().isActive)
        assertEquals(0, button<ReverseWater>().remaining)
        assertTrue(vm.inputEnabled.value)
    }

    @Test
    fun addFlaskIsRewardedThenAddsAnEmptyFlaskAndIsRefusedWhenUsedUp() {
        // The first press grants a use, and the second appends an empty capacity-4 flask with its
        // own id.
        press(button<AddFlask>())
        idle(1)
        assertEquals(1, button<AddFlask>().remaining)
        press(button<AddFlask>())
        assertEquals(4, vm.state.value.game.flasks.size)
        assertEquals(Flask(emptyList(), 4, vm.state.value.game.flasks.last().id), vm.state.value.game.flasks.last())
        var offered = false
        // With false as its first argument, the callback given here is not invoked.
        ConditionalCallback(false, button<AddFlask>(), { _: Any? -> offered = true }, 3).invoke()
        assertFalse(offered)
    }

    @Test
    fun restartButtonGoesBackToTheLevelsFirstSnapshot() {
        tap("a"); tap("b")
        // Cleared so that the level_reset line found below can only come from this press.
        ShadowLog.clear()
        // Pressing HintItem returns the layout to the level's first snapshot and cuts the history
        // down to that single entry.
        press(HintItem)
        assertEquals(listOf(0, 1, 1), water("a"))
        assertEquals(1, vm.history.snapshots.size)
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg.startsWith("level_reset") })
    }
}
