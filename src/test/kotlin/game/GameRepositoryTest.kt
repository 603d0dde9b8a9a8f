/*
 * Tests GameRepository, FlaskGenerator and SettingsStore directly, with no screen running. setUp
 * gives AppContextHolder the Robolectric application before it builds the SettingsStore that the
 * repository saves games into. The tests check level layouts, saving and loading per difficulty,
 * and that typed preference values read back through a fresh SettingsStore.
 */
package game

import app.settings.PreferenceKey
import app.settings.SettingsStore
import appcontext.AppContextHolder
import menu.Difficulty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import util.UuidGenerator

@RunWith(RobolectricTestRunner::class)
class GameRepositoryTest {
    private lateinit var settings: SettingsStore
    private lateinit var repository: GameRepository

    @Before
    fun setUp() {
        // Assigned first so the SettingsStore created next has the application context available.
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        settings = SettingsStore()
        repository = GameRepository(FlaskGenerator(UuidGenerator()), settings)
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun levelsHaveTheirColoursTwoEmptyFlasksAndNoSingleColouredFlask() {
        // Colours per level 1..12: levels 1-3 give level+1, later ones follow the tier (9 Hard, 12 Easy).
        val expected = listOf(2, 3, 4, 5, 6, 8, 9, 10, 12, 12, 12, 9)
        for ((index, colours) in expected.withIndex()) {
            val game = repository.generateLevel(FlaskType.Simple, Difficulty.Hard, index + 1)
            assertEquals("level ${index + 1}", colours + 2, game.flasks.size)
            val filled = game.flasks.filter { it.water.isNotEmpty() }
            assertEquals(colours, filled.size)
            assertEquals(2, game.flasks.count { it.water.isEmpty() })
            // Every filled flask is full and holds at least two colours, so no level starts with a
            // sorted flask.
            assertTrue(filled.all { it.water.size == 5 && it.water.toSet().size > 1 })
            val counts = filled.flatMap { it.water }.groupingBy { it }.eachCount()
            // Colours are numbered 0 to colours-1, and each appears exactly 5 times, one flask's
            // worth.
            assertEquals((0 until colours).associateWith { 5 }, counts)
            // Flask ids are unique within a level.
            assertEquals(game.flasks.size, game.flasks.map { it.id }.toSet().size)
        }
        // The generator rejects these arguments with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { FlaskGenerator(UuidGenerator()).generateFlasks(17, 4) }
    }

    @Test
    fun savedGameRoundTripsPerDifficultyAndBlankFallsBackToLevelOne() {
        val easy = repository.generateLevel(FlaskType.Simple, Difficulty.Easy, 7)
        val hard = repository.generateLevel(FlaskType.Simple, Difficulty.Hard, 4)
        // A new repository over a new SettingsStore still finds both games, so generateLevel also
        // saves what it builds.
        val reopened = GameRepository(FlaskGenerator(UuidGenerator()), SettingsStore())
        assertEquals(easy, reopened.getGame(Difficulty.Easy))
        assertEquals(hard, reopened.getGame(Difficulty.Hard))
        // Nothing was saved for Extreme, so a level-1 game is produced.
        assertEquals(1, reopened.getGame(Difficulty.Extreme).level)
        // A saved value made only of whitespace counts as blank. It falls back to a new level 1,
        // and the second read returns that same game, so the fallback is saved too.
        settings.putString(PreferenceKey.DifficultyNormal, "  ")
        val fresh = reopened.getGame(Difficulty.Normal)
        assertEquals(1, fresh.level)
        assertEquals(fresh, reopened.getGame(Difficulty.Normal))
    }

    @Test
    fun settingsKeepTheirTypedValues() {
        // Defaults apply before anything is written.
        assertEquals(0L, settings.lastSessionDate)
        assertEquals(false, settings.hasExtraResources)
        assertEquals(true, settings.isSoundOn)
        assertEquals(4, settings.difficultyFlaskAmount)
        // A value wider than an Int, to check that it round-trips as a Long.
        settings.lastSessionDate = 1234567890123L
        settings.hasExtraResources = true
        settings.isSubscribedToNoAds = true
        settings.isSoundOn = false
        settings.sessionCount = 3
        val reopened = SettingsStore()
        assertEquals(1234567890123L, reopened.lastSessionDate)
        assertEquals(true, reopened.hasExtraResources)
        assertEquals(true, reopened.isSubscribedToNoAds)
        assertEquals(false, reopened.isSoundOn)
        assertEquals(3, reopened.sessionCount)
    }
}
