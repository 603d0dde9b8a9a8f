/*
 * Plays moves through GameActionHandler on the GameViewModel from Koin. It checks pours, refused
 * pours, selection taps, and a win that moves to the next level and is still saved after Koin
 * restarts. level installs a hand-made layout and resets history to it. tap sends one flask click
 * and drains the main looper, so every check sees the finished move.
 */
package game2

import android.os.Looper
import app.bootstrap.NullaryActions
import app.game.GameActionHandler
import game.FlaskType
import game.Game
import game.GameRepository
import koin.KoinStarter
import menu.Difficulty
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@RunWith(RobolectricTestRunner::class)
class GameplayTest {
    private lateinit var vm: GameViewModel

    @Before
    fun setUp() {
        vm = GlobalContext.get().get()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Puts a Normal level (capacity 4) with flasks a, b, c, ... holding the given colours. */
    private fun level(level: Int, vararg contents: List<Int>) {
        // Ids are letters counted up from 'a' by index: a, b, c and so on.
        val flasks = contents.mapIndexed { i, water -> Flask(water, 4, "${'a' + i}") }
        vm.state.value = GameState(Game(level, FlaskType.Simple, Difficulty.Normal, flasks), null, vm.state.value.buttons, null)
        // History holds only this starting layout, so a counted pour adds a second entry.
        vm.history.snapshots.apply { clear(); add(flasks) }
    }

    private fun tap(id: String) {
        val state = vm.state.value
        GameActionHandler(5, state, vm).invoke(state.game.flasks.first { it.id == id })
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun water(id: String) = vm.state.value.game.flasks.first { it.id == id }.water

    @Test
    fun pourMovesTheTopRunAndIsRecorded() {
        // a's top two 1s go onto b's single 1, which leaves a with 0 and b with three 1s.
        level(3, listOf(0, 1, 1), listOf(1), listOf())
        tap("a")
        assertEquals("a", vm.state.value.selectedFlaskId)
        tap("b")
        assertEquals(listOf(0), water("a"))
        assertEquals(listOf(1, 1, 1), water("b"))
        // The pour is recorded on the state, the selection is cleared, and history gains a
        // snapshot.
        assertEquals(OverFlow("a", "b", 1, 2), vm.state.value.pour)
        assertNull(vm.state.value.selectedFlaskId)
        assertEquals(2, vm.history.snapshots.size)
    }

    @Test
    fun pourIsRefusedOnAnotherTopColourOrAFullTarget() {
        // a's top 1 cannot go onto b's top 2, so tapping b moves the selection to b. Pouring b
        // onto the full c is refused as well, and neither attempt adds a history entry.
        level(3, listOf(0, 1), listOf(2), listOf(1, 1, 1, 1))
        tap("a")
        tap("b")
        assertEquals(listOf(0, 1), water("a"))
        assertEquals("b", vm.state.value.selectedFlaskId)
        tap("c")
        assertEquals(listOf(1, 1, 1, 1), water("c"))
        assertEquals(listOf(2), water("b"))
        assertEquals(1, vm.history.snapshots.size)
    }

    @Test
    fun tapsSelectAndClear() {
        // Tapping empty b selects nothing, and tapping a twice selects it and then clears it. With
        // a selected, tapping c, whose top 0 differs from a's top 1, moves the selection to c.
        level(3, listOf(0, 1), listOf(), listOf(1, 0))
        tap("b")
        assertNull(vm.state.value.selectedFlaskId)
        tap("a")
        tap("a")
        assertNull(vm.state.value.selectedFlaskId)
        tap("a")
        tap("c")
        assertEquals("c", vm.state.value.selectedFlaskId)
    }

    @Test
    fun winMovesToTheNextLevelAndTheSavedLevelSurvivesARestart() {
        // Pouring a's three 0s into b gives b four 0s next to c's four 1s, which wins level 7.
        level(7, listOf(0, 0, 0), listOf(0), listOf(1, 1, 1, 1))
        val events = mutableListOf<ScreenState>()
        // The collector runs on the main looper, so the 3 s idle below both plays the celebration
        // and delivers its start and end events.
        val collector = MainScope().launch { vm.events.collect { events += it } }
        tap("a")
        tap("b")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(listOf(CelebrationStart.INSTANCE, CelebrationEnd.INSTANCE), events)
        collector.cancel()
        // This action moves the game to level 8 with a newly generated, non-empty layout.
        NullaryActions(vm, 8).invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(8, vm.state.value.game.level)
        assertTrue(vm.state.value.game.flasks.any { it.water.isNotEmpty() })
        val played = vm.state.value.game
        // Restarting Koin builds a new repository, which must read the played level back from
        // storage.
        stopKoin()
        KoinStarter.start()
        val restarted = GlobalContext.get().get<GameRepository>().getGame(Difficulty.Normal)
        assertEquals(played, restarted)
    }
}
