/*
 * Takes GameViewModel from the global Koin graph and gives it a two-flask level. It taps flask a,
 * then flask b, then the undo button. Both log tags must then hold exactly one undo_clicked event
 * with level 3 and Normal difficulty.
 */
package analytics

import android.os.Looper
import app.game.GameActionHandler
import game.FlaskType
import game.Game
import game2.Flask
import game2.GameState
import game2.GameViewModel
import game2.Undo
import menu.Difficulty
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun anUndoReachesTheAnalyticsLoggerAndAppMetrica() {
        val vm = GlobalContext.get().get<GameViewModel>()
        val flasks = listOf(Flask(listOf(0, 1), 4, "a"), Flask(listOf(1), 4, "b"))
        // The level 3 and Normal difficulty set here are the values the expected event carries.
        vm.state.value = GameState(Game(3, FlaskType.Simple, Difficulty.Normal, flasks), null, vm.state.value.buttons, null)
        // Replaces the loaded level's history with this layout as the only snapshot.
        vm.history.snapshots.apply { clear(); add(flasks) }
        for (id in listOf("a", "b")) {
            val state = vm.state.value
            GameActionHandler(5, state, vm).invoke(state.game.flasks.first { it.id == id })
            // Idling the main looper runs the work each tap posted before the next tap starts.
            shadowOf(Looper.getMainLooper()).idle()
        }
        GameActionHandler(3, vm, null).invoke(vm.state.value.buttons.filterIsInstance<Undo>().first())

        val event = "undo_clicked {level=3, difficulty=Normal}"
        // Filtering by prefix ignores other events. Comparing whole lists also fails if the undo
        // event is logged twice.
        assertEquals(listOf(event), ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith("undo_clicked") })
        assertEquals(listOf(event), ShadowLog.getLogsForTag("AppMetrica").map { it.msg }.filter { it.startsWith("undo_clicked") })
    }
}
