package ui.particles

import androidx.compose.runtime.MutableState as StateHolder
import party.Particle
import models.Shape
import android.content.res.Configuration
import android.graphics.Rect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.unit.IntSize as MeasuredSize

/**
 * caseIndex chooses how a value is handled: 0 for a measured size, 1 for a draw event, and any
 * other value for a configuration.
 */
class ParticleDrawHandler(
    private val valueState: StateHolder<Any>,
    private val caseIndex: Int,
) : Lambda<Unit>(1), Function1<Any, Unit> {

    override fun invoke(value: Any) {
        when (caseIndex) {
            0 -> {
                val l = value as MeasuredSize

                valueState.value = Rect(
                    /* left = */ 0,
                    /* top = */ 0,
                    /* right = */ l.width,
                    /* bottom = */ l.height
                )
                return
            }
            1 -> {
                val d = value as DrawScope

                val particles = valueState.value as Iterable<Particle>
                particles.forEach { a ->
                    val m = d.drawContext
                    val l = m.size
                    // Each particle's rotation and scale stay inside this save/restore pair, so
                    // they do not add up across particles.
                    m.canvas.save()

                    val length = a.rotation
                    val center = Offset(
                        a.x + a.width / 2f,
                        a.y + a.height / 2f
                    )

                    val n = m.transform

                    val h = m
                    // Rotates about the particle's center by moving the origin to the center,
                    // rotating, and moving back.
                    h.canvas.run {
                        translate(center.x, center.y)
                        rotate(length)
                        translate(-center.x, -center.y)
                    }

                    // Scales only horizontally, about the top-center point of the particle.
                    n.scale(a.scaleX, 1f, Offset(a.x + a.width / 2f, a.y))

                    if (a.shape == Shape.Circle) d.drawCircle(
                        color = Color(a.color),
                        radius = a.width / 2f,
                        center = Offset(a.x + a.width / 2f, a.y + a.width / 2f)
                    ) else if (a.shape == Shape.Square) d.drawRect(
                        color = Color(a.color),
                        topLeft = Offset(a.x, a.y),
                        size = Size(a.width, a.height)
                    )

                    m.canvas.restore()
                    // Puts back the size saved before this particle was drawn.
                    m.size = l
                }
                return
            }
            else -> {
                val configuration = value as Configuration
                // Stores a copy rather than the Configuration instance that was passed in.
                val newConfig = Configuration(configuration)
                valueState.value = newConfig
                return
            }
        }
    }

}
