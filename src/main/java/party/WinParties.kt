package party

import emitter.Emitter
import position.Position

/** The level-win confetti: two bursts of bright colours from the top corners, over in about 2 s. */
object WinParties {
    /**
     * Both corners use one palette, so a change shows on both sides.
     */
    private val colors = listOf(0xfce18a, 0xff726d, 0xf4306d, 0xb48def, 0x4dd0e1, 0x7bd95b)

    /**
     * Each burst emits 120 pieces, so a win throws 240.
     */
    private fun corner(x: Double, angle: Int) = Party(
        angle = angle,
        spread = 70,
        speed = 10f,
        maxSpeed = 40f,
        colors = colors,
        timeToLive = 1300,
        position = Position.Relative(x, 0.0),
        emitter = Emitter.burst(amount = 120, duration = 150),
    )

    /** Top left shooting down to the right, top right down to the left (angles: 0 right, 90 down). */
    val parties: List<Party> = listOf(corner(0.0, 55), corner(1.0, 125))
}
