/*
 * Settings for one particle burst, covering direction, spread, speed, damping, sizes, colours,
 * shapes, lifetime, start position, rotation and emitter. angle, colors, position and emitter must
 * be given, and the rest have defaults.
 */
package party

import models.Shape
import models.Size
import position.Position
import emitter.Emitter

data class Party(
    val angle: Int,
    val spread: Int = 360,
    val speed: Float = 0f,
    val maxSpeed: Float = 15f,
    val damping: Float = 0.9f,
    val size: List<Size> = listOf(Size.Small, Size.Medium, Size.Large),
    val colors: List<Int>,
    val shapes: List<Shape> = listOf(Shape.Circle, Shape.Square),
    val timeToLive: Long = 2000,
    val fadeOutEnabled: Boolean = true,
    val position: Position,
    val delay: Int = 0,
    val rotation: Rotation = Rotation(),
    val emitter: Emitter,
)
