package game

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import app.billing.GameSettings

/** Sound and vibration of the game's moves, as the settings allow. */
class Feedback(val context: Context, val settings: GameSettings) {
    /**
     * Lazy, so no ToneGenerator exists while sound stays off; the volume is 80 of 100.
     */
    private val tones by lazy { ToneGenerator(AudioManager.STREAM_MUSIC, 80) }

    /** Plays the move's sound when sound is on. */
    fun play(move: MoveType) {
        if (!settings.soundEnabled) return
        // A new MoveType must get its tone here.
        val tone = when (move) {
            MoveType.Pour -> ToneGenerator.TONE_PROP_BEEP
            MoveType.Undo -> ToneGenerator.TONE_PROP_NACK
            MoveType.ReverseWater -> ToneGenerator.TONE_PROP_BEEP2
            MoveType.LevelCompleted -> ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD
        }
        // Each tone plays for 150 ms.
        tones.startTone(tone, 150)
    }
}
