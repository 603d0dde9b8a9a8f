// Stand-in for Konfetti's physics particle (named Droplet here): the state the frame update moves, turns and fades.
package emitter

import geometry.Vector
import models.Shape

/**
 * One particle in flight. [lifespan] is the milliseconds left before it starts to fade (when
 * [fadeOut]) or vanishes; [alpha] 0 marks it dead. Speeds are per 60 fps frame in dp.
 */
class Droplet(
    val location: Vector,
    val color: Int,
    val width: Float,
    val mass: Float,
    val shape: Shape,
    var lifespan: Long,
    val fadeOut: Boolean,
    val velocity: Vector,
    val damping: Float,
    val rotationSpeed3D: Float,
    val rotationSpeed2D: Float,
    val pixelDensity: Float,
) {
    val gravity = Vector(0f, 0.02f)
    val acceleration = Vector(0f, 0f)
    var alpha = 255
    var rotation = 0f
    var rotationWidth = width
    var scaleX = 1f
    var alphaColor = (alpha shl 24) or (color and 0xffffff)
    var visible = true
}
