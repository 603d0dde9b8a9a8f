package game

import android.content.Context
import app.billing.GameSettings

/** Sound and vibration of the game's moves, as the settings allow. */
class Feedback(private val context: Context, private val appSettings: GameSettings)
