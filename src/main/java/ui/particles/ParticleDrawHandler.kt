/*
 * Serves three kinds of callback from one function object, chosen by caseIndex, all reading or
 * writing the same valueState. Case 0 stores a Rect sized from a measured IntSize, case 1 draws
 * every Particle held in valueState onto a DrawScope, and any other index stores a new
 * Configuration built from the incoming one. Each instance must be paired with a state whose
 * content matches its case, since the casts fail otherwise.
 */
package ui.particles

import androidx.compose.runtime.MutableState
import party.Particle
import models.Shape
import android.content.res.Configuration
import android.graphics.Rect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.unit.IntSize

class ParticleDrawHandler(
    private val valueState: MutableState<Any>,
    private val caseIndex: Int,
) : Lambda<Unit>(1), Function1<Any, Unit> {

    override fun invoke(value: Any) {
        when (caseIndex) {
            0 -> {
                val measured = value as IntSize

                // The rectangle always starts at the origin, so a 300x200 measurement gives
                // Rect(0, 0, 300, 200).
                valueState.value = Rect(
                    /* left = */ 0,
                    /* top = */ 0,
                    /* right = */ measured.width,
                    /* bottom = */ measured.height
                )
                return
            }
            1 -> {
                val drawScope = value as DrawScope

                val particles = valueState.value as Iterable<Particle>
                particles.forEach { particle ->
                    val drawContext = drawScope.drawContext
                    val savedSize = drawContext.size
                    // Rotation and scale change the shared canvas, so each particle saves first
                    // and restores after drawing; otherwise transforms would pile up.
                    drawContext.canvas.save()

                    val degrees = particle.rotation
                    val center = Offset(
                        particle.x + particle.width / 2f,
                        particle.y + particle.height / 2f
                    )

                    val transform = drawContext.transform

                    // Rotates around the particle's center: with x=10, width=20, y=5, height=10,
                    // the pivot is (20, 10).
                    drawContext.canvas.run {
                        translate(center.x, center.y)
                        rotate(degrees)
                        translate(-center.x, -center.y)
                    }

                    // Stretches horizontally only, pivoting on the top-center point.
                    transform.scale(particle.scaleX, 1f, Offset(particle.x + particle.width / 2f, particle.y))

                    // A circle uses width for its diameter and vertical center; shapes other than
                    // Circle and Square draw nothing.
                    if (particle.shape == Shape.Circle) drawScope.drawCircle(
                        color = Color(particle.color),
                        radius = particle.width / 2f,
                        center = Offset(particle.x + particle.width / 2f, particle.y + particle.width / 2f)
                    ) else if (particle.shape == Shape.Square) drawScope.drawRect(
                        color = Color(particle.color),
                        topLeft = Offset(particle.x, particle.y),
                        size = Size(particle.width, particle.height)
                    )

                    drawContext.canvas.restore()
                    drawContext.size = savedSize
                }
                return
            }
            else -> {
                val configuration = value as Configuration
                // Stores a new Configuration instance instead of the one passed in.
                val newConfig = Configuration(configuration)
                valueState.value = newConfig
                return
            }
        }
    }

}
