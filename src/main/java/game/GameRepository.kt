/*
 * Creates, loads and stores one game per difficulty. generateLevel turns a level number into a
 * tier and a count of full flasks, has FlaskGenerator fill them and saves the game. getGame
 * decodes the stored JSON, or generates level 1 when none is stored, and saveGame replaces the
 * stored game under its difficulty's key.
 */
package game

import app.settings.PreferenceKey
import app.settings.SettingsSource
import com.facebook.appevents.i_2
import kotlinx.serialization.json.Json
import menu.Difficulty
import kotlin.math.abs
import kotlin.text.isBlank

class GameRepository(
    private val generateFlasks: FlaskGenerator,
    private val keyValueStorage: SettingsSource,
) {
    fun generateLevel(
        flaskType: FlaskType,
        difficulty: Difficulty,
        level: Int,
    ): Game {
        val seed = level * 43552.823495
        // The same level always gets the same tier: the abs of the remainder mod 7 is 0..6, which
        // gives Easy two buckets, Normal four and Hard one.
        val randomValue = abs(seed.hashCode() % 7)
        val tier = when (randomValue) {
            0, 6 -> Tier.Easy
            1, 2, 3, 5 -> Tier.Normal
            4 -> Tier.Hard
            else -> error("")
        }
        val fill = 10
        // The level is capped at 10 and 2 is added (level 3 gives 5.0); the result is then scaled
        // by tier.factor, truncated and held to 2..12.
        val flaskCount = (((level.coerceAtMost(fill).toFloat() / 10f) * fill.toFloat()) + 2)
            .times(tier.factor).toInt().coerceIn(2, 12)
        val flaskCountLevel = if (flaskCount < 5) {
            if (level < 5) level.coerceAtLeast(flaskCount) else 5
        } else {
            flaskCount
        }
        val colAr = 1..3
        // Levels 1 to 3 get level + 1 full flasks; level 4 with a derived count of 3 is raised to
        // 4, then capped by level + 1 = 5, giving 4.
        val finalLevel = when (level) {
            in colAr -> level + 1
            in 4..5 -> (level + 1).coerceAtMost(flaskCountLevel)
            else -> flaskCountLevel
        }

        i_2.C(GameRepository::class.java.simpleName, "L[$level], $finalLevel, $tier")
        return Game(level, flaskType, difficulty, generateFlasks.generateFlasks(finalLevel, difficulty.capacity)).also { saveGame(it) }
    }

    fun getGame(difficulty: Difficulty): Game {
        val flaskType = FlaskType.Simple
        val gameKey = when (difficulty) {
            Difficulty.Easy -> PreferenceKey.DifficultyEasy
            Difficulty.Normal -> PreferenceKey.DifficultyNormal
            Difficulty.Hard -> PreferenceKey.DifficultyHard
            Difficulty.Extreme -> PreferenceKey.DifficultyExtreme
        }
        // Missing or blank storage yields null and a fresh level 1, while malformed JSON makes
        // decoding throw.
        var game = keyValueStorage.getString(gameKey)?.takeIf { !it.isBlank() }?.let {
            Json.decodeFromString(Game.serializer(), it)
        }

        if (game == null) {
            game = generateLevel(flaskType, difficulty, 1)
        }
        i_2.C(GameRepository::class.java.simpleName, "$game")
        return game
    }

    fun saveGame(game: Game) {
        val encodeJsonGame = Json.encodeToString(Game.serializer(), game)
        val gameKey = when (game.difficulty) {
            Difficulty.Easy -> PreferenceKey.DifficultyEasy
            Difficulty.Normal -> PreferenceKey.DifficultyNormal
            Difficulty.Hard -> PreferenceKey.DifficultyHard
            Difficulty.Extreme -> PreferenceKey.DifficultyExtreme
        }
        keyValueStorage.putString(gameKey, encodeJsonGame)
    }
}
