// Stand-in for Konfetti's Rotation: how fast particles turn in the plane (speed) and flip (speed3D).
package party

/**
 * [speed] and [speed3D] are degrees (2D) and width (3D flip) per 60 fps frame; each particle gets
 * them times a factor drawn within [variance] of 1. A disabled rotation gives every particle 0.
 */
data class Rotation(
    val enabled: Boolean = true,
    val speed: Float = 8f,
    val speed3D: Float = 1.5f,
    val variance: Float = 0.5f,
)
