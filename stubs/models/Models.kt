// Stand-in for Konfetti's models.Shape and models.Size: the particle shapes the draw handler knows and the particle sizes.
package models

/** A particle's shape; the draw handler draws circles and squares. */
sealed class Shape {
    object Circle : Shape()
    object Square : Shape()
}

/**
 * A particle size: [sizeInDp] is its width (scaled by the pixel density), [mass] its mass, which
 * the emitter varies up to [massVariance] (a fraction) above it.
 */
data class Size(val sizeInDp: Int, val mass: Float = 5f, val massVariance: Float = 0.2f) {
    companion object {
        val Small = Size(6, mass = 4f)
        val Medium = Size(8)
        val Large = Size(10, mass = 6f)
    }
}
