/*
 * Checks when the game asks for an app review. It sets the stored session count, creates
 * GameViewModel from Koin, and reads the lines logged under the rating tag. asksAfter expects
 * every start to raise the count by one and log a session event, and it returns true only when the
 * log shows the started-then-rated pair. The test then feeds a failed review through
 * CallbackDispatcher and checks the counter and the failure log.
 */
package game2

import android.os.Looper
import app.callbacks.CallbackDispatcher
import app.settings.SettingsSource
import app.settings.SettingsStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class ReviewPromptTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Rating flow messages are logged under this tag in the order they happen.
     */
    private fun ratingLog() = ShadowLog.getLogsForTag("ViewModelDefinitionB").map { it.msg }

    /** Starts the game after [count] sessions and tells whether it asked for a review. */
    private fun asksAfter(count: Int): Boolean {
        val settings = GlobalContext.get().get<SettingsSource>()
        settings.sessionCount = count
        // Cleared before each start so the rating log holds only this session's lines.
        ShadowLog.clear()
        // Each lookup is expected to count a session, as the assertion below requires.
        GlobalContext.get().get<GameViewModel>()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The stored count must have risen by exactly one.
        assertEquals(count + 1, settings.sessionCount)
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg == "session {number=${count + 1}}" })
        // Any log sequence other than the two accepted ones fails the test, with the log as its
        // message.
        return when (ratingLog()) {
            emptyList<String>() -> false
            listOf("Review STARTED_FLOW", "Rating SUCCESSFULLY_RATED") -> true
            else -> throw AssertionError(ratingLog().toString())
        }
    }

    @Test
    fun reviewIsAskedOnTheFourthSessionAndEveryThirtiethButNotTheFirst() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The screen's own view model counts this start first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Each count becomes session count+1, so reviews are asked at sessions 4, 31 and 61.
        // Sessions 1, 2, 5, 30 and 32 pass without asking.
        assertEquals(listOf(3, 30, 60), listOf(0, 1, 3, 4, 29, 30, 31, 60).filter(::asksAfter))

        // A failed review flow lowers the rating counter by 2 and ends the flow.
        val vm = GlobalContext.get().get<GameViewModel>()
        val settings = vm.settingsViewModel.settings as SettingsStore
        // Starting from 5 makes the drop to 3 easy to see.
        settings.ratingCounter = 5
        CallbackDispatcher(vm.settingsViewModel, 18).onFailure(Exception("review flow failed"))
        assertEquals(3, settings.ratingCounter)
        // The failure is the last message logged under the rating tag.
        assertEquals("Rating FAILURE_RATED", ratingLog().last())
    }
}
