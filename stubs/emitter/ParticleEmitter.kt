// Stand-in for Konfetti's party emitter (named ParticleEmitter here): the emission clock and the random draws the frame update uses.
package emitter

import android.graphics.Rect
import party.Rotation
import position.Position
import kotlin.random.Random

/**
 * Emission state of one party: [pendingTime] (seconds not yet turned into particles) and
 * [elapsedTime] (milliseconds emitted so far) are advanced by the frame update.
 */
class ParticleEmitter(val config: Emitter, val pixelDensity: Float, val random: Random = Random.Default) {
    var pendingTime = 0f
    var elapsedTime = 0f

    /** The pixel point of [position] inside [drawArea]. */
    fun resolvePosition(position: Position, drawArea: Rect): Position.Absolute = when (position) {
        is Position.Absolute -> position
        is Position.Relative -> Position.Absolute(
            drawArea.left + (drawArea.width() * position.x).toFloat(),
            drawArea.top + (drawArea.height() * position.y).toFloat(),
        )
        else -> throw IllegalArgumentException("position $position")
    }

    /** A particle's factor on the rotation speeds: 0 when rotation is off, else within variance of 1. */
    fun rotationFactor(rotation: Rotation): Float =
        if (!rotation.enabled) 0f else 1f + rotation.variance * (random.nextFloat() * 2f - 1f)
}
