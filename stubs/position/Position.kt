// Stand-in for Konfetti's position.Position: where a party emits, relative to the draw area or in pixels.
package position

abstract class Position {
    /** A point as a fraction of the draw area: (0, 0) is its top left, (1, 1) its bottom right. */
    data class Relative(val x: Double, val y: Double) : Position()

    /** A point in pixels. */
    data class Absolute(val x: Float, val y: Float) : Position()
}
