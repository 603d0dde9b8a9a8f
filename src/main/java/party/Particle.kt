/*
 * An immutable snapshot of one particle's drawing state, including its position, size, colour,
 * rotation, scale, shape and alpha.
 */
package party

import models.Shape

internal data class Particle(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val color: Int,
    val rotation: Float,
    val scaleX: Float,
    val shape: Shape,
    val alpha: Int,
)
